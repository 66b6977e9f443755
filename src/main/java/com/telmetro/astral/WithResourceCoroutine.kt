/*
 * Brackets a block with acquire and release, running the block in a child scope.
 */
package com.telmetro.astral

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private suspend fun WithResourceCoroutine(
    managedResource: ManagedResource,
    block: suspend CoroutineScope.() -> Unit,
) {
    managedResource.acquire()
    try {
        // coroutineScope waits for every child the block launches before finally runs.
        coroutineScope(block)
    } finally {
        // Release runs on success, failure or cancellation, but not if acquire itself threw.
        managedResource.release(null)
    }
}
