// Stand-in for appcompat's drop-down list view, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView for popup menus, created from a Context only, with no attributes or style.
 */
public class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }
}
