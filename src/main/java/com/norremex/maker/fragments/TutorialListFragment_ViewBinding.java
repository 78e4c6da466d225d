/*
 * Connects TutorialListFragment's refresh and policy buttons to it. The constructor finds
 * btn_refresh and btn_policy, throwing if either is missing, and sets RefreshClickListener and
 * PolicyClickListener on them; unbind detaches both listeners and drops the references.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class TutorialListFragment_ViewBinding implements Unbinder {
  private TutorialListFragment target;

  private View refreshView;

  private View policyView;

  public TutorialListFragment_ViewBinding(final TutorialListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClickRefresh'");
    refreshView = view;
    view.setOnClickListener(new RefreshClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_policy, "method 'onClickPolicy'");
    policyView = view;
    view.setOnClickListener(new PolicyClickListener(this, target));
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
