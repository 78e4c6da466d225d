/*
 * Plays one video in a YouTube player view, taking its ID from the id_video intent extra. onCreate
 * hands the ID to a PlayerInitListener, which later attaches a VideoReadyListener that loads it.
 * The player view observes this activity's lifecycle. In landscape the orientation hint and the
 * action bar are hidden, and portrait brings them back.
 */
package com.norremex.maker.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norremex.maker.R;
import com.norremex.maker.helpers.AppHelper;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.Objects;

public class TutorialActivity extends android.support.v7.app.AppCompatActivity implements YouTubePlayerListener {

    TextView txtHintOrientation;

    TextView txtSubtitle;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            txtHintOrientation.setVisibility(View.GONE);
            Objects.requireNonNull(getSupportActionBar()).hide();
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            txtHintOrientation.setVisibility(View.VISIBLE);
            Objects.requireNonNull(getSupportActionBar()).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setupActivity(this, R.layout.activity_tutorial);

        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // player unchanged.
        String videoId = getIntent().getStringExtra("id_video");

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player view follows this activity's lifecycle events with
        // no further calls here.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new PlayerInitListener(this, videoId), true);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStateChange(PlayerConstants.PlayerState state) {

    }

    @Override
    public void onPlaybackQualityChange(PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onError(PlayerConstants.PlayerError error) {

    }

    @Override
    public void onCurrentSecond(float second) {

    }

    @Override
    public void onVideoDuration(float duration) {

    }

    @Override
    public void onVideoLoadedFraction(float loadedFraction) {

    }

    @Override
    public void onVideoId(String videoId) {

    }

    @Override
    public void onApiChange() {

    }
}
