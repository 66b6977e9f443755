// Stand-in for appcompat's alert dialog parameters, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Settings for a list dialog: the title, the list adapter, the click listener, and, for
 * single-choice lists, the index of the item shown checked.
 */
public class PopupDialogParams {
    public CharSequence title;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener clickListener;
    public int checkedItem;
    public boolean singleChoice;
}
