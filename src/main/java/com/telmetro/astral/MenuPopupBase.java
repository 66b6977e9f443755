// Stand-in for appcompat's menu popup base, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The contract that every menu popup presenter keeps. A presenter receives menus through addMenu
 * and is configured through the anchor, gravity, offset, icon, title and dismiss-listener setters
 * before it is shown. Its MenuCallback hears about closes and submenu openings. The static helpers
 * decide whether a menu forces icons and measure the width an adapter's rows need, capped by a
 * maximum. getListView exposes the PopupListView that the popup shows.
 */
public abstract class MenuPopupBase {
    public Rect bounds;

    public static boolean shouldForceIcons(MenuModel menu) {
        return false;
    }

    public static int measureMenuWidth(MenuListAdapter adapter, Context context, int maxWidth) {
        return 0;
    }

    public abstract void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    public abstract void dismiss();

    public abstract void show();

    public abstract boolean isShowing();

    public abstract boolean isExpanded();

    public abstract void setCallback(MenuCallback cb);

    public abstract boolean onSubMenuSelected(SubMenuModel menu);

    public abstract void addMenu(MenuModel menu);

    public abstract void updateMenuViews();

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int x);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int y);

    public abstract PopupListView getListView();
}
