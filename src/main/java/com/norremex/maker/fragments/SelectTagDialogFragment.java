/*
 * Shows a dialog of toggle buttons in a FlexboxLayout for picking one project, a set of tags, or a
 * set of reminder keys. The mode is the integer parsed from the fragment's tag: 1, 2 or 3.
 * onCreateView binds views, fills the flexbox for that mode and stretches the children. Each click
 * goes through onClick into selectButton or toggleNotifButton, which update selectedLabel,
 * selectedTags or selectedNotifs. The OK button hands the result for that mode to the attaching
 * activity, which must implement OnSelectListener. Callers set selectedLabel, setSelectedTags or
 * reminderKeys before showing the dialog so existing picks start checked, and returning from the
 * add or settings screen rebuilds the buttons.
 */
package com.norremex.maker.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.ThemeHelper;
import com.norremex.maker.notification.ReminderNotifications;
import com.norremex.maker.views.AddProjectActivity;
import com.norremex.maker.views.prefs.SettingsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTagDialogFragment extends DialogFragment implements
        View.OnClickListener {
    /**
     * Preselected project in mode 1; it is replaced on each label click and passed to
     * onLabelPicked on OK.
     */
    public Project selectedLabel;
    /**
     * Reminder keys joined by '#'. loadNotifications reads it to preselect buttons, and
     * joinSelectedKeys rebuilds it when OK is pressed in mode 3.
     */
    public String reminderKeys = "";
    private OnSelectListener listener;
    private LayoutInflater inflater;
    Button btnAddObject;
    Button btnNoObjects;
    FlexboxLayout flexbox;
    TextView txtTitleObject;
    Button btnTypeAlarm;
    LinearLayout layoutTopBar;
    Button btnCancel;
    /**
     * True from onCreateView until the dialog closes through OK, cancel or onDismiss.
     */
    public boolean isShown;
    private int listType;
    private View selectedLabelButton;
    /**
     * Picked tags keyed by tag id string; cancel sets it to null.
     */
    private HashMap<String, Tag> selectedTags;
    /**
     * Picked reminders, each key mapped to its display name. An alarm pick stores both the key and
     * the name with a "!" prefix.
     */
    private HashMap<String, String> selectedNotifs;
    /**
     * Display names of the reminder variants, keyed by plain key.
     */
    private HashMap<String, String> notifNames;

    private void onActionButton(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            // The dialog tag decides which result is sent. A numeric tag other than 1 to 3 sends
            // nothing, but the dialog still closes.
            switch (Integer.parseInt(getTag())) {
                case 1:
                    listener.onLabelPicked(selectedLabel);
                    break;
                case 2:
                    listener.onTagsPicked(selectedTags);
                    break;
                case 3:
                    listener.onKeysPicked(joinSelectedKeys());
                    break;
            }
        } else if (i == R.id.btn_cancel) {
            // Cancel drops the tag picks and does not call the listener.
            selectedTags = null;
        }
        isShown = false;
        getDialog().dismiss();
    }

    /**
     * A key counts as picked when either its plain or its "!" form is in selectedNotifs. A second
     * click therefore always unpicks, and it removes both forms.
     */
    private void toggleNotifButton(Button btn) {
        String buttonText = btn.getText().toString();
        String tag = (String) btn.getTag();
        boolean pickThis = true;
        if (selectedNotifs.containsKey(tag) || selectedNotifs.containsKey("!" + tag)) {
            pickThis = false;
        }

        if (pickThis) {
            setButtonChecked(btn, true);
            btn.setTextColor(ThemeHelper.getColorRes(getActivity(), R.color.ThemeBlueSteel));
            // a "!" prefix marks the reminder as an alarm
            String keyPrefix;
            if (btnTypeAlarm.isActivated()) {
                keyPrefix = "!";
                // Example: "  X  " loses its double spaces to become "X", then is rebuilt as " !X
                // " so the alarm marker shows.
                buttonText = " !".concat(buttonText.replace("  ", "")).concat("  ");
                btn.setText(buttonText);
                btn.setTextColor(ThemeHelper.getColorRes(getActivity(), R.color.ThemeBordo));
            } else {
                keyPrefix = "";
            }
            // The key and the stored name carry the same prefix, so an alarm pick of key k maps
            // "!k" to "!" plus the name.
            selectedNotifs.put(keyPrefix + tag, keyPrefix + notifNames.get(tag));
        } else {
            setButtonChecked(btn, false);
            selectedNotifs.remove(tag);
            selectedNotifs.remove("!" + tag);
            // Turns " !X  " back into "  X  " by swapping the marker for two spaces.
            buttonText = buttonText.replace(" !", "  ");
            btn.setText(buttonText);
            btn.setTextColor(Color.DKGRAY);
        }
    }

    /**
     * Checked state is held in the activated flag, with full opacity when checked and 60% when
     * unchecked.
     */
    private void setButtonChecked(Button btn, boolean active) {
        btn.setActivated(active);
        btn.setAlpha(active ? 1f : 0.6f);
    }

    private void addLabelButton(Project label) {
        Button b = (Button) View.inflate(getActivity(), R.layout.button_tag, null);
        b.setText(label.getName());
        b.setTextColor(label.getColorInt());
        // The Project is kept as the view tag so selectButton can read it back on click.
        b.setTag(label);
        // Matching is by local id, so a preselected Project matches the listed one even when it is
        // a different object.
        if (selectedLabel != null && selectedLabel.hasSameLocalId(label)) {
            setButtonChecked(b, true);
            selectedLabelButton = b;
        }
        addToFlexbox(b);
    }

    private void addTagButton(Tag tag) {
        // Uses the inflater kept from onCreateView, unlike the other add methods, which call
        // View.inflate.
        Button b = (Button) inflater.inflate(R.layout.button_tag, null);
        b.setText("#".concat(tag.getName()));
        b.setTextColor(tag.getColorInt());
        b.setTag(tag);
        // Preselection uses the tag id string, the same key that selectButton uses.
        if (selectedTags != null && selectedTags.containsKey(tag.getTagId().toString()))
            setButtonChecked(b, true);
        addToFlexbox(b);
    }

    private void addNotifButton(String key, String name) {
        Button b = (Button) View.inflate(getActivity(), R.layout.button_tag, null);
        b.setText("  ".concat(name).concat("  "));
        b.setTextColor(Color.GRAY);
        // The plain reminder key is the view tag; toggleNotifButton reads it back.
        b.setTag(key);
        if (selectedNotifs != null) {
            if (selectedNotifs.containsKey(key)) {
                setButtonChecked(b, true);
                b.setTextColor(ThemeHelper.getColorRes(getActivity(), R.color.ThemeBlueSteel));
            }
            // An alarm pick overrides the plain styling: the name gets a " !" marker and the text
            // turns red.
            if (selectedNotifs.containsKey("!" + key)) {
                b.setText(" !" + name + " ");
                setButtonChecked(b, true);
                b.setTextColor(Color.RED);
            }
        }
        addToFlexbox(b);
    }

    /**
     * In mode 1 only one project stays chosen: clicking a new one checks it and unchecks the
     * previous button, while clicking the current one leaves it checked. In mode 2 each click
     * toggles the tag's membership in selectedTags.
     */
    private void selectButton(Button button) {
        switch (Integer.parseInt(getTag())) {
            case 1:
                Project label = (Project) button.getTag();
                if (selectedLabel == null || !label.hasSameLocalId(selectedLabel)) {
                    setButtonChecked(button, true);
                    if (selectedLabelButton != null) {
                        selectedLabelButton.setActivated(false);
                        selectedLabelButton.setAlpha(0.6f);
                    }
                    selectedLabelButton = button;
                }
                selectedLabel = label;
                break;
            case 2:
                Tag tag = (Tag) button.getTag();
                String tagId = tag.getTagId().toString();
                if (selectedTags.containsKey(tagId)) {
                    setButtonChecked(button, false);
                    selectedTags.remove(tagId);
                } else {
                    setButtonChecked(button, true);
                    selectedTags.put(tagId, tag);
                }
                break;
        }
    }

    private void addToFlexbox(Button b) {
        // The margins are plain pixel values and are not scaled to dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 3, 10, 15);
        b.setLayoutParams(lp);
        // Every item button shares this fragment's onClick, which dispatches by mode.
        b.setOnClickListener(this);
        b.setAlpha(0.6f);
        flexbox.addView(b);
    }

    private void showNotifications() {
        txtTitleObject.setText(StringResources.getString(R.string.remind));
        // Buttons follow the order from getVariantReminders. Each name comes from notifNames,
        // which must be loaded before this runs.
        for (String s : ReminderNotifications.getVariantReminders()) {
            String index = "" + s;
            String name = notifNames.get(index);
            addNotifButton(index, name);
        }
    }

    /**
     * Example: picks "a" and "!b" give "#a#!b", and substring(1) trims it to "a#!b". The order
     * follows the HashMap iteration order. With no picks the result is "".
     */
    private String joinSelectedKeys() {
        reminderKeys = "";
        if (selectedNotifs.size() > 0) {
            for (Map.Entry<String, String> i : selectedNotifs.entrySet()) {
                reminderKeys += "#" + i.getKey();
            }
            reminderKeys = reminderKeys.substring(1);
        }
        return reminderKeys;
    }

    private void showLabels() {
        txtTitleObject.setText(StringResources.getString(R.string.list));
        // Every project is listed; the "+" button opens the screen for adding one.
        List<Project> labels = TaskRepository.getAllProjects();
        for (Project i : labels) {
            addLabelButton(i);
        }
        btnAddObject.setText("+");
    }

    private void loadNotifications() {

        // The alarm toggle is reset to off on each load. It is hidden when the notification type
        // is "notif_alarm" or "notif_simple", and shown for any other type.
        String type = Setting.getNotifType();
        btnTypeAlarm.setActivated(false);
        switch (type) {
            case "notif_alarm":
            case "notif_simple":
                btnTypeAlarm.setVisibility(View.INVISIBLE);
                break;
            default:
                btnTypeAlarm.setVisibility(View.VISIBLE);
                break;
        }
        // Current picks are parsed from reminderKeys, so the dialog reflects the caller's string.
        selectedNotifs = ReminderNotifications.mapReminderLabels(reminderKeys);
        notifNames = ReminderNotifications.getVariantLabels();
        showNotifications();

    }

    /**
     * Does the same as the add button.
     */
    public void pressNoObjects(Button btn) {
        pressAddObject(btn);
    }

    private void showTags() {
        txtTitleObject.setText(StringResources.getString(R.string.tags));
        // selectedTags is created if null so that selectButton can add to it. When no tags exist,
        // the no-objects button is shown.
        List<Tag> tags = TaskRepository.getTags(0);
        if (selectedTags == null) {
            selectedTags = new HashMap<>();
        }
        for (Tag i : tags) {
            addTagButton(i);
        }
        btnAddObject.setText("+");
        if (tags.size() == 0) {
            btnNoObjects.setVisibility(View.VISIBLE);
        } else {
            btnNoObjects.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each current child a flexGrow of 1 so that rows fill the width. It is only called from
     * onCreateView, so buttons rebuilt in onActivityResult are not stretched.
     */
    private void stretchChildren() {
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            View child = flexbox.getChildAt(i);
            FlexboxLayout.LayoutParams childParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            childParams.setFlexGrow(1.0F);
            child.setLayoutParams(childParams);
        }
    }

    /**
     * Copies the list into a map keyed by tag id string; a null list gives an empty map.
     */
    public void setSelectedTags(List<Tag> selectedTags) {
        this.selectedTags = new HashMap<>();
        if (selectedTags != null)
            for (Tag i : selectedTags) {
                this.selectedTags.put(i.getTagId().toString(), i);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent rebuilds the flexbox for its "type_list" extra. A null intent keeps
        // the current buttons.
        if (data != null) {
            flexbox.removeAllViews();
            int type_list = data.getIntExtra("type_list", 0);
            if (type_list == 1) {
                showLabels();
            } else if (type_list == 2) {
                showTags();
            } else if (type_list == 3) {
                loadNotifications();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnSelectListener, or this cast throws
        // ClassCastException.
        listener = (OnSelectListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (Integer.parseInt(getTag())) {
            case 1:
            case 2:
                selectButton((Button) v);
                break;
            case 3:
                toggleNotifButton((Button) v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.select_list_dialog, null);
        ButterKnife.bind(this, view);
        layoutTopBar.setBackgroundColor(ThemeHelper.colorPrimary);
        this.inflater = inflater;
        // The alarm toggle is hidden by default; only loadNotifications can show it.
        btnTypeAlarm.setVisibility(View.INVISIBLE);
        // Stored so that pressAddObject can pick the target screen; the other methods parse the
        // tag again.
        listType = Integer.parseInt(getTag());
        if (listType == 2) {
            showTags();
        } else if (listType == 1) {
            showLabels();
        } else if (listType == 3) {
            loadNotifications();
        }

        stretchChildren();
        isShown = true;
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShown = false;
    }

    public void pressAddObject(View btn) {
        // Mode 3 opens the reminder settings page; the other modes open the add screen with the
        // mode passed as "type_list". Both use request code 0, which onActivityResult ignores.
        if (listType == 3) {
            Intent i = new Intent(getActivity(), SettingsActivity.class);
            i.putExtra("go_setting", "pref_fragment_reminder");
            startActivityForResult(i, 0);
        } else {
            Intent i = new Intent(getActivity(), AddProjectActivity.class);
            i.putExtra("type_list", listType);
            startActivityForResult(i, 0);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Only flips the toggle. toggleNotifButton reads it for new picks, and existing picks keep
     * their type.
     */
    public void pressSwitchAlarm(Button btn) {
        btnTypeAlarm.setActivated(!btnTypeAlarm.isActivated());
    }

    /**
     * Bound to both the OK and cancel buttons; onActionButton tells them apart by view id.
     */
    public void pressCancel(View btn) {
        onActionButton(btn);
    }

    /**
     * Implemented by the host activity. Each OK press calls the one method that matches the dialog
     * mode.
     */
    public interface OnSelectListener {
        void onTagsPicked(HashMap<String, Tag> tags);

        void onLabelPicked(Project project);

        void onKeysPicked(String keys);
    }
}
