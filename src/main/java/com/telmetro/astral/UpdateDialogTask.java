/*
 * Shows an update dialog for MainActivity, with its form chosen by type, and wires its buttons to
 * UpdateDialogAction with the notes string. Type 0 builds a confirm dialog with update-now and
 * skip-this-version buttons, whose cancel runs a StringActionCallback with the notes. Types 1 and
 * above use the default dialog with only a confirm action, tagged 1 or 2.
 */
package com.telmetro.astral;

import com.telmetro.astral.ui.MainActivity;

public final class UpdateDialogTask implements Runnable {
    public final int type;
    public final MainActivity activity;
    public final String url;
    public final String notes;

    public UpdateDialogTask(MainActivity mainActivity, String url, String notes, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.url = url;
        this.notes = notes;
    }

    @Override
    public final void run() {
        int type = this.type;
        final String notes = this.notes;
        final MainActivity mainActivity = this.activity;
        final String url = this.url;
        switch (type) {
            case 0:
                // The url goes straight to the dialog helper; the notes go only to the button
                // callbacks.
                ConfirmDialogFragment dialog = AppHelper.showConfirmDialog(mainActivity, url, true,
                        R.string.update_now, R.string.skip_this_version, true);
                dialog.setOnConfirmListener(new UpdateDialogAction(mainActivity, notes, 0));
                dialog.setOnCancelListener(new StringActionCallback(9, notes));
                return;
            case 1:
                AppHelper.showConfirmDialogDefault(mainActivity, url, false, 0, 0, 60).setOnConfirmListener(
                        new UpdateDialogAction(mainActivity, notes, 1));
                return;
            default:
                AppHelper.showConfirmDialogDefault(mainActivity, url, false, 0, 0, 60).setOnConfirmListener(
                        new UpdateDialogAction(mainActivity, notes, 2));
                return;
        }
    }
}
