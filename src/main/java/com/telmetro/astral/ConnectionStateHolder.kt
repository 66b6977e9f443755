package com.telmetro.astral

/** The proxy's and the service's state. */
class ConnectionStateHolder(initial: Any?) : ValueHolder<Any?>(initial)
