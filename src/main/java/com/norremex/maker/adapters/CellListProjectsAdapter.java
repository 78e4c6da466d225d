/*
 * Shows either projects or tags in a RecyclerView, chosen once in the constructor by which list is
 * non-null. Each row shows a tinted icon, a name and a menu button, and the object's id is stored
 * as the view tag on both the row and the menu button. Row clicks go to ProjectClickListener and
 * menu clicks go to ProjectMenuClickListener, and both are built from this adapter and its
 * ProjectActionListener. An empty tag list still yields one row, which shows a no-tags
 * placeholder.
 */
package com.norremex.maker.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;

import java.util.List;

/**
 * Projects adapter
 */
public class CellListProjectsAdapter extends RecyclerView.Adapter<CellListProjectsAdapter.ViewHolder> implements View.OnClickListener {
    ProjectActionListener listener;
    private List<Project> projects;
    private List<Tag> tags;
    /**
     * 1 means projects and 2 means tags; it stays 0 if both lists are null.
     */
    int listMode;
    /**
     * Fixed at construction, so later changes to the passed list are not reflected until a new
     * adapter is made.
     */
    private int itemCount;

    public CellListProjectsAdapter(List<Project> projects, List<Tag> tags, ProjectActionListener listener) {
        this.listener = listener;
        if (projects != null) {
            // Working with projects
            this.projects = projects;
            listMode = 1;
            itemCount = projects.size();
        } else if (tags != null) {
            // Working with tags
            this.tags = tags;
            listMode = 2;
            itemCount = tags.size();
            // One extra slot for an empty tag list lets onBindViewHolder show the placeholder row.
            if (tags.size() == 0) {
                itemCount = 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String color;
        int objectId;
        String title;
        boolean isDefault = false;
        if (listMode == 1) {
            // Are we working with projects?
            final Project currentProject = projects.get(position);
            color = currentProject.getColor();
            objectId = currentProject.getLocalId();
            title = currentProject.getName();
            // The project whose id matches the stored default list setting is shown in bold.
            if (objectId == Setting.getIntSetting("pref_common_def_list")) {
                isDefault = true;
            }
            holder.imgProject.setImageResource(R.drawable.icon_project);
        } else {
            // Work with tags
            if (tags.size() == 0) {
                // In the placeholder case the normal item layout is hidden, and the method returns
                // before any text, tint or click listener is set.
                holder.layoutNoTags.setVisibility(View.VISIBLE);
                holder.layoutItem.setVisibility(View.GONE);
                return;
            }
            final Tag currentTag = tags.get(position);
            color = currentTag.getColor();
            objectId = currentTag.getTagId();
            title = currentTag.getName();
            holder.imgProject.setImageResource(R.drawable.icon_tag);
        }
        if (isDefault) {
            // Make default project in bold font
            holder.txtObjectName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.txtObjectName.setTypeface(null, Typeface.NORMAL);
        }
        holder.txtObjectName.setText(title);
        // Stores the object id as the tag of the two views that carry click listeners.
        holder.txtBtn3DotsMenu.setTag(objectId);
        holder.itemView.setTag(objectId);

        // Colors are held as six hex digits without the leading '#'; for example 375778 becomes
        // #375778. A malformed value makes parseColor throw.
        ImageViewCompat.setImageTintList(holder.imgProject, ColorStateList.valueOf(Color.parseColor("#" + color)));
        holder.itemView.setOnClickListener(new ProjectClickListener(this));

        // Only the last row shows the bottom divider; with 3 items, position 2 does.
        if (position == itemCount - 1) {
            holder.viewDivider.setVisibility(View.GONE);
            holder.viewDividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
            holder.viewDividerBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_list_projects, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Project action listener
     */
    public interface ProjectActionListener {
        /**
         * projectId is the row's project or tag id and itemId the chosen popup menu item.
         */
        void onProjectMenuItemClicked(int projectId, int itemId, String title);

        void onProjectClicked(int listMode, int projectId);
    }

    /**
     * Class for the list object (item view)
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtObjectName;
        TextView txtBtn3DotsMenu;
        LinearLayout layoutItem;
        LinearLayout layoutNoTags;
        ImageView imgProject;
        View viewDivider;
        View viewDividerBottom;

        ViewHolder(View itemView, ProjectActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reassigns the adapter's listener to the same one the adapter passed in from
            // onCreateViewHolder.
            CellListProjectsAdapter.this.listener = listener;
            txtBtn3DotsMenu.setOnClickListener(new ProjectMenuClickListener(this, CellListProjectsAdapter.this));
        }

    }
}
