/*
 * List adapter that reports zero items, so a list bound to it asks for no rows; its txtTask field
 * is assigned and cleared by CellTaskWidgetAdapter_ViewBinding through package access.
 */
package com.norremex.maker.adapters.inner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CellTaskWidgetAdapter extends BaseAdapter {

    TextView txtTask;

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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
