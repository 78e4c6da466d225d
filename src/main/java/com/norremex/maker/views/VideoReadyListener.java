/*
 * Loads the requested video once the player reports ready, taking the ID from the
 * PlayerInitListener that created this listener.
 */
package com.norremex.maker.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.utils.YouTubePlayerTracker;

class VideoReadyListener extends AbstractYouTubePlayerListener {
    final PlayerInitListener playerListenerOwner;
    final YouTubePlayer player;

    VideoReadyListener(PlayerInitListener playerListenerOwner, YouTubePlayer player) {
        this.playerListenerOwner = playerListenerOwner;
        this.player = player;
    }

    @Override
    public void onReady() {
        // Runs inside onReady, when the player can accept the load; playback starts at second 0.
        player.loadVideo(playerListenerOwner.videoId, 0);
        // YouTubePlayerTracker records the player's state and current time from this point on.
        player.addListener(new YouTubePlayerTracker());
    }

    @Override
    public void onCurrentSecond(float second) {
    }
}
