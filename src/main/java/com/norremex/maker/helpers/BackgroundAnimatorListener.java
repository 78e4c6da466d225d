/*
 * Puts the stored drawable on the view when an animation finishes; onAnimationEnd also runs after
 * a cancel, so the background is swapped in either case.
 */
package com.norremex.maker.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

final class BackgroundAnimatorListener extends AnimatorListenerAdapter {
  final View view;

  final Drawable drawable;

  BackgroundAnimatorListener(View view,
      Drawable drawable) {
    this.view = view;
    this.drawable = drawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setBackground(drawable);
  }
}
