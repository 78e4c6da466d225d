/*
 * Dialog button listener that cancels the dialog it was clicked on, whatever button index arrives.
 */
package com.norremex.maker.widgets;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final WidgetConfig config;

  CancelClickListener(final WidgetConfig config) {
    this.config = config;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
