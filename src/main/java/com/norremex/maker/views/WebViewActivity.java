/*
 * Shows a web page in a WebView, taking the address from the web_url intent extra. JavaScript is
 * enabled before the page loads, and the toolbar's up arrow acts like the back button.
 */
package com.norremex.maker.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;

import java.util.Objects;

public class WebViewActivity extends android.support.v7.app.AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setupActivity(this, R.layout.web_view_activity);

        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // webView is set by WebViewActivity_ViewBinding and must already be bound here. JavaScript
        // is turned on before loadUrl, so it applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("web_url");
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
