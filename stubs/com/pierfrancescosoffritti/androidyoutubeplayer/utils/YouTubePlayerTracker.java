// Stand-in for the YouTube player library's YouTubePlayerTracker: a listener the app adds; it keeps
// nothing, since nothing reads it.
package com.pierfrancescosoffritti.androidyoutubeplayer.utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayerTracker extends AbstractYouTubePlayerListener {
}
