/*
 * Feeds a ListView from a JSON array of node objects. Each row re-reads its node's fields whenever
 * it is bound, so when a node's speed changes in the array and the list redraws, that row shows
 * the new value.
 */
package com.telmetro.astral

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONArray

/**
 * Rows of the node screen's list: flag icon, name and speed. The speed field is -1 while probing,
 * -2 after a failed probe, -3 untested, -11 for the auto node, else the latency in ms.
 */
class NodeListAdapter(val context: Context, var nodes: JSONArray) : BaseAdapter() {

    /**
     * The count follows the current nodes array; since nodes is a var, assigning a new array and
     * asking the list to redraw swaps the whole list.
     */
    override fun getCount(): Int = nodes.length()

    /**
     * getJSONObject throws JSONException if the entry at that position is not an object.
     */
    override fun getItem(position: Int): Any = nodes.getJSONObject(position)

    /**
     * Ids are the positions, so they change whenever the array is replaced or reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is, and every field below is rewritten, so nothing from its
        // previous node remains.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.node_list_item, parent, false)
        val node = nodes.getJSONObject(position)
        // A node without flagIcon shows ic_free.
        row.findViewById<ImageView>(R.id.node_item_flag).setImageResource(node.optInt("flagIcon", R.drawable.ic_free))
        row.findViewById<TextView>(R.id.node_item_name).text = node.optString("name")
        // A node with no speed field defaults to -3 and shows as untested. Any value outside the
        // four codes is taken as milliseconds: speed 42 formats node_speed_ms with 42.
        row.findViewById<TextView>(R.id.node_item_speed).text = when (val speed = node.optInt("speed", -3)) {
            -1 -> context.getString(R.string.node_speed_probing)
            -2 -> context.getString(R.string.node_speed_failed)
            -3 -> context.getString(R.string.node_speed_untested)
            -11 -> context.getString(R.string.node_speed_auto)
            else -> context.getString(R.string.node_speed_ms, speed)
        }
        return row
    }
}
