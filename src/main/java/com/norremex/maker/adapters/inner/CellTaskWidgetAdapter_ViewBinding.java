package com.norremex.maker.adapters.inner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.norremex.maker.R;

public class CellTaskWidgetAdapter_ViewBinding implements Unbinder {
    private CellTaskWidgetAdapter target;

    public CellTaskWidgetAdapter_ViewBinding(CellTaskWidgetAdapter cellTaskWidgetAdapter, View view) {
        this.target = cellTaskWidgetAdapter;
        // txtTask is assigned from the view with id txt_task.
        cellTaskWidgetAdapter.txtTask = c_2.b(view, R.id.txt_task, "field 'txtTask'", TextView.class);
    }

    @Override
    public void a() {
        CellTaskWidgetAdapter cellTaskWidgetAdapter = this.target;
        if (cellTaskWidgetAdapter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            cellTaskWidgetAdapter.txtTask = null;
        }
    }
}
