/*
 * Frees the settings page's melody preview player when playback finishes, through
 * NotificationPrefsFragment.releaseMediaPlayer.
 */
package com.norremex.maker.views.prefs;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final NotificationPrefsFragment fragment;

  PlaybackCompletionListener(NotificationPrefsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    fragment.releaseMediaPlayer();
  }
}
