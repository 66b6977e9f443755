// Stand-in for appcompat's sub-menu builder, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

public class SubMenuModel extends MenuModel {
    /**
     * Always returns false, whatever the menu holds, so the sub-menu reports no visible items.
     */
    public boolean hasVisibleItems() {
        return false;
    }
}
