/*
 * Hands the given scope straight to the callback and suspends until it returns.
 */
package com.telmetro.astral

import kotlinx.coroutines.CoroutineScope

private suspend fun SuspendCreateCoroutine(scope: CoroutineScope, scopeCreationFinished: suspend (CoroutineScope) -> Unit) {
    scopeCreationFinished(scope)
}
