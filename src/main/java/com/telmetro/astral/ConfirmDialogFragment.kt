/*
 * Shows a confirm dialog whose title, button labels and button visibility are read from the
 * arguments bundle in onCreate, before any view exists. onViewCreated then applies those fields to
 * the inflated layout and wires the confirm, cancel and optional close views to
 * ConfirmDialogClickListener with codes 0, 1 and 2, while onStart sizes the window.
 * resetAndDismiss clears both listener properties before dismissing.
 */
package com.telmetro.astral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

class ConfirmDialogFragment : BaseDialogFragment() {


    /**
     * Null until the caller assigns it; resetAndDismiss sets both listeners back to null.
     */
    var onConfirmListener: (() -> Any?)? = null
    var onCancelListener: (() -> Any?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no bundle, the field defaults stay: the stock confirm and cancel strings, cancel
        // shown, close hidden. A bundle missing a key falls back to the same defaults, except
        // arg_title, which yields null.
        arguments?.let {
            title = it.getString("arg_title")
            confirmTextRes = it.getInt("confirm_text", R.string.confirm)
            cancelTextRes = it.getInt("cancel_text", R.string.cancel)
            showCancelButton = it.getBoolean("arg_show_cancel_btn", true)
            showCloseButton = it.getBoolean("arg_show_close_btn", false)
        }

        // Copies the argument title so that onViewCreated shows titleText and falls back to title
        // only if titleText is null.
        titleText = title

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View? {
        return inflater.inflate(R.layout.dialog_confirm, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width: Int = (requireContext().resources.displayMetrics.widthPixels * 0.8f).toInt()
            val height: Int = WindowManager.LayoutParams.WRAP_CONTENT
            window.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View) {
        // Makes the window background transparent so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val viewConfirm = view.findViewById<View>(R.id.dialog_confirm)
        val viewCancel = view.findViewById<View>(R.id.dialog_cancel)

        val titleView = view.findViewById<TextView>(R.id.confirm_dialog_title)

        // One listener class serves all buttons, told apart by the code passed in: 0 for confirm,
        // 1 for cancel, 2 for close.
        viewConfirm.setOnClickListener(ConfirmDialogClickListener(this, 0))
        viewCancel.setOnClickListener(ConfirmDialogClickListener(this, 1))

        // 设置标题
        titleView.text = titleText ?: title

        // Labels are resolved through the application instance, so confirmTextRes and
        // cancelTextRes must be valid string resource ids; GONE also removes the cancel view from
        // layout.
        view.findViewById<TextView?>(R.id.dialog_confirm)?.text = AngApplication.instance.getString(confirmTextRes)
        view.findViewById<TextView?>(R.id.dialog_cancel)?.let {
            it.text = AngApplication.instance.getString(cancelTextRes)
            it.visibility = if (showCancelButton) View.VISIBLE else View.GONE
        }

        // Close button
        val closeButton = view.findViewById<View?>(R.id.confirm_dialog_close)
        // The close view gets a click listener only when it is shown.
        if (showCloseButton) {
            closeButton?.visibility = View.VISIBLE
            closeButton?.setOnClickListener(ConfirmDialogClickListener(this, 2))
        } else {
            closeButton?.visibility = View.GONE
        }

    }

    var title: String? = null
    var titleText: String? = null
    var confirmTextRes: Int = R.string.confirm
    var cancelTextRes: Int = R.string.cancel
    var showCancelButton: Boolean = true
    var showCloseButton: Boolean = false

    companion object {
        const val FLAG_NONE = 0

        /**
         * Nulls both listeners first, then calls dismissInternal(false, false); as an extension
         * declared in the companion, it is reachable only where the companion is in scope, such as
         * inside the class.
         */
        @JvmStatic
        fun ConfirmDialogFragment.resetAndDismiss() {
            onConfirmListener = null
            onCancelListener = null
            dismissInternal(false, false)
        }
    }

}
