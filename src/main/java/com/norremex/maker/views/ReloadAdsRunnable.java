/*
 * Rebuilds MainActivity's fragments through initFragments whenever this runnable is run.
 */
package com.norremex.maker.views;

class ReloadAdsRunnable implements Runnable {
  final MainActivity activity;

  ReloadAdsRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.initFragments();
  }
}
