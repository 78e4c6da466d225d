/*
 * Adapter for a list of color choices: each row shows its item text on a background read from the
 * color resource named at the same position in colorNames, with white or black text chosen by
 * AppHelper.isDarkColor.
 */
package com.norremex.maker.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norremex.maker.helpers.AppHelper;

import java.util.List;

class ColorListAdapter extends ArrayAdapter<String> {
    final String[] colorNames;
    final SettingsFragment settingsFragment;

    /**
     * colors must have at least as many entries as items, since getView reads colorNames by the
     * row position; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    ColorListAdapter(SettingsFragment settingsFragment, Context context, int tvResId, List<String> items, String[] colors) {
        super(context, tvResId, items);
        this.settingsFragment = settingsFragment;
        this.colorNames = colors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The row layout's TextView must have the id android.R.id.text1, or tv is null and
        // setTextColor throws.
        TextView tv = view.findViewById(android.R.id.text1);
        String colorName = colorNames[position];
        // The name is resolved to a resource id at runtime in the app's package; an unknown name
        // yields 0, and getColor(0) then throws Resources.NotFoundException.
        int colorId = settingsFragment.getResources().getIdentifier(colorName, "color", getContext().getPackageName());
        int color = settingsFragment.getResources().getColor(colorId);

        // Black text is used only when isDarkColor returns false. Otherwise the text is white.
        tv.setTextColor(AppHelper.isDarkColor(color) ? Color.WHITE : Color.BLACK);
        view.setBackgroundColor(color);

        return view;
    }
}
