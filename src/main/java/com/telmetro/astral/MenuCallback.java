// Stand-in for appcompat's menu presenter callback, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Lets a menu presenter tell its owner that a menu closed, and ask whether a submenu should open.
 */
public interface MenuCallback {
    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel subMenu);
}
