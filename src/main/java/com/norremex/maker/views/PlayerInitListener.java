/*
 * Connects player start-up to video loading: once the YouTube player view finishes initializing,
 * onInitSuccess attaches a VideoReadyListener, and that listener reads videoId from this object to
 * load the video when the player reports ready.
 */
package com.norremex.maker.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

class PlayerInitListener implements YouTubePlayerInitListener {
    final String videoId;
    final TutorialActivity tutorialActivity;

    PlayerInitListener(TutorialActivity tutorialActivity, String videoId) {
        this.tutorialActivity = tutorialActivity;
        this.videoId = videoId;
    }

    @Override
    public void onInitSuccess(YouTubePlayer player) {
        player.addListener(new VideoReadyListener(this, player));
    }
}
