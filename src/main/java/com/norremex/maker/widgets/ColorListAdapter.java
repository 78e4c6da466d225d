/*
 * Array adapter for the colour picker list that paints each row in the colour its name refers to,
 * with text switched to white or black for contrast.
 */
package com.norremex.maker.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norremex.maker.helpers.AppHelper;

import java.util.List;

class ColorListAdapter extends ArrayAdapter<String> {

  final WidgetConfig config;
  final String[] colorNames;

  ColorListAdapter(WidgetConfig config, Context context,
      int resource, List<String> colorNamesList, String[] colorNamesArray) {
    super(context, resource, colorNamesList);
    this.config = config;
    this.colorNames = colorNamesArray;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View result = super.getView(position, convertView, parent);
    TextView textView = result.findViewById(android.R.id.text1);
    final String colorName = colorNames[position];
    // Each name is looked up as a color resource of this package, so colorNames must line up index
    // for index with the list passed to the parent.
    final int color = config.getResources().getColor(config.getResources().getIdentifier(colorName, "color", getContext().getPackageName()));

    textView.setTextColor(AppHelper.isDarkColor(color) ? Color.WHITE : Color.BLACK);
    result.setBackgroundColor(color);
    return result;
  }

}
