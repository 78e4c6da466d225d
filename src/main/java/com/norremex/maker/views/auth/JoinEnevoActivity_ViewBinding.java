/*
 * Connects JoinEnevoActivity's widget fields to the views of the inflated layout. It also attaches
 * three debounced click listeners that forward to pressJoinEnevo, onViewClicked and pressFullSync.
 * unbind reverses all of this, and the three clickable views are kept in fields so their listeners
 * can be removed there.
 */
package com.norremex.maker.views.auth;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class JoinEnevoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check in unbind uses it to refuse a second call.
   */
  private JoinEnevoActivity target;

  private View viewFullSync;

  private View viewJoinEnevo;

  private View viewSignOut;

  public JoinEnevoActivity_ViewBinding(final JoinEnevoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // missing from the layout; castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_join_enevo, "field 'btnJoinEnevo' and method 'pressJoinEnevo'");
    target.btnJoinEnevo = Utils.castView(view, R.id.btn_join_enevo, "field 'btnJoinEnevo'", Button.class);
    viewJoinEnevo = view;
    view.setOnClickListener(new JoinClickListener(this, target));
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtToken = Utils.findRequiredViewAsType(source, R.id.txt_token, "field 'txtToken'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onViewClicked'");
    target.btnSignOut = Utils.castView(view, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    viewSignOut = view;
    view.setOnClickListener(new SignOutClickListener(this, target));
    target.layoutAlreadyJoined = Utils.findRequiredViewAsType(source, R.id.layout_already_joined, "field 'layoutAlreadyJoined'", LinearLayout.class);
    target.layoutJoin = Utils.findRequiredViewAsType(source, R.id.layout_join, "field 'layoutJoin'", LinearLayout.class);
    // The full sync button has no field in the activity, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.btn_full_sync, "method 'pressFullSync'");
    viewFullSync = view;
    view.setOnClickListener(new FullSyncClickListener(this, target));
  }

  @Override
  public void unbind() {
    JoinEnevoActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnJoinEnevo = null;
    target.txtName = null;
    target.txtToken = null;
    target.btnSignOut = null;
    target.layoutAlreadyJoined = null;
    target.layoutJoin = null;

    // Detaching the listeners drops the views' references to the listener objects, which hold the
    // activity.
    viewJoinEnevo.setOnClickListener(null);
    viewJoinEnevo = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewFullSync.setOnClickListener(null);
    viewFullSync = null;
  }
}
