/*
 * Connects AddTaskMenuFragment to its inflated layout: the constructor finds each required view by
 * id, casts it to the field's type, stores it into the fragment and attaches a click listener to
 * each of the six button layouts. Those layouts are also kept here so unbind can remove the
 * listeners. unbind clears every fragment field and listener and may run only once; a second call
 * throws IllegalStateException.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norremex.maker.R;

public class AddTaskMenuFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AddTaskMenuFragment target;
    private View remindersView;
    private View projectView;
    private View tagsView;
    private View dateTimeView;
    private View repeatsView;
    private View deleteView;

    public AddTaskMenuFragment_ViewBinding(final AddTaskMenuFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the given description when
        // the id is missing or the view has another type, so every view looked up here must exist
        // in the layout.
        target.txtBtnTitleReminders = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_title_reminers, "field 'txtBtnTitleReminders'", TextView.class);
        // Layouts that are both fields and click targets are found as plain views first and cast
        // afterwards, so the same reference can be kept for detaching the listener.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_reminders, "field 'layoutBtnReminders' and method 'pressReminders'");
        target.layoutBtnReminders = butterknife.internal.Utils.castView(view, R.id.layout_btn_reminders, "field 'layoutBtnReminders'", LinearLayout.class);
        this.remindersView = view;
        // The listener receives both this binding and the fragment; the description pairs this
        // layout with pressReminders.
        view.setOnClickListener(new RemindersClickListener(this, target));
        // The lookups are independent of each other, so their order only decides which missing
        // view is reported first.
        target.txtBtnTitleProject = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_title_project, "field 'txtBtnTitleProject'", TextView.class);
        View view3 = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_project, "field 'layoutBtnProject' and method 'pressProject'");
        target.layoutBtnProject = butterknife.internal.Utils.castView(view3, R.id.layout_btn_project, "field 'layoutBtnProject'", LinearLayout.class);
        this.projectView = view3;
        view3.setOnClickListener(new ProjectClickListener(this, target));
        View view4 = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_tags, "field 'layoutBtnTags' and method 'pressTags'");
        target.layoutBtnTags = butterknife.internal.Utils.castView(view4, R.id.layout_btn_tags, "field 'layoutBtnTags'", LinearLayout.class);
        this.tagsView = view4;
        view4.setOnClickListener(new TagsClickListener(this, target));
        target.txtBtnTitleTags = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_title_tags, "field 'txtBtnTitleTags'", TextView.class);
        View view5 = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_datetime, "field 'layoutBtnDateTime' and method 'pressDateTime'");
        target.layoutBtnDateTime = butterknife.internal.Utils.castView(view5, R.id.layout_btn_datetime, "field 'layoutBtnDateTime'", LinearLayout.class);
        this.dateTimeView = view5;
        view5.setOnClickListener(new DateTimeClickListener(this, target));
        target.txtBtnTitleDateTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_title_datetime, "field 'txtBtnTitleDateTime'", TextView.class);
        View view6 = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_repeats, "field 'layoutBtnRepeats' and method 'pressRepeats'");
        target.layoutBtnRepeats = butterknife.internal.Utils.castView(view6, R.id.layout_btn_repeats, "field 'layoutBtnRepeats'", LinearLayout.class);
        this.repeatsView = view6;
        view6.setOnClickListener(new RepeatsClickListener(this, target));
        target.txtBtnTitleRepeats = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_title_repeats, "field 'txtBtnTitleRepeats'", TextView.class);
        View view7 = butterknife.internal.Utils.findRequiredView(source, R.id.layout_btn_delete, "field 'layoutBtnDelete' and method 'pressDelete'");
        target.layoutBtnDelete = butterknife.internal.Utils.castView(view7, R.id.layout_btn_delete, "field 'layoutBtnDelete'", LinearLayout.class);
        this.deleteView = view7;
        view7.setOnClickListener(new DeleteClickListener(this, target));
        // The checkbox gets no listener here; setTask attaches one when the task repeats.
        target.ckbApplyAllRepeats = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chk_apply_all_repeats, "field 'ckbApplyAllRepeats'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared so the fragment's fields can still be
        // nulled through it.
        AddTaskMenuFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.txtBtnTitleReminders = null;
            target.layoutBtnReminders = null;
            target.txtBtnTitleProject = null;
            target.layoutBtnProject = null;
            target.layoutBtnTags = null;
            target.txtBtnTitleTags = null;
            target.layoutBtnDateTime = null;
            target.txtBtnTitleDateTime = null;
            target.layoutBtnRepeats = null;
            target.txtBtnTitleRepeats = null;
            target.layoutBtnDelete = null;
            target.ckbApplyAllRepeats = null;
            // Each listener is removed before its reference is dropped, so the layouts stop
            // holding this binding and the fragment.
            this.remindersView.setOnClickListener(null);
            this.remindersView = null;
            this.projectView.setOnClickListener(null);
            this.projectView = null;
            this.tagsView.setOnClickListener(null);
            this.tagsView = null;
            this.dateTimeView.setOnClickListener(null);
            this.dateTimeView = null;
            this.repeatsView.setOnClickListener(null);
            this.repeatsView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
        }
    }
}
