/*
 * Fills FeedbackDialogFragment's layout fields and attaches a click listener to each of its four
 * buttons, each listener built with this binding and the fragment. The do-feedback button is both
 * a field and a click target. Like, dislike and later are only click targets, kept in fields so
 * unbind can detach them. Every lookup is required, so a missing id or a wrong view type fails in
 * the constructor. unbind clears everything and may run once; a second call throws.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norremex.maker.R;

public class FeedbackDialogFragment_ViewBinding implements Unbinder {
    private FeedbackDialogFragment target;
    private View viewFeedbackDo;
    private View viewLike;
    private View viewLater;
    private View viewDislike;

    public FeedbackDialogFragment_ViewBinding(FeedbackDialogFragment target, View source) {
        this.target = target;
        target.layoutBtns = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_feedback_btns, "field 'layoutBtns'", LinearLayout.class);
        target.layoutLikeOrNot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_feedback_rate, "field 'layoutLikeOrNot'", LinearLayout.class);
        // The same view supplies the btnFeedbackDo field and the click target; castView checks
        // that it is a Button.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_feedback_do, "field 'btnFeedbackDo' and method 'pressDoFeedback'");
        target.btnFeedbackDo = butterknife.internal.Utils.castView(view, R.id.btn_feedback_do, "field 'btnFeedbackDo'", Button.class);
        this.viewFeedbackDo = view;
        view.setOnClickListener(new DoFeedbackClickListener(this, target));
        target.txtQuestion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
        // Like, dislike and later need no field on the fragment, only a listener.
        View view2 = butterknife.internal.Utils.findRequiredView(source, R.id.btn_like, "method 'pressLike'");
        this.viewLike = view2;
        view2.setOnClickListener(new PressLikeListener(this, target));
        View view3 = butterknife.internal.Utils.findRequiredView(source, R.id.btn_dislike, "method 'pressDislike'");
        this.viewDislike = view3;
        view3.setOnClickListener(new PressDislikeListener(this, target));
        View view4 = butterknife.internal.Utils.findRequiredView(source, R.id.btn_feedback_later, "method 'pressLater'");
        this.viewLater = view4;
        view4.setOnClickListener(new PressLaterListener(this, target));
    }

    @Override
    public void unbind() {
        FeedbackDialogFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutBtns = null;
        target.layoutLikeOrNot = null;
        target.btnFeedbackDo = null;
        target.txtQuestion = null;
        // Each detached listener drops its reference to this binding and the fragment.
        this.viewFeedbackDo.setOnClickListener(null);
        this.viewFeedbackDo = null;
        this.viewLike.setOnClickListener(null);
        this.viewLike = null;
        this.viewDislike.setOnClickListener(null);
        this.viewDislike = null;
        this.viewLater.setOnClickListener(null);
        this.viewLater = null;
    }
}
