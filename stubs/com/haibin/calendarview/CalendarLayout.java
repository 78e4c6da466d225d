// Stand-in for com.haibin.calendarview.CalendarLayout (com.haibin:calendarview 3.x, not served by the Maven
// registry): a vertical LinearLayout holding a CalendarView and the content below it. expand() shows the month
// page, shrink() only the week of the selected day, so the content below moves up.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    /**
     * The library's gesture mode (2 = gestures disabled). The app writes it by reflection under this name. The
     * stand-in has no drag gesture, so it always behaves as disabled and nothing reads the field.
     */
    private int i;
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean expand() {
        return setExpanded(true);
    }

    public boolean shrink() {
        return setExpanded(false);
    }

    public boolean isExpand() {
        return expanded;
    }

    private boolean setExpanded(boolean expand) {
        if (expand == expanded) {
            return false;
        }
        expanded = expand;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof CalendarView) {
                ((CalendarView) getChildAt(index)).showMonth(expand);
            }
        }
        return true;
    }
}
