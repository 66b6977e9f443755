/*
 * Full-screen dialog fragment that reads its title, content, confirm text and cancel-button flag
 * from arguments in onCreate, then binds them to the inflated layout in onCreateView. Button taps
 * only call the caller-assigned cancelListener or dismissListener, and the fragment never
 * dismisses itself on a tap. On detach it marks itself dismissed and releases DialogHelper's
 * shared reference.
 */
package com.telmetro.astral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 属性：通过 arguments 传入标题、内容、确认按钮文字和是否显示取消按钮
 * 事件：支持点击取消（如果显示）和点击确认按钮
 */
class ModalDialogFragment : BaseDialogFragment() {

    /** 标题 */
    var title: String = ""

    /** 内容 */
    var content: String = ""

    /** 确认按钮文字 */
    var confirmText: String = ""

    /** 是否显示取消按钮 */
    var showCancel: Boolean = false

    var cancelListener: (() -> Unit)? = null

    var dismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)

        // Values from arguments overwrite anything assigned to the fields before onCreate; with no
        // arguments the defaults stay, which means empty texts and a hidden cancel button.
        arguments?.let {
            title = it.getString(ARG_TITLE, "")
            content = it.getString(ARG_CONTENT, "")
            confirmText = it.getString(ARG_CONFIRM_TEXT, "")
            showCancel = it.getBoolean(ARG_SHOW_CANCEL, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
        val view = inflater.inflate(R.layout.modal_dialog_fragment, container, false).apply {
            findViewById<TextView>(R.id.modal_title).text = title
            findViewById<TextView>(R.id.modal_content).text = content
            findViewById<TextView>(R.id.btn_confirm).text = confirmText

            // When hidden, the cancel button gets no click listener, so cancelListener is never
            // invoked in that case.
            if (!showCancel) {
                findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                    cancelListener?.invoke()
                }
            }

            // The confirm tap only calls dismissListener; closing the dialog is left to that
            // callback.
            findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
                dismissListener?.invoke()
            }
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()
        dismissed = true
        // Identity check so that a newer dialog which has already replaced this one in
        // DialogHelper is not cleared when this older instance detaches.
        if (DialogHelper.dialogRef?.get() === this) {
            DialogHelper.dialogRef = null
            DialogHelper.isShowing = false
        }
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"
        private const val ARG_CONFIRM_TEXT = "arg_confirm_text"
        private const val ARG_SHOW_CANCEL = "arg_show_cancel"
        const val DEFAULT_FLAGS = 0
    }
}
