/*
 * Handles the picker's OK button by saving the checked row's colour as the widget colour setting
 * and asking the widgets to redraw.
 */
package com.norremex.maker.widgets;

import android.content.DialogInterface;
import android.widget.ListView;

import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;

class ColorPickOkListener implements DialogInterface.OnClickListener {
  final WidgetConfig config;
  final ListView listView;

  ColorPickOkListener(final WidgetConfig config, final ListView listView) {
    this.config = config;
    this.listView = listView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int position = listView.getCheckedItemPosition();
    // With nothing checked the position is negative, so the setting stays as it was and the dialog
    // only closes.
    if (position >= 0) {
      String colorName = ((ColorListAdapter) listView.getAdapter()).colorNames[position];
      Setting.setInt("widget_color", config.getResources().getColor(config.getResources().getIdentifier(colorName, "color", config.getPackageName())));
      AppHelper.updateWidgets();
    }
    dialog.dismiss();
  }
}
