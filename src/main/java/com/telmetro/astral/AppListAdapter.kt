/*
 * Binds the app list to rows with check boxes. The choice is kept in its own set of package names,
 * apart from the list, so it survives a new list or a rebind. Row taps, selectAll and clearAll all
 * edit that set, and the check boxes only mirror it. Nothing here writes to the store.
 */
package com.telmetro.astral

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV

/**
 * The installed apps with a check box each; a tap on a row checks or unchecks it. The choice
 * starts from the stored selected_apps and is stored on confirm (AppSelectClickListener).
 */
class AppListAdapter(val store: MMKV) : RecyclerView.Adapter<AppListAdapter.Holder>() {
    /**
     * icon may be null; setImageDrawable(null) leaves the row without an image.
     */
    class App(val packageName: String, val label: String, val icon: Drawable?)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_item_icon)
        val name: TextView = view.findViewById(R.id.app_item_name)
        val packageName: TextView = view.findViewById(R.id.app_item_package)
        val checkBox: CheckBox = view.findViewById(R.id.app_item_checkbox)
    }

    /**
     * Assigning a new list does not refresh the rows; the caller has to notify the adapter
     * afterwards.
     */
    var apps: List<App> = emptyList()

    /**
     * Copied into a new HashSet, so editing the choice leaves the set the store returned
     * untouched; the set starts empty when the key is missing.
     */
    val selected: MutableSet<String> = HashSet(store.decodeStringSet("selected_apps", emptySet()))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.app_list_item, parent, false))

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.icon)
        holder.name.text = app.label
        holder.packageName.text = app.packageName
        // Set on every bind, because recycled holders still show the previous row's state.
        holder.checkBox.isChecked = app.packageName in selected
        // The listener is replaced on every bind, so each tap refers to the app this holder shows
        // now.
        holder.itemView.setOnClickListener {
            // remove returns false when the name is absent, and only then is it added, which makes
            // a tap a toggle: with {a}, a tap on a gives {} and the next tap gives {a} again.
            if (!selected.remove(app.packageName)) selected.add(app.packageName)
            holder.checkBox.isChecked = app.packageName in selected
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        // Adds into the existing set, so duplicates are ignored and names already selected but
        // missing from the list stay selected.
        apps.mapTo(selected) { it.packageName }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearAll() {
        // Also drops names that are selected but not in the current list.
        selected.clear()
        notifyDataSetChanged()
    }
}
