/*
 * Presents an AppCompatSpinner's choices in a single-choice popup dialog. setAdapter and
 * setPromptText only store their values. show builds a new dialog from them with the spinner's
 * current selection checked. A click on an item selects it in the spinner, fires the item click
 * when a listener is set, and closes the dialog. The offset and background setters are ignored,
 * and their getters return zero or null.
 */
package com.telmetro.astral;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerDropdownPresenter implements SpinnerPopup, DialogInterface.OnClickListener {
    public final AppCompatSpinner anchorView;
    /**
     * This is null before the first show and after dismiss, which isShowing reads as not showing.
     */
    public PopupAlertDialog dialog;
    public ListAdapter adapter;
    public CharSequence title;

    public SpinnerDropdownPresenter(AppCompatSpinner anchor) {
        this.anchorView = anchor;
    }

    @Override
    public final boolean isShowing() {
        PopupAlertDialog popupDialog = this.dialog;
        return popupDialog != null && popupDialog.isShowing();
    }

    @Override
    public final void setHorizontalOriginalOffset(int i) {
    }

    @Override
    public final int getVerticalOffset() {
        return 0;
    }

    @Override
    public final void show(int textDirection, int textAlignment) {
        // Without an adapter nothing is shown, so setAdapter must be called before show.
        if (this.adapter == null) {
            return;
        }
        PopupDialogBuilder builder = new PopupDialogBuilder(this.anchorView.getPopupContext());
        CharSequence charSequence = this.title;
        Object rawParams = builder.params;
        // A null title leaves the params' title as the builder set it.
        if (charSequence != null) {
            ((PopupDialogParams) rawParams).title = charSequence;
        }
        ListAdapter listAdapter = this.adapter;
        int selectedItemPosition = this.anchorView.getSelectedItemPosition();
        PopupDialogParams params = (PopupDialogParams) rawParams;
        params.adapter = listAdapter;
        params.clickListener = this;
        // The spinner's current position is passed as the checked item, so a spinner on its third
        // entry opens the dialog with position 2 marked.
        params.checkedItem = selectedItemPosition;
        params.singleChoice = true;
        PopupAlertDialog popupDialog = builder.create();
        this.dialog = popupDialog;
        View listView = popupDialog.controller.listView;
        // Text direction and alignment are applied to the list view after create and before show.
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        this.dialog.show();
    }

    @Override
    public final void dismiss() {
        PopupAlertDialog popupDialog = this.dialog;
        if (popupDialog != null) {
            popupDialog.dismissPopup();
            this.dialog = null;
        }
    }

    @Override
    public final int getHorizontalOffset() {
        return 0;
    }

    @Override
    public final Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public final CharSequence getPromptText() {
        return this.title;
    }

    @Override
    public final void setPromptText(CharSequence charSequence) {
        this.title = charSequence;
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
    }

    @Override
    public final void setVerticalOffset(int i) {
    }

    @Override
    public final void setAdapter(ListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppCompatSpinner spinner = this.anchorView;
        spinner.setSelection(which);
        // performItemClick runs only when a listener is set, and it passes a null view and the
        // adapter's item id for the clicked position.
        if (spinner.getOnItemClickListener() != null) {
            spinner.performItemClick(null, which, this.adapter.getItemId(which));
        }
        // Dismissing also clears the dialog reference, so isShowing returns false afterwards.
        dismiss();
    }

    @Override
    public final void setHorizontalOffset(int i) {
    }
}
