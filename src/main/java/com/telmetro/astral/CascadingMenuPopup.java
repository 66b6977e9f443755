package com.telmetro.astral;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import androidx.core.view.ViewCompat;

/**
 * A popup that shows a menu and opens each submenu as a further popup placed beside
 * the item it belongs to.
 */
public final class CascadingMenuPopup extends MenuPopupBase implements View.OnKeyListener,
        PopupWindow.OnDismissListener {
    public View anchorView;
    public final Context context;
    public final int menuMaxWidth;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;

    public final Handler handler;

    public final ArrayList<MenuModel> pendingMenus = new ArrayList<>();
    public final ArrayList<PopupInfo> showingPopups = new ArrayList<>();

    public final GlobalLayoutHandler globalLayoutListener = new GlobalLayoutHandler(0, this);

    public final AttachStateHandler attachStateListener = new AttachStateHandler(this, 0);

    public final HoverHandler itemHoverListener =
            new HoverHandler(2, this);

    /** Gravity of this popup. */
    public int dropDownGravity = Gravity.NO_GRAVITY;
    public int resolvedGravity = Gravity.NO_GRAVITY;

    /** Whether icons are forced on for a menu shown before the popup is showing. */
    public boolean forceShowIcon;

    /** Receives close and submenu-open notifications. */
    public MenuCallback callback;
    public ViewTreeObserver treeObserver;
    public PopupWindow.OnDismissListener dismissListener;

    /** Side on which the next submenu opens: 1 for right, 0 for left. */
    public int openDirection;

    /** When set, closed popups skip their exit transition and animation. */
    public boolean hasExitAnimation;
    /** Whether a title header is added to a top-level menu. */
    public boolean showHeader;

    public int xOffset;
    public int yOffset;

    public boolean hasXOffset;
    public boolean hasYOffset;

    /** The anchor the menu was shown from. */
    public View shownAnchor;
    public CascadingMenuPopup(Context context, View anchor, int popupStyleAttr,
            int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        anchorView = anchor;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;
        forceShowIcon = false;
        openDirection = ViewCompat.getLayoutDirection(anchorView)
                != View.LAYOUT_DIRECTION_RTL ? 1 : 0;
        final Resources res = context.getResources();
        menuMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
                res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        handler = new Handler();
    }

    /**
     * Finds the closed menu's popup; a menu this presenter is not showing is ignored.
     */
    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        int count = showingPopups.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (menu == showingPopups.get(i).menu) {
                index = i;
                break;
            }
        }
        if (index < 0) return;

        // Closes the submenu opened from this one first, so no popup stays showing above a closed
        // parent.
        int nextIndex = index + 1;
        if (nextIndex < showingPopups.size()) {
            showingPopups.get(nextIndex).menu.close(false);
        }
        // Detaching the presenter stops this menu from notifying this popup again.
        final PopupInfo info = showingPopups.remove(index);
        info.menu.removePresenter(this);

        boolean lastMenuCascadingAnimation = hasExitAnimation;
        ListDropDownWindow dropDown = info.window;
        if (lastMenuCascadingAnimation) {
            dropDown.popupWindow.setExitTransition(null);
            dropDown.popupWindow.setAnimationStyle(0); // 0 is the default animation style of PopupWindow.
        }
        dropDown.dismiss();

        // With popups left, the next submenu opens on the side stored for the now-topmost popup.
        count = showingPopups.size();
        if (count > 0) {
            // Move onto the previous menu
            openDirection = showingPopups.get(count - 1).position;
        } else {
            // No menus left: take the direction from the anchor's layout direction again.
            View anchor = anchorView;
            openDirection = ViewCompat.getLayoutDirection(anchor) == View.LAYOUT_DIRECTION_RTL
                    ? 0 : 1;
        }

        // Cleanup runs only when the last popup closes. dismissListener is called without a null
        // check, so it must be set before then.
        if (count == 0) {
            // This was the last menu, thus engaging the cleanup mechanism.
            dismiss();
            if (callback != null) {
                callback.onMenuClosed(menu, true);
            }
            if (treeObserver != null) {
                if (treeObserver.isAlive()) {
                    treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                treeObserver = null;
            }
            shownAnchor.removeOnAttachStateChangeListener(attachStateListener);
            dismissListener.onDismiss();
        } else if (allMenusAreClosing) {
            // Close all the submenu as well
            showingPopups.get(0).menu.close(false);
        }
    };

    @Override
    public final void dismiss() {
        // Dismissing a window calls onDismiss, which closes menus and can shrink showingPopups, so
        // a copy is iterated. Popups are dismissed from the deepest down.
        final int length = showingPopups.size();
        if (length <= 0) return;

        PopupInfo[] localCopy =
                showingPopups.toArray(new PopupInfo[length]);
        for (int i = length - 1; i >= 0; i--) {
            final PopupInfo info = localCopy[i];
            if (info.window.popupWindow.isShowing()) {
                info.window.dismiss();
            }
        }
    }

    @Override
    public final void show() {
        // Showing twice would open duplicate root popups; only the root popup's state is checked.
        if (isShowing()) return;

        // Display all the pending menu in cascading style.
        for (MenuModel menu : pendingMenus) {
            showMenu(menu);
        }
        pendingMenus.clear();
        shownAnchor = anchorView;
        if (shownAnchor != null) {
            // The global layout listener is added only when no observer is held, so repeated show
            // calls register it once.
            boolean addGlobalListener = treeObserver == null;
            treeObserver = shownAnchor.getViewTreeObserver();
            if (addGlobalListener) {
                treeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
            shownAnchor.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    /**
     * Reflects the root popup only; submenus cannot show without it.
     */
    @Override public final boolean isShowing() {
        return showingPopups.size() > 0 && showingPopups.get(0).window.popupWindow.isShowing();
    }
    @Override public final boolean isExpanded() {
        return false;
    }

    @Override
    public final void setCallback(MenuCallback cb) {
        callback = cb;
    }

    /**
     * Returns true when the submenu is already open or has just been opened; false when it has no
     * visible items and nothing opens.
     */
    @Override
    public final boolean onSubMenuSelected(SubMenuModel menu) {
        // Check if the submenu is already visible.
        for (PopupInfo info : showingPopups) {
            if (menu == info.menu) {
                // Focus the list of the submenu that is already showing.
                info.window.listView.requestFocus();
                return true;
            }
        }

        if (menu.hasVisibleItems()) {
            addMenu(menu);
            if (callback != null) {
                callback.onOpenSubMenu(menu);
            }
            return true;
        }

        return false;
    }

    /**
     * Shows the given menu in a new popup, beside the item of the last shown popup
     * it belongs to when that item is visible.
     *
     * @param subMenu The submenu to display.
     */
    public final void showMenu(MenuModel subMenu) {
        // Inflate the submenu's content view.
        LayoutInflater inflater = LayoutInflater.from(context);
        MenuListAdapter adapter = new MenuListAdapter(
                subMenu, inflater, overflowOnly, R.layout.abc_cascading_menu_item_layout);
        // Before showing, icons are shown only if forced; once showing, each submenu decides for
        // itself. If neither applies, the adapter keeps its own setting.
        if (!isShowing() && forceShowIcon) {
            // Not yet showing: use the forced icon setting.
            adapter.forceShowIcon = true;
        } else if (isShowing()) {
            adapter.forceShowIcon =
                    MenuPopupBase.shouldForceIcons(subMenu);
        }
        // Width is capped by menuMaxWidth, so wide items never make a popup wider than that.
        final int menuWidth = MenuPopupBase.measureMenuWidth(adapter, context, menuMaxWidth);
        final MenuDropDownWindow popup = new MenuDropDownWindow(context, null, popupStyleAttr, popupStyleRes);
        popup.hoverListener = itemHoverListener;
        popup.itemClickListener = this;
        popup.popupWindow.setOnDismissListener(this);
        popup.anchor = anchorView;
        popup.gravity = resolvedGravity;
        popup.modal = true; // can focus
        popup.popupWindow.setFocusable(true);
        popup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setAdapter(adapter);
        popup.setContentWidth(menuWidth);
        popup.gravity = resolvedGravity;

        // Find the popup this submenu opens from, if any.
        final PopupInfo parentInfo =
                showingPopups.size() > 0 ? showingPopups.get(showingPopups.size() - 1) : null;
        final View child = findParentViewForSubmenu(parentInfo, subMenu);

        // A non-null item view means this is a submenu placed beside its parent item; otherwise it
        // is placed like a top-level menu.
        if (child != null) {
            // Submenu popups are not touch modal.
            if (Build.VERSION.SDK_INT <= 28) {
                Method method = MenuDropDownWindow.setTouchModalMethod;
                if (method != null) {
                    try {
                        method.invoke(popup.popupWindow, false);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                popup.popupWindow.setTouchModal(false);
            }
            popup.popupWindow.setEnterTransition(null);

            final PopupListView parentView = parentInfo.window.listView;

            // Pick the side from the room left beside the parent popup.
            final int[] parentOffsets = new int[2];
            parentView.getLocationOnScreen(parentOffsets);

            final Rect displayFrame = new Rect();
            shownAnchor.getWindowVisibleDisplayFrame(displayFrame);

            // Example when opening rightward: parent at x 100, width 400, submenu 300 and display
            // right edge 720 give 800 > 720, so it opens on the left. When opening leftward, it
            // flips right only if the left edge would pass screen x 0.
            boolean showOnRight;
            if (openDirection == 1) {
                showOnRight =
                        parentOffsets[0] + parentView.getWidth() + menuWidth <= displayFrame.right;
            } else {
                showOnRight = parentOffsets[0] - menuWidth < 0;
            }
            final boolean showOnRightFinalized = showOnRight;
            // The chosen side becomes the direction for the next deeper submenu.
            openDirection = showOnRightFinalized ? 1 : 0;

            int x;
            int y;

            // From API 26 the item view itself is the anchor, so offsets start at zero. Earlier
            // versions anchor to anchorView and offset by the item's screen position relative to
            // it, using right edges under right gravity.
            if (Build.VERSION.SDK_INT >= 26) {
                popup.anchor = child;
                x = 0;
                y = 0;
            } else {
                final int[] anchorLocation = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);

                final int[] windowLocation = new int[2];
                child.getLocationOnScreen(windowLocation);

                if ((resolvedGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                    anchorLocation[0] += anchorView.getWidth();
                    windowLocation[0] += child.getWidth();
                }
                x = windowLocation[0] - anchorLocation[0];
                y = windowLocation[1] - anchorLocation[1];
            }

            // Right gravity aligns right edges: showing right shifts by the submenu width, showing
            // left by the item width. Otherwise left edges align, e.g. item 400 and submenu 300
            // give +400 on the right or -300 on the left.
            if ((resolvedGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                if (showOnRightFinalized) {
                    x += menuWidth;
                } else {
                    x -= child.getWidth();
                }
            } else {
                if (showOnRightFinalized) {
                    x += child.getWidth();
                } else {
                    x -= menuWidth;
                }
            }
            popup.horizontalOffset = x;
            popup.overlapAnchor = true;
            popup.overlapAnchorSet = true;
            popup.setVerticalOffset(y);
        } else {
            // Top-level offsets apply only when explicitly set; otherwise the popup's own defaults
            // stay.
            if (hasXOffset) {
                popup.horizontalOffset = xOffset;
            }
            if (hasYOffset) {
                popup.setVerticalOffset(yOffset);
            }
            final Rect r = bounds;
            popup.epicenterBounds = r != null ? new Rect(r) : null;
        }

        // Update the submenu list and display it.
        showingPopups.add(new PopupInfo(popup, subMenu,
                openDirection));

        // Show the new menu.
        popup.show();

        final PopupListView dropDownList = popup.listView;
        dropDownList.setOnKeyListener(this);

        // Add a title header to a top-level menu that has one.
        if (parentInfo == null && showHeader && subMenu.headerTitle != null) {
            FrameLayout titleItemView = (FrameLayout) inflater.inflate(
                    R.layout.abc_popup_menu_header_item_layout, dropDownList, false);
            TextView titleView = titleItemView.findViewById(android.R.id.title);
            titleItemView.setEnabled(false);
            titleView.setText(subMenu.headerTitle);
            dropDownList.addHeaderView(titleItemView, null, false);

            // Update the content views.
            popup.show();
        }
    }

    /**
     * Finds a view that should be used as the parent for a submenu.
     *
     * @param parentInfo the parent menu info, or {@code null} if the submenu
     *                   is a top-level menu
     * @param submenu the submenu to show
     * @return the view to be used as the parent for the submenu, or
     *         {@code null} if no visible item view opens it
     */
    private View findParentViewForSubmenu(
            PopupInfo parentInfo, MenuModel submenu) {
        if (parentInfo == null) {
            return null;
        }

        // The menu of the parent popup.
        final MenuModel parentMenu = parentInfo.menu;

        // Find the item in the parent menu that corresponds to the submenu.
        MenuItem itemInParent = null;
        // Items are matched to the submenu by identity, not equality.
        for (int i = 0, count = parentMenu.items.size(); i < count; i++) {
            final MenuItem parentItem = parentMenu.getItem(i);
            if (parentItem.hasSubMenu() && submenu == parentItem.getSubMenu()) {
                itemInParent = parentItem;
                break;
            }
        }

        if (itemInParent == null) {
            return null;
        }

        // Find the visual view for the item in the parent menu.
        final PopupListView parentView = parentInfo.window.listView;
        final ListAdapter listAdapter = parentView.getAdapter();
        final MenuListAdapter parentAdapter;
        final int offset;
        // A header wraps the adapter, so its count offsets every item position.
        if (listAdapter instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listAdapter;
            offset = headerAdapter.getHeadersCount();
            parentAdapter = (MenuListAdapter) headerAdapter.getWrappedAdapter();
        } else {
            offset = 0;
            parentAdapter = (MenuListAdapter) listAdapter;
        }

        int i = 0;
        final int count = parentAdapter.getCount();
        for (; i < count; i++) {
            if (itemInParent == parentAdapter.getItem(i)) {
                break;
            }
        }

        // If we couldn't find the submenu's parent item, abort.
        if (i == count) {
            return null;
        }

        // Translate the index of the parent item to the view for its index.
        final int itemIndex = i + offset - parentView.getFirstVisiblePosition();
        if (itemIndex < 0 || itemIndex >= parentView.getChildCount()) {
            return null;
        }

        final View itemView = parentView.getChildAt(itemIndex);
        return itemView;
    }

    @Override
    public final void addMenu(MenuModel menu) {
        // Registered even while hidden; the menu is queued and opened by the next show.
        menu.addPresenter(this, context);
        if (isShowing()) {
            showMenu(menu);
        } else {
            pendingMenus.add(menu);
        }
    }

    @Override
    public final void updateMenuViews() {
        for (PopupInfo info : showingPopups) {
            ListAdapter listAdapter = info.window.listView.getAdapter();
            // Lists that gained a header hold a wrapped adapter.
            MenuListAdapter adapter = listAdapter instanceof HeaderViewListAdapter
                    ? (MenuListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter()
                    : (MenuListAdapter) listAdapter;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setAnchorView(View anchor) {
        // Relative gravity (START/END) is resolved against the anchor's layout direction and is
        // recomputed only when the anchor changes.
        if (anchorView != anchor) {
            anchorView = anchor;
            int gravity = dropDownGravity;
            resolvedGravity = Gravity.getAbsoluteGravity(
                    gravity, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    public final void setForceShowIcon(boolean forceShow) {
        forceShowIcon = forceShow;
    }

    @Override
    public final void setGravity(int gravity) {
        // Resolution uses the current anchor; a later anchor change re-resolves it.
        if (dropDownGravity != gravity) {
            dropDownGravity = gravity;
            View anchor = anchorView;
            resolvedGravity = Gravity.getAbsoluteGravity(
                    gravity, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    public final void setHorizontalOffset(int x) {
        hasXOffset = true;
        xOffset = x;
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public final void setShowTitle(boolean showTitle) {
        showHeader = showTitle;
    }

    @Override
    public final void setVerticalOffset(int y) {
        hasYOffset = true;
        yOffset = y;
    }

    @Override
    public final PopupListView getListView() {
        // Returns the list of the topmost popup, or null when nothing is showing.
        return showingPopups.isEmpty() ? null : showingPopups.get(showingPopups.size() - 1)
                .window.listView;
    }

    /**
     * Closes the menu of the first popup found no longer showing; popups above it close with it
     * through onCloseMenu.
     */
    @Override
    public final void onDismiss() {
        PopupInfo info = null;
        int count = showingPopups.size();
        for (int i = 0; i < count; i++) {
            info = showingPopups.get(i);
            if (!info.window.popupWindow.isShowing()) {
                break;
            }
            info = null;
        }

        if (info != null) {
            info.menu.close(false);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Releasing the menu key closes every popup; other keys are left unconsumed.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }

        return false;
    }
}
