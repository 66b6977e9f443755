// Stand-in for appcompat's menu popup window, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import java.lang.reflect.Method;

/**
 * A drop-down list window for menus. Its anchor, gravity, horizontal offset, modality, anchor
 * overlap, epicenter bounds and its hover and item-click handlers are public fields that a
 * presenter sets directly. The adapter, content width and vertical offset go through setters
 * instead.
 */
public class MenuDropDownWindow extends ListDropDownWindow {
    public static Method setTouchModalMethod;
    public HoverHandler hoverListener;
    /**
     * The click handler is typed as a whole MenuPopupBase presenter, not as a listener interface.
     */
    public MenuPopupBase itemClickListener;
    public View anchor;
    public int gravity;
    public boolean modal;
    public int horizontalOffset;
    public boolean overlapAnchor;
    public boolean overlapAnchorSet;
    public Rect epicenterBounds;

    public MenuDropDownWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    public void setAdapter(ListAdapter adapter) {
    }

    public void setContentWidth(int width) {
    }

    public void setVerticalOffset(int offset) {
    }

    public void show() {
    }
}
