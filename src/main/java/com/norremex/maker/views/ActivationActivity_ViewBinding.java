/*
 * Binds the activation screen's views into ActivationActivity's fields and wires three button
 * clicks, following the ButterKnife Unbinder pattern. The constructor looks up each id in the
 * given view. A missing or wrongly typed view makes the Utils calls throw, and the quoted
 * descriptions appear only in those error messages. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind clears every field and may run once; a second call
 * throws IllegalStateException.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class ActivationActivity_ViewBinding implements Unbinder {

    private ActivationActivity activity;

    private View activateButtonView;

    private View bonusButtonView;

    private View problemButtonView;


    public ActivationActivity_ViewBinding(ActivationActivity activity, View view) {
        this.activity = activity;

        View buttonActivateView = Utils.findRequiredView(view, R.id.btn_activate, "field 'btnActivate' and method 'onClickActivateYear'");
        activity.btnActivate = Utils.castView(buttonActivateView, R.id.btn_activate, "field 'btnActivate'", Button.class);
        // Kept so unbind can remove this listener later.
        activateButtonView = buttonActivateView;
        // The listener holds this binding and the activity, which is why unbind removes it.
        buttonActivateView.setOnClickListener(new ActivationYearClickListener(this, activity));

        activity.txtTextActivation2 = Utils.findRequiredViewAsType(view, R.id.txt_text_activation_2, "field 'txtTextActivation2'", TextView.class);
        activity.txtPremiumFeature = Utils.findRequiredViewAsType(view, R.id.txt_premium_features, "field 'txtPremiumFeature'", TextView.class);
        activity.txtStatus = Utils.findRequiredViewAsType(view, R.id.txt_status, "field 'txtStatus'", TextView.class);
        activity.layoutProblem = Utils.findRequiredViewAsType(view, R.id.layout_problem, "field 'layoutProblem'", LinearLayout.class);
        activity.layoutActivation = Utils.findRequiredViewAsType(view, R.id.layout_activation_panel, "field 'layoutActivation'", LinearLayout.class);

        View buttonBonusView = Utils.findRequiredView(view, R.id.btn_activate_bonus, "field 'btnActivateBonus' and method 'onClickBonus'");
        activity.btnActivateBonus = Utils.castView(buttonBonusView, R.id.btn_activate_bonus, "field 'btnActivateBonus'", Button.class);
        bonusButtonView = buttonBonusView;
        buttonBonusView.setOnClickListener(new ActivationBonusClickListener(this, activity));

        activity.scrollFeatures = Utils.findRequiredViewAsType(view, R.id.scroll_features, "field 'scrollFeatures'", ScrollView.class);

        // This button has no activity field; only its click is bound.
        View buttonWriteProblemView = Utils.findRequiredView(view, R.id.btn_write_developer_problem, "method 'onClickWriteProblem'");
        problemButtonView = buttonWriteProblemView;
        buttonWriteProblemView.setOnClickListener(new ActivationProblemClickListener(this, activity));
    }

    @Override
    public void unbind() {
        ActivationActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind call fails the check above.
        this.activity = null;

        target.btnActivate = null;
        target.txtTextActivation2 = null;
        target.txtPremiumFeature = null;
        target.txtStatus = null;
        target.layoutProblem = null;
        target.layoutActivation = null;
        target.btnActivateBonus = null;
        target.scrollFeatures = null;

        // Detaching the listeners drops their references to the activity.
        activateButtonView.setOnClickListener(null);
        activateButtonView = null;
        bonusButtonView.setOnClickListener(null);
        bonusButtonView = null;
        problemButtonView.setOnClickListener(null);
        problemButtonView = null;
    }
}
