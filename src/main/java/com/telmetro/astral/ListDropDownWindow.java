// Stand-in for appcompat's list popup window, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.widget.PopupWindow;

public class ListDropDownWindow {
    /**
     * Null until assigned; nothing here creates the popup or the list.
     */
    public PopupWindow popupWindow;
    public PopupListView listView;

    /**
     * Does nothing; it does not touch popupWindow or listView.
     */
    public void dismiss() {
    }
}
