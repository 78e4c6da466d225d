/*
 * Dialog button handler for the activation code field: any entered text raises the fragment's
 * click counter, re-applies activation and is sent with SyncRequests.sendPromoCode.
 */
package com.norremex.maker.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.helpers.sync.SyncRequests;

import java.util.Calendar;
import java.util.Date;

class TrialCodeListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final EditText editText;

    TrialCodeListener(SettingsFragment context, EditText editView) {
        fragment = context;
        editText = editView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text "notrial", in any letter case, also moves the stored first_date to ten days
        // before now and sets PremiumHelper.premiumDays to 0.
        if(editText.getText().toString().equalsIgnoreCase("notrial"))
        {
            Calendar calNow = Calendar.getInstance();
            Date dateNow = calNow.getTime();

            long firstDate = DateUtils.addDaysToDate(dateNow, -10).getTime();
            Setting.setLong("first_date", firstDate);

            PremiumHelper.premiumDays = 0;
        }
        // The counter changes before applyActivation so that call sees the new value.
        fragment.clickCount++;
        fragment.applyActivation();
        String code = editText.getText().toString();
        SyncRequests.sendPromoCode(code);
    }
}
