/*
 * Three ways to start a coroutine: in a given scope with an optional extra context, in the
 * application's shared scope, or in a scope with a required context. Each returns the Job so
 * callers can cancel or wait on the work.
 */
package com.telmetro.astral

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts the app's suspend blocks (StartupTask, DownloadUpdateTask, RevokeAction, LoadAppsCoroutine ...). */
object CoroutineLauncher {
    /** A null context adds nothing to the scope's own; flags (the mask of defaulted arguments) is not used. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, flags: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)

    /** Runs the block in the application's scope. */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        AngApplication.instance.appScope.launch(block = block)

    /**
     * Same as the first launch, but the context is required. A dispatcher in it replaces the
     * scope's dispatcher for this block only, since launch merges the two contexts.
     */
    @JvmStatic
    fun launchOn(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)
}
