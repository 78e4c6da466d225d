/*
 * Configures a home-screen widget. onCreate reads the widget id the host passed and sets it as the
 * OK result. onClick builds a dialog that lists the theme names, takes colour codes from a second
 * array, and offers a single-choice pick that its two buttons apply or cancel.
 */
package com.norremex.maker.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Widget settings screen, the widget's configure activity: the colour button opens a list of colours
 * to pick from. It answers the host RESULT_OK at once, so the widget is placed with or without a pick.
 */
public class WidgetConfig extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppHelper.setupActivity(this, R.layout.widget_config);
    int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    // Setting the result here, before any choice, means the host gets OK even if the user backs
    // out; when the intent carries no id, INVALID_APPWIDGET_ID is sent back.
    setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
  }

  public void onClick() {
    // Names and colour codes come from two resource arrays, and the names are copied into a
    // mutable list for the adapter.
    String[] names = getResources().getStringArray(R.array.themes_names);
    String[] codes = getResources().getStringArray(R.array.themes_colors);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = View.inflate(this, R.layout.color_scheme_dialog, null);
    ListView listView = view.findViewById(R.id.listView1);
    builder.setPositiveButton(StringResources.getString(R.string.apply), new ColorPickOkListener(this, listView));
    builder.setNegativeButton(StringResources.getString(R.string.cancel), new CancelClickListener(this));
    builder.setView(view);
    builder.setTitle(StringResources.getString(R.string.select_color_scheme));
    listView.setAdapter(new ColorListAdapter(this, this, android.R.layout.simple_list_item_single_choice,
        new ArrayList<>(Arrays.asList(names)), codes));
    builder.show();
  }
}
