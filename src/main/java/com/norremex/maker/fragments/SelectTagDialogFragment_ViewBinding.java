/*
 * Wires the select dialog's layout to its fragment: each required view is looked up by id, stored
 * in the fragment's field and given a click listener that forwards to a press method.
 * Utils.findRequiredView throws if an id is missing from the inflated layout. unbind clears the
 * fields and listeners once; a second call throws IllegalStateException.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.norremex.maker.R;

public class SelectTagDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that the bindings were already
     * cleared.
     */
    private SelectTagDialogFragment target;

    /**
     * These views are kept only so that unbind can remove their listeners.
     */
    private View addObjectView;
    private View alarmSwitchView;
    private View noObjectsView;
    private View cancelView;
    private View okView;

    public SelectTagDialogFragment_ViewBinding(SelectTagDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_add_object, "field 'btnAddObject' and method 'pressAddObject'");
        target.btnAddObject = Utils.castView(view, R.id.btn_add_object, "field 'btnAddObject'", Button.class);
        addObjectView = view;
        view.setOnClickListener(new AddObjectClickListener(this, target));
        target.flexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'flexbox'", FlexboxLayout.class);
        target.txtTitleObject = Utils.findRequiredViewAsType(source, R.id.txt_title_object, "field 'txtTitleObject'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_type_alarm, "field 'btnTypeAlarm' and method 'pressSwitchAlarm'");
        target.btnTypeAlarm = Utils.castView(view, R.id.btn_type_alarm, "field 'btnTypeAlarm'", Button.class);
        alarmSwitchView = view;
        view.setOnClickListener(new SwitchAlarmClickListener(this, target));
        target.layoutTopBar = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'layoutTopBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_no_objects, "field 'btnNoObjects' and method 'pressNoObjects'");
        target.btnNoObjects = Utils.castView(view, R.id.btn_no_objects, "field 'btnNoObjects'", Button.class);
        noObjectsView = view;
        view.setOnClickListener(new NoObjectsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'pressCancel'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new CancelClickListener2(this, target));
        // The OK button has no field and is routed to pressCancel, which reads the view id to tell
        // OK apart from cancel.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'pressCancel'");
        okView = view;
        view.setOnClickListener(new CancelButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        SelectTagDialogFragment target = this.target;
        // Blocks a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views.
        target.btnAddObject = null;
        target.flexbox = null;
        target.txtTitleObject = null;
        target.btnTypeAlarm = null;
        target.layoutTopBar = null;
        target.btnNoObjects = null;
        target.btnCancel = null;

        // Removing the listeners drops the views' references to this binding and the fragment.
        addObjectView.setOnClickListener(null);
        addObjectView = null;
        alarmSwitchView.setOnClickListener(null);
        alarmSwitchView = null;
        noObjectsView.setOnClickListener(null);
        noObjectsView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
