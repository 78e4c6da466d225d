package com.norremex.maker.widgets;

import android.content.DialogInterface;
import android.widget.ListView;

class ColorPickOkListener implements DialogInterface.OnClickListener {
  final WidgetConfig config;
  final ListView listView;

  ColorPickOkListener(final WidgetConfig config, final ListView listView) {
    this.config = config;
    this.listView = listView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    listView.getCheckedItemPosition();
    dialog.dismiss();
  }
}
