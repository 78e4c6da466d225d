/*
 * Runs the settings screen. It shows the premium status on one button and opens the activation,
 * settings, support, review and color-scheme screens from bound click handlers. A local broadcast
 * receiver for "local_notif_settings_frag" stays registered from onCreateView to onDestroyView. A
 * long click on the activation button and a code dialog work with a click counter, which
 * applyActivation turns into a stored flag and a premium day count. The listener objects it
 * creates hold this fragment and call its package-private methods.
 */
package com.norremex.maker.fragments;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.views.ActivationActivity;
import com.norremex.maker.views.prefs.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment
{
    Button btnActivateFull;
    Button btnColorScheme;
    /**
     * Read by applyActivation, where only values above 3 turn activation on.
     */
    int clickCount = 0;
    private BroadcastReceiver receiver;

    private void openActivation()
    {
        // Uses request code 100, but this fragment does not override onActivityResult.
        startActivityForResult(new Intent(getActivity(), ActivationActivity.class), 100);
    }


    /**
     * Chooses the label in this order: the trial text when isAvailable() is true; otherwise the
     * activated text with "*" when premiumDays is exactly 3, the value applyActivation sets; the
     * plain activated text for any other positive count; and the purchase prompt for anything
     * else.
     */
    final void updateActivateButton()
    {
        Button b = btnActivateFull;
        if (PremiumHelper.isAvailable()) {
            b.setText(StringResources.getString(R.string.trial_period));
        } else {
            if (PremiumHelper.premiumDays == 3) {
                String text = StringResources.getString(R.string.premium_is_activated);
                b.setText(text + "*");
            } else if (PremiumHelper.premiumDays > 0) {
                b.setText(StringResources.getString(R.string.premium_is_activated));
            } else {
                b.setText(StringResources.getString(R.string.activate_full_ver));
            }
        }
    }

    final void applyActivation()
    {
        // Example: clickCount 4 stores true and sets premiumDays to 3, which updateActivateButton
        // shows with "*". A count of 3 or less stores false and sets premiumDays to 0.
        boolean isActive = clickCount > 3;
        Setting.putBoolean("cht", isActive);
        if (isActive) {
            AppHelper.showLongToast("Activated");
            PremiumHelper.premiumDays = 3;
        } else {
            PremiumHelper.premiumDays = 0;
        }
    }

    final void showActivationCodeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        EditText editText = new EditText(getActivity());
        editText.setHint("Введите код");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(editText);
        // The dialog is not cancelable, so it closes only through OK, which gives the typed text
        // to TrialCodeListener, or the negative button, handled by DecrementDialogListener.
        builder.setCancelable(false).setPositiveButton("OK", new TrialCodeListener(this, editText)).setNegativeButton("Отмена", new DecrementDialogListener(this));
        builder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_settings, container, false);
        ButterKnife.bind(this, view);
        updateActivateButton();
        receiver = new LocalUpdateReceiver(this);
        // Registered on the application context, so it must be unregistered in onDestroyView or
        // the receiver keeps this fragment alive.
        LocalBroadcastManager.getInstance(AppController.getAppContext()).registerReceiver(receiver, new IntentFilter("local_notif_settings_frag"));
        btnActivateFull.setOnLongClickListener(new SettingsLongClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(AppController.getAppContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    public void onClick()
    {
        // The names fill the single-choice list, and the codes go to both the adapter and the
        // apply listener.
        String[] names = getResources().getStringArray(R.array.themes_names);
        String[] codes = getResources().getStringArray(R.array.themes_colors);
        List<String> listOfNames = new ArrayList<String>(Arrays.asList(names));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = View.inflate(getActivity(), R.layout.color_scheme_dialog, null);
        ListView listView = view.findViewById(R.id.listView1);
        builder.setPositiveButton(StringResources.getString(R.string.apply), new ListItemClickListener(this, listView, codes));
        builder.setNegativeButton(StringResources.getString(R.string.cancel), new CancelClickListener(this));
        builder.setView(view);
        builder.setTitle(StringResources.getString(R.string.select_color_scheme));
        ArrayAdapter<String> adapter = new ColorListAdapter(this, getContext(), android.R.layout.simple_list_item_single_choice, listOfNames, codes);
        listView.setAdapter(adapter);
        builder.show();
    }

    public void onClickActivation(View view)
    {
        openActivation();
    }

    public void onClickReview(View v)
    {
        String button1String = getActivity().getString(R.string.ocenit);
        String button2String = StringResources.getString(R.string.cancel);
        // One listener handles both buttons and is told which one was pressed.
        DialogInterface.OnClickListener dialogClickListener = new ConfirmClearListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.write_review_message).setPositiveButton(button1String, dialogClickListener)
                .setNegativeButton(button2String, dialogClickListener);
        builder.show();
    }


    public void onClickSettins(View v)
    {
        // Opens the full settings screen with no extras and expects no result.
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }


    public void onClickSupport(View v)
    {
        AppHelper.showSupportDialog(getActivity());
    }
}
