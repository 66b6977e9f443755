/*
 * Carries DialogHelper.show's arguments unchanged until run, so the dialog can be posted and shown
 * later. Each run shows one more dialog.
 */
package com.telmetro.astral

/** Shows a modal dialog with the given texts; its buttons run the two actions. */
class ShowDialogTask(
    val activity: BaseActivity,
    val title: String,
    val message: String,
    val showCancel: Boolean,
    val button: String,
    val positiveAction: () -> Any?,
    val negativeAction: () -> Any?,
) : Runnable {
    override fun run() {
        DialogHelper.show(activity, title, message, showCancel, button, positiveAction, negativeAction)
    }
}
