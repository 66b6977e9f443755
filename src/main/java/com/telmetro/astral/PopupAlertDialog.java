// Stand-in for appcompat's alert dialog, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.view.View;

/**
 * A dialog whose Controller holds the list view it shows; show, isShowing and dismissPopup open
 * it, query it and close it.
 */
public class PopupAlertDialog {
    public final Controller controller = new Controller();

    public boolean isShowing() {
        return false;
    }

    public void show() {
    }

    public void dismissPopup() {
    }

    public static class Controller {
        public View listView;
    }
}
