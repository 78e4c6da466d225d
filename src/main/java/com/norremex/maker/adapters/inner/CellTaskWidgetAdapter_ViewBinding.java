/*
 * ButterKnife unbinder for CellTaskWidgetAdapter. The constructor looks up txt_task under the
 * given view and stores it in txtTask. unbind clears both that field and the stored target.
 */
package com.norremex.maker.adapters.inner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class CellTaskWidgetAdapter_ViewBinding implements Unbinder {
    private CellTaskWidgetAdapter target;

    public CellTaskWidgetAdapter_ViewBinding(CellTaskWidgetAdapter cellTaskWidgetAdapter, View view) {
        this.target = cellTaskWidgetAdapter;
        // findRequiredViewAsType throws if the view is absent or is not a TextView.
        cellTaskWidgetAdapter.txtTask = Utils.findRequiredViewAsType(view, R.id.txt_task, "field 'txtTask'", TextView.class);
    }

    @Override
    public void unbind() {
        CellTaskWidgetAdapter cellTaskWidgetAdapter = this.target;
        // A second unbind call finds target null and throws, so each binding can be released only
        // once.
        if (cellTaskWidgetAdapter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            cellTaskWidgetAdapter.txtTask = null;
        }
    }
}
