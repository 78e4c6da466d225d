/*
 * Forwards clicks on the bound view to the config's onClick, with the debouncing base class
 * dropping rapid repeat clicks.
 */
package com.norremex.maker.widgets;

import android.view.View;

class ButtonClickListener extends butterknife.internal.DebouncingOnClickListener {

  final WidgetConfig_ViewBinding binding;
  final WidgetConfig config;

  ButtonClickListener(final WidgetConfig_ViewBinding binding, final WidgetConfig config) {
    this.binding = binding;
    this.config = config;
  }

  @Override
  public void doClick(View view) {
    config.onClick();
  }
}
