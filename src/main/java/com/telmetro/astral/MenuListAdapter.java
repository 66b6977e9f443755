// Stand-in for appcompat's menu adapter, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter for menu popups, built from a MenuModel, an inflater, an overflow-only flag and a
 * row layout resource. MenuPopupBase.measureMenuWidth takes this adapter to size a popup, and
 * presenters set forceShowIcon on it directly.
 */
public class MenuListAdapter extends BaseAdapter {
    public boolean forceShowIcon;

    public MenuListAdapter(MenuModel menu, LayoutInflater inflater, boolean overflowOnly, int itemLayoutRes) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id is stable only while the rows stay in place.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
