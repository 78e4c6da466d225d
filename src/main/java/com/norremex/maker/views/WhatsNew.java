/*
 * Shows the what's-new screen with a version label and offers two actions: closing the screen, or
 * opening TutorialActivity on a fixed video.
 */
package com.norremex.maker.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;

public class WhatsNew extends android.support.v7.app.AppCompatActivity {

    TextView txtVersion;

    public void onClickClose(View view) {
        finish();
    }

    public void onClickGoToTutorial(View view) {
        Intent intent = new Intent(this, TutorialActivity.class);
        // The key must match the id_video extra that TutorialActivity reads in onCreate.
        intent.putExtra("id_video", "pyy7krF2n6A");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setupActivity(this, R.layout.activity_whats_new);

        // txtVersion must already be bound here; the label is the localized version string
        // followed by a fixed number.
        txtVersion.setText(StringResources.get(R.string.version) + ": 1.17");

    }
}
