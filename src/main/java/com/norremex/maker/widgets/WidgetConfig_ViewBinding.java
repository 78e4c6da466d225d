/*
 * Connects the colour button in the given view to the config's click handler and removes that
 * connection on unbind.
 */
package com.norremex.maker.widgets;

import android.view.View;

import butterknife.Unbinder;

import com.norremex.maker.R;

public class WidgetConfig_ViewBinding implements Unbinder {
  private WidgetConfig config;

  private View colorButton;

  public WidgetConfig_ViewBinding(final WidgetConfig config, View source) {
    this.config = config;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_wid_color, "method 'onClick'");
    colorButton = view;
    view.setOnClickListener(new ButtonClickListener(this, config));
  }

  @Override
  public void unbind() {
    // config doubles as the bound flag: the first unbind sets it to null, so a second call throws.
    if (config == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    config = null;

    colorButton.setOnClickListener(null);
    colorButton = null;
  }
}
