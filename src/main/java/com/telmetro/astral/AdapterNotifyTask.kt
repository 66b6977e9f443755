/*
 * A Runnable whose run has the adapter rebind every row; run never reads kind.
 */
package com.telmetro.astral

import android.widget.BaseAdapter

/** Kind 1 redraws the list's rows after a node's speed changed. */
class AdapterNotifyTask(val kind: Int, val adapter: BaseAdapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
