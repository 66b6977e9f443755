// Stand-in for appcompat's home-button menu item (an ActionMenuItem with the home id), which the first commit uses but does not declare.
package com.telmetro.astral;

import android.content.Context;
import androidx.appcompat.view.menu.ActionMenuItem;

public class MenuBuilder extends ActionMenuItem {
    public MenuBuilder(Context context, CharSequence title) {
        // Group 0, category and order 0, and item id android.R.id.home, so getItemId returns the
        // id a home or Up tap carries.
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}
