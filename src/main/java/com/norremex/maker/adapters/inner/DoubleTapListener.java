/*
 * Detects a double tap on a task cell's time text. Two touch-downs within 400 ms while
 * AppController.debugMode is off turn the flag on. The txt_time view is then tagged and turned
 * red, the expanded cell is collapsed and the task is selected in the fragment. The text saved
 * here lets TimingResetRunnable check the selection 2 s later.
 */
package com.norremex.maker.adapters.inner;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.adapters.CellTaskAdapter;
import com.norremex.maker.fragments.DayPageFragment;

public class DoubleTapListener implements View.OnTouchListener {
    private long lastClickTime;
    private final int position;
    private final CellTaskAdapter adapter;
    final DayPageFragment fragment;
    String savedText;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent ev) {


        TextView txtView = view.findViewById(R.id.txt_time);

        if(ev.getAction() == MotionEvent.ACTION_DOWN ){

            long clickTime = System.currentTimeMillis();

            if(!AppController.debugMode){
                // lastClickTime starts at 0, so the first tap never matches. Downs at 1000 and
                // 1300 ms differ by 300 and trigger; downs at 1000 and 1500 ms do not.
                if (clickTime - lastClickTime <= 400) {
                    txtView.setTag("timing");
                    savedText = txtView.getText().toString();
                    AppController.debugMode = true;
                    txtView.setTextColor(Color.RED);
                    adapter.collapseExpandedCell();

                    if(fragment != null){
                        fragment.selectTask(txtView, position);

                        // The Handler binds to the current thread's looper, so the check runs on
                        // the thread that delivered the touch. It is posted only when a fragment
                        // exists, which TimingResetRunnable requires.
                        new Handler().postDelayed(new TimingResetRunnable(this), 2000);
                    }

                }
            }

            // Updated on every down, so each down is compared with the one just before it.
            lastClickTime = clickTime;
            // Consuming ACTION_DOWN makes this view receive the rest of the gesture; other actions
            // return false.
            return true;
        }

        return false;
    }

    public DoubleTapListener(CellTaskAdapter adapter, DayPageFragment fragment, int position) {
        this.position = position;
        this.adapter = adapter;
        this.fragment = fragment;
    }
}
