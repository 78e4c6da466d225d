package com.norremex.maker.helpers;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Animates a layout's height and fades the target in step with it.
 */
final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  final LinearLayout layout;

  final int baseHeight;

  final LinearLayout target;

  HeightAnimatorListener(LinearLayout layout, int baseHeight,
      LinearLayout target) {
    this.layout = layout;
    this.baseHeight = baseHeight;
    this.target = target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // get the changed value
    Integer value = (Integer) animation.getAnimatedValue();

    // set the changed value as height of the layout
    ViewGroup.LayoutParams lp = layout.getLayoutParams();
    lp.height = value;
    layout.requestLayout();

    // set the alpha of the target based on the value
    // Alpha grows over the first 100 px above the base height: base + 50 gives 0.5.
    float alpha = (value - baseHeight);

    alpha /= 100.0F;
    target.setAlpha(alpha);
  }
}
