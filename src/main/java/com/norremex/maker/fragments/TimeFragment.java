/*
 * Draws a 36-button hour grid for one day and turns a press, an optional drag and a release into a
 * chosen time. setDate binds the buttons, builds one Date per button and draws the grid.
 * TimeSlotTouchListener, shared by all buttons, dims the grid on press, labels the pressed hour's
 * five neighbours :10 to :50, tracks which of them the finger drags toward, and on release sends
 * the combined date and time to the host activity through TimeSelectionListener. selectedHour,
 * selectedMinute and timeSlots are the state these steps share.
 */
package com.norremex.maker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class TimeFragment extends Fragment {

    private LinearLayout layoutMain;
    public LinearLayout timeBar;

    /**
     * The hour comes from the pressed button on ACTION_DOWN and the minute from the drag;
     * ACTION_UP joins them as hour:minute.
     */
    private String selectedHour;
    private String selectedMinute;
    /**
     * Index-aligned with the 36 buttons; built by setDate and read for every label and past check.
     */
    private ArrayList<Date> timeSlots;
    private Date selectedDate;

    public interface TimeSelectionListener {
        void onSwipe(String direction);
        void onTimeChosen(Date date, String timeText,  boolean isPast);
        void onPressChanged(int numberPressed);// 0 when a slot is pressed, 1 when it is released
        void onClose();
    }
    TimeFragment.TimeSelectionListener listener;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.time_selector, container, false);

        layoutMain = view.findViewById(R.id.layout_main);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TimeSelectionListener; any other context throws
        // ClassCastException here.
        listener = (TimeSelectionListener) context;
    }


    class TimeSlotTouchListener implements View.OnTouchListener {
        /**
         * Set by setDate to button_0 through button_35 in index order; the offsets below treat -6
         * as the slot above, -7 and -5 as its diagonals and ±1 as left and right.
         */
        List<Button> buttons;
        private Button highlightedButton;

        private String formatSlotTime(int index) {
            Date date = timeSlots.get(index);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",  Locale.getDefault());
            return sdf.format(date);
        }

        /**
         * Redraws all 36 buttons, resetting background and tint before setting alpha and HH:mm
         * text. It is called with 0.1 on press and with 1 on release or cancel; hidden indexes go
         * invisible either way, which also clears the minute labels selectHour showed.
         */
        private void applyAlpha(float alpha) {
            for (int i = 0; i < 36; i++) {
                Button button = buttons.get(i);
                button.setBackgroundResource(R.drawable.button_time_select);
                button.getBackground().clearColorFilter();
                String timeStr = formatSlotTime(i);
                // At full alpha a slot more than an hour old is drawn at 0.5; at 0.1 all slots dim
                // alike.
                if (alpha == 1 && isPast(i)) {
                    button.setAlpha(alpha - 0.5f);
                } else {
                    button.setAlpha(alpha);
                }
                if (isHidden(i)) {
                    button.setAlpha(0f);
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setText(timeStr);
                }
            }
        }

        /**
         * Picks the minute from the side of the pressed button the finger is on, using
         * view-relative x and y, and tints the neighbour selectHour labelled for it. For width
         * 100, x=-15 and y=-8 give :20 at index-7. x or y exactly 0, or x equal to width, matches
         * no branch, so the last minute stays.
         */
        private void highlightDragTarget(int x, int y, int width, int buttonIndex) {
            Button targetButton = null;
            if (x < 0 && y > 0) {
                selectedMinute = "10";
                targetButton = buttons.get(buttonIndex - 1);
            } else if (x < 0 && y < 0) {
                selectedMinute = "20";
                targetButton = buttons.get(buttonIndex - 7);
            } else if (x > 0 && x < width && y < 0) {
                selectedMinute = "30";
                targetButton = buttons.get(buttonIndex - 6);
            } else if (x > width && y < 0) {
                selectedMinute = "40";
                targetButton = buttons.get(buttonIndex - 5);
            } else if (x > width && y > 0) {
                selectedMinute = "50";
                targetButton = buttons.get(buttonIndex + 1);
            } else if ((x > 0 && x < width) && y > 0 ) {
                selectedMinute = "00";
                targetButton = buttons.get(buttonIndex);
            }
            if (targetButton != null) {
                targetButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.ThemeGentleOlive_super_light), PorterDuff.Mode.MULTIPLY);
                highlightedButton = targetButton;
            }
        }

        private void setSlotText(int index, String text) {
            Button button = buttons.get(index);
            button.setAlpha(1);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }


        /**
         * A slot counts as past only if it is more than an hour before now: at 14:30 the 13:00
         * slot is past and 14:00 is not.
         */
        private boolean isPast(int index) {
            Date slotDate = timeSlots.get(index);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -1);

            return calendar.getTime().after(slotDate);
        }

        private boolean isSeparator(int i) {
            return i == 5 || i == 11 || i == 17 || i == 23 || i == 29 || i == 35;
        }

        /**
         * Hidden are 0 to 6, multiples of 6 and the separators, leaving 20 visible hour slots:
         * 7-10, 13-16, 19-22, 25-28 and 31-34.
         */
        private boolean isHidden(int i) {
            return i < 7 || i % 6 == 0 || isSeparator(i);
        }

        /**
         * Reads the hour from the button's HH:mm text, then labels the neighbours; for any visible
         * index, index-7 to index+1 stay within 0 to 35, though some are hidden slots made visible
         * here.
         */
        private void selectHour(int index) {
            String hour = buttons.get(index).getText().toString().split(":")[0];
            selectedHour = hour;

            setSlotText(index-1, hour + ":10");
            setSlotText(index+1, hour + ":50");

            setSlotText(index-7, hour + ":20");
            setSlotText(index-6, hour + ":30");
            setSlotText(index-5, hour + ":40");
        }

        /**
         * Starts at getEndHour()+4 o'clock on the selected day and moves one hour after each
         * visible slot, so visible slots get consecutive hours. With end hour 6, index 7 is 10:00,
         * index 13 is 14:00, and index 34 is 05:00 the next day, because Calendar rolls hours past
         * 23 into the following day.
         */
        private ArrayList<Date> buildTimeSlots() {
            ArrayList<Date> times = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(selectedDate);
            TimeZone.getDefault();
            calendar.set(Calendar.HOUR_OF_DAY, Setting.getEndHour() + 4);
            calendar.set(Calendar.MINUTE, 0);

            for (int b = 0; b < 36; b++) {
                times.add(calendar.getTime());
                if (b >=7 && !isHidden(b)) calendar.add(Calendar.HOUR, 1);
            }
            return times;
        }




        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            Button pressedButton = (Button)view;
            int x = (int)event.getX();
            int y = (int)event.getY();
            int buttonIndex = AppHelper.getButtonIndex(getContext(), pressedButton);
            int width = pressedButton.getWidth();

            // The previous drag tint is removed before every event, so only the current target
            // stays highlighted.
            if(highlightedButton != null) {
                highlightedButton.getBackground().clearColorFilter();
                highlightedButton.setBackgroundResource(R.drawable.button_time_select);
            }

            String minute = "00";
            switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press starts at :00, so a release without a drag picks the
                        // whole hour.
                        selectedMinute = minute;
                        if (isHidden(buttonIndex)) break;
                        // Dimming must come before selectHour, because applyAlpha rewrites every
                        // label and hides hidden slots, which would wipe the minute labels.
                        applyAlpha(.1f);
                        selectHour(buttonIndex);
                        // Press and release are reported only for indexes below 14, that is the
                        // visible 7 to 10 and 13.
                        if (buttonIndex < 14) {
                            listener.onPressChanged(0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isHidden(buttonIndex)) break;
                        applyAlpha(1f);

                        // The slot's Date supplies the day, which for late slots can be the next
                        // day; it is passed with the hour:minute text to DateUtils.parseDateTime.
                        Date dateSelected = timeSlots.get(buttonIndex);
                        String timeText = selectedHour  + ":" + selectedMinute;
                        Date date = DateUtils.parseDateTime(dateSelected, timeText);
                        listener.onTimeChosen(date, timeText, DateUtils.isPast(date));
                        timeBar.bringToFront();
                        if (buttonIndex < 14) {
                            listener.onPressChanged(1);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A parent took the gesture: the grid is restored and nothing is chosen.
                        if (isHidden(buttonIndex)) break;
                        applyAlpha(1f);
                        if (buttonIndex < 14) {
                            listener.onPressChanged(1);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isSeparator(buttonIndex)) break;
                        // Only moves less than 200 px below the button's top move the target;
                        // further down, the previous minute stays.
                        if (y < 200) {
                            highlightDragTarget(x, y, width, buttonIndex);
                        }
                        break;
                }
                // Returning false lets the Button's own touch handling run after this listener for
                // every action.
                return false;
            }
        }





    /**
     * Needs the fragment's view, since requireNonNull throws without it. Each call builds a new
     * shared listener and replaces the buttons' touch listeners; buttons and timeSlots must be set
     * before applyAlpha, which reads both. A null date leaves the grid unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setDate(Date date) {
        if (date == null) return;
        List<Button> buttonList = new ArrayList<>();
        selectedDate = date;
        TimeSlotTouchListener timeSlotTouchListener = new TimeSlotTouchListener();
        for (int i = 0; i < 36; i ++) {
            String idString = "button_"+i;
            int resId = getResources().getIdentifier(idString, "id",  getActivity().getPackageName());
            Button btnTag = Objects.requireNonNull(this.getView()).findViewById(resId);
            btnTag.setOnTouchListener(timeSlotTouchListener);
            buttonList.add(btnTag);
        }
        timeSlotTouchListener.buttons = buttonList;
        timeSlots = timeSlotTouchListener.buildTimeSlots();
        timeSlotTouchListener.applyAlpha(1);

        layoutMain.setOnTouchListener(new TimeSwipeListener(this, AppController.getAppContext()));
    }

}
