/*
 * The four phases a connection passes through, from starting to stopped.
 */
package com.telmetro.astral

enum class ConnectionState { STARTING, RUNNING, STOPPING, STOPPED }
