/*
 * Binds the views of a project or tag row into the fields of CellListProjectsAdapter.ViewHolder by
 * resource id, and clears them again on unbind. The constructor fills each field from the row
 * view. Unbind nulls every field and may be called only once.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class CellListProjectsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CellListProjectsAdapter.ViewHolder target;

    /**
     * Every lookup is required: if the layout lacks one of these ids, or the view has another
     * type, ButterKnife throws, so the layout and this field list must change together.
     */
    public CellListProjectsAdapter$ViewHolder_ViewBinding(CellListProjectsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtObjectName = Utils.findRequiredViewAsType(source, R.id.tag_project_name, "field 'txtObjectName'", TextView.class);
        target.txtBtn3DotsMenu = Utils.findRequiredViewAsType(source, R.id.btn_txt_3dots_menu, "field 'txtBtn3DotsMenu'", TextView.class);
        target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", LinearLayout.class);
        target.layoutNoTags = Utils.findRequiredViewAsType(source, R.id.layout_no_tags, "field 'layoutNoTags'", LinearLayout.class);
        target.imgProject = Utils.findRequiredViewAsType(source, R.id.img_project, "field 'imgProject'", ImageView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
        target.viewDividerBottom = Utils.findRequiredView(source, R.id.view_divider_bottom, "field 'viewDividerBottom'");
    }

    @Override
    public void unbind() {
        CellListProjectsAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind fail fast instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtObjectName = null;
        target.txtBtn3DotsMenu = null;
        target.layoutItem = null;
        target.layoutNoTags = null;
        target.imgProject = null;
        target.viewDivider = null;
        target.viewDividerBottom = null;
    }
}
