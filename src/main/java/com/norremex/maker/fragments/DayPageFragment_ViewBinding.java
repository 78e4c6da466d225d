/*
 * Fills DayPageFragment's view fields with views looked up by id in the inflated layout, and wires
 * the show-done button's click through ShowDoneClickListener. Each lookup is required, so a
 * missing id or a view of the wrong type fails in the constructor. ButterKnife.bind in
 * onCreateView creates this binding. unbind clears the fields and the click listener and may run
 * only once; a second call throws.
 */
package com.norremex.maker.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norremex.maker.R;

public class DayPageFragment_ViewBinding implements Unbinder {
    private DayPageFragment target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewBtnShowDone;

    public DayPageFragment_ViewBinding(DayPageFragment target, View source) {
        this.target = target;
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressScroll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_scroll, "field 'progressScroll'", ProgressBar.class);
        target.txtInfoPage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_title_page, "field 'txtInfoPage'", TextView.class);
        target.spinnerSortType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.spinner_sort_type, "field 'spinnerSortType'", Spinner.class);
        target.spinnerSortAsc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.spinner_sort_asc, "field 'spinnerSortAsc'", Spinner.class);
        target.txtNoTask = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_no_task, "field 'txtNoTask'", TextView.class);
        target.imgLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is an ImageView.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_show_done, "field 'btnShowDone' and method 'pressShowDone'");
        target.btnShowDone = butterknife.internal.Utils.castView(view, R.id.btn_show_done, "field 'btnShowDone'", ImageView.class);
        this.viewBtnShowDone = view;
        view.setOnClickListener(new ShowDoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        DayPageFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.progressScroll = null;
        target.txtInfoPage = null;
        target.spinnerSortType = null;
        target.spinnerSortAsc = null;
        target.txtNoTask = null;
        target.imgLogo = null;
        target.btnShowDone = null;
        // Removing the listener drops the button's reference to this binding and the fragment.
        this.viewBtnShowDone.setOnClickListener(null);
        this.viewBtnShowDone = null;
    }
}
