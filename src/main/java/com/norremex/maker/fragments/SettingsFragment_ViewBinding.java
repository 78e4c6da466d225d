/*
 * Binds the settings fragment's two button fields and five click targets by id, attaching
 * listeners that call the matching onClick methods. unbind clears them once and throws
 * IllegalStateException if called again.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View colorSchemeView;
    private View activateFullView;
    private View settingsView;
    private View supportView;
    private View writeReviewView;

    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_color_scheme, "field 'btnColorScheme' and method 'onClick'");
        target.btnColorScheme = Utils.castView(view, R.id.btn_color_scheme, "field 'btnColorScheme'", Button.class);
        colorSchemeView = view;
        view.setOnClickListener(new SettingsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_activate_full, "field 'btnActivateFull' and method 'onClickActivation'");
        target.btnActivateFull = Utils.castView(view, R.id.btn_activate_full, "field 'btnActivateFull'", Button.class);
        activateFullView = view;
        view.setOnClickListener(new ActivationClickListener(this, target));
        // The settings, support and review buttons are click targets only, so no fragment field is
        // assigned for them.
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onClickSettins'");
        settingsView = view;
        view.setOnClickListener(new SettingsMenuClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_support, "method 'onClickSupport'");
        supportView = view;
        view.setOnClickListener(new SupportClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_write_review, "method 'onClickReview'");
        writeReviewView = view;
        view.setOnClickListener(new ReviewClickListener(this, target));
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A null target marks the binding as cleared and makes any later unbind call throw.
        this.target = null;

        target.btnColorScheme = null;
        target.btnActivateFull = null;

        // Detaching the listeners drops the views' references to this binding and the fragment.
        colorSchemeView.setOnClickListener(null);
        colorSchemeView = null;
        activateFullView.setOnClickListener(null);
        activateFullView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        supportView.setOnClickListener(null);
        supportView = null;
        writeReviewView.setOnClickListener(null);
        writeReviewView = null;
    }
}
