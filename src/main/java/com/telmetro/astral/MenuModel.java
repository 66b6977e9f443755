// Stand-in for appcompat's menu builder, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;
import android.view.MenuItem;
import java.util.ArrayList;

/**
 * Holds a menu's items in order and its header title. Presenters attach with addPresenter and
 * detach with removePresenter, and close takes a flag for whether every open menu should close.
 */
public class MenuModel {
    public final ArrayList<MenuItem> items = new ArrayList<>();
    public CharSequence headerTitle;

    public MenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, as
        // ArrayList.get does.
        return items.get(index);
    }

    public void addPresenter(MenuPopupBase presenter, Context context) {
    }

    public void removePresenter(MenuPopupBase presenter) {
    }

    public void close(boolean closeAllMenus) {
    }
}
