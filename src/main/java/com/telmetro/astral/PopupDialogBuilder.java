// Stand-in for appcompat's alert dialog builder, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;

/**
 * Creates PopupAlertDialogs for a context. params holds a PopupDialogParams but is typed Object,
 * so setting its fields needs a cast.
 */
public class PopupDialogBuilder {
    public final Object params = new PopupDialogParams();

    public PopupDialogBuilder(Context context) {
    }

    public PopupAlertDialog create() {
        return new PopupAlertDialog();
    }
}
