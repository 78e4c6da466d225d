/*
 * Handles a click on a view in FilterPanelFragment: a view tagged with a Project clears the
 * selected list, and one tagged with a Tag removes that tag's id string from selectedTags. In
 * every case the panel then redraws its selection and announces the filter change.
 */
package com.norremex.maker.fragments;

import android.view.View;

import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;

class FilterPanelClickListener implements View.OnClickListener {

    final FilterPanelFragment panel;

    FilterPanelClickListener(FilterPanelFragment filterPanelFragment) {
        this.panel = filterPanelFragment;
    }

    @Override
    public void onClick(View v) {

        if (v.getTag() instanceof Project) {
            panel.selectedList = null;
        } else if (v.getTag() instanceof Tag) {
            Tag tag = (Tag) v.getTag();
            panel.selectedTags.remove(tag.getTagId().toString());
        }

        panel.refreshSelectedTags();
        panel.notifyFilterChanged();
    }
}
