/*
 * Binds the repeat row's task text, date text and menu button into CellRepeatAdapter.ViewHolder by
 * resource id, and nulls them on unbind. A missing or wrong-typed view makes construction throw,
 * and a second unbind throws IllegalStateException.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class CellRepeatAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CellRepeatAdapter.ViewHolder target;

    public CellRepeatAdapter$ViewHolder_ViewBinding(CellRepeatAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtRepeatTask = Utils.findRequiredViewAsType(source, R.id.txt_repeat_task, "field 'txtRepeatTask'", TextView.class);
        target.txtRepeatDate = Utils.findRequiredViewAsType(source, R.id.txt_repeat_date, "field 'txtRepeatDate'", TextView.class);
        target.btn3dotsMenu = Utils.findRequiredViewAsType(source, R.id.btn_txt_menu_repeats, "field 'btn3dotsMenu'", TextView.class);
    }

    @Override
    public void unbind() {
        CellRepeatAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.txtRepeatTask = null;
        target.txtRepeatDate = null;
        target.btn3dotsMenu = null;
    }
}
