/*
 * Counts the endpoint sources' answers under a lock they share and runs the ready action once the
 * last of them has reported.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity

/**
 * Endpoint discovery probes three sources: the default list, the temporary endpoint and the
 * remote list. Each source reports here once; after the third, the ready action runs, told
 * whether any source gave an endpoint.
 */
class EndpointListCollector(
    val select: Any,
    val errorCount: ErrorCounter,
    val validCount: ValidCounter,
    val activity: MainActivity,
    val onPullError: EndpointReadyAction,
) : (Boolean) -> Unit {
    override fun invoke(answered: Boolean) {
        // Counting and the test for completion happen under one lock, so of three reports exactly
        // one sees the total reach 3. For example, the reports true, false, false fire the action
        // with true.
        val done = synchronized(select) {
            if (answered) validCount.count++ else errorCount.count++
            validCount.count + errorCount.count == SOURCES
        }
        // The action runs outside the lock so its work does not hold up other reporters.
        if (done) onPullError.invoke(validCount.count > 0)
    }

    companion object {
        const val SOURCES = 3
    }
}
