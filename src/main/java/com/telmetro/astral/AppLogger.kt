package com.telmetro.astral

import android.os.Bundle

object AppLogger {
    @JvmStatic
    fun createConfirmDialog(title: String?, confirmText: Int, cancelText: Int, showCancel: Boolean, showClose: Boolean) =
        ConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putString("arg_title", title)
                putInt("confirm_text", confirmText)
                putInt("cancel_text", cancelText)
                putBoolean("arg_show_cancel_btn", showCancel)
                putBoolean("arg_show_close_btn", showClose)
            }
        }
}
