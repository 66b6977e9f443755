// Stand-in for appcompat's record of one shown cascading popup, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

/**
 * Records one shown cascading popup: its window, the menu it shows, and its position, all fixed at
 * creation.
 */
public class PopupInfo {
    public final ListDropDownWindow window;
    public final MenuModel menu;
    public final int position;

    public PopupInfo(ListDropDownWindow window, MenuModel menu, int position) {
        this.window = window;
        this.menu = menu;
        this.position = position;
    }
}
