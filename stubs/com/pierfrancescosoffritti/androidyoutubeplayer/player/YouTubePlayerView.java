// Stand-in for the YouTube player library's YouTubePlayerView: an empty frame whose player
// initialises at once, tells its listeners it is ready and accepts a video id. Nothing is loaded
// from the network and nothing plays.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        LocalPlayer player = new LocalPlayer();
        initListener.onInitSuccess(player);
        for (YouTubePlayerListener listener : new ArrayList<>(player.listeners)) {
            listener.onReady();
        }
    }

    private static class LocalPlayer implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoId(videoId);
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }
}
