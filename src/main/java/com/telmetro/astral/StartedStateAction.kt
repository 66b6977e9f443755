package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * While the main screen is started, its views follow the view model: the state code, the selected
 * node, the service's state and the routing mode.
 */
fun StartedStateAction(activity: MainActivity, completion: Any?): suspend CoroutineScope.() -> Unit = {
    launch { collectSelectedIndex(activity) }
    launch { collectSelectedNode(activity) }
    launch { ObserveStateCoroutine(activity) }
    launch { activity.viewModel.routingMode.collect(UiStateUpdater(activity, 2)) }
}
