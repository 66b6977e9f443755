// Stand-in for appcompat's toolbar wrapper state, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.view.Window;
import androidx.appcompat.widget.Toolbar;

/**
 * Holds a toolbar, its title, its window callback and whether its menu was prepared, as public
 * fields that any caller sets directly.
 */
public class ActionBarHolder {
    public Window.Callback windowCallback;
    public boolean menuPrepared;
    public Toolbar toolbar;
    public CharSequence title;
}
