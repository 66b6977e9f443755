/*
 * Wires a click either to ending an action mode or to forwarding a menu selection to a window
 * callback. The constructor chosen sets `kind`, and `onClick` switches on it to decide how to read
 * `item` and `owner`.
 */
package com.telmetro.astral;

import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.view.ActionMode;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;
    public final Object owner;

    public ActionClickListener(ActionBarContextView actionBarContextView, ActionMode actionMode) {
        this.kind = 0;
        this.owner = actionBarContextView;
        this.item = actionMode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActionMode actionMode = (ActionMode) this.item;
                actionMode.finish();
                return;
            default:
                ActionBarHolder actionBarHolder = (ActionBarHolder) this.owner;
                Window.Callback callback = actionBarHolder.windowCallback;
                // A click on the second form does nothing until the holder has a window callback
                // and its menu is prepared. When both hold, the prebuilt `MenuBuilder` is sent as
                // the selected item for feature id 0.
                if (callback != null && actionBarHolder.menuPrepared) {
                    callback.onMenuItemSelected(0, (MenuBuilder) this.item);
                }
                return;
        }
    }

    /**
     * `item` is created once, here, from the toolbar's context and the holder's current title.
     * Every later click reuses that same `MenuBuilder`.
     */
    public ActionClickListener(ActionBarHolder actionBarHolder) {
        this.kind = 1;
        this.owner = actionBarHolder;
        this.item = new MenuBuilder(actionBarHolder.toolbar.getContext(), actionBarHolder.title);
    }
}
