/*
 * Gives the widget host a new views factory per request, built from the application context and
 * that request's intent.
 */
package com.norremex.maker.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return (new WidgetViewsFactory(this.getApplicationContext(), intent));
  }
}
