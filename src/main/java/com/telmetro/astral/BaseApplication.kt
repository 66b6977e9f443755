/*
 * Adds nothing to Application; subclasses inherit its lifecycle unchanged.
 */
package com.telmetro.astral

import android.app.Application

open class BaseApplication : Application()
