/*
 * Shows a vertical list through CellListProjectsAdapter, filled with either all projects or tags
 * depending on the mode given to setup. setup should run before the view is created, because it
 * stores the owning TabListsFragment and builds the SwipeController that onCreateView attaches.
 * Without it the mode stays 0, so tags are shown with no swipe handling.
 */
package com.norremex.maker.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norremex.maker.R;
import com.norremex.maker.adapters.CellListProjectsAdapter;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.SwipeController;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends android.support.v4.app.Fragment {

    private RecyclerView recyclerView;
    private int mode;
    private TabListsFragment tabListsFragment;
    private SwipeController helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_projects_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);

        if (recyclerView != null) {
            // Tells the RecyclerView that item changes do not alter its own size, so it can skip
            // full relayouts.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            loadProjects();
            if (helper != null)
                helper.attachTo(recyclerView);
        }
        return rootView;
    }

    public void setup(TabListsFragment tabListsFragment, int mode) {
        this.mode = mode;
        this.tabListsFragment = tabListsFragment;

        helper = new SwipeController(tabListsFragment);
    }

    /**
     * Can be called again to rebuild the adapter. Any exception, including the
     * NullPointerException from calling it before onCreateView, is caught and only logged as an
     * analytics event, leaving the previous adapter in place.
     */
    public void loadProjects() {
        try {
            CellListProjectsAdapter adapter = null;

            if (mode == 1) {
                List<Project> list = TaskRepository.getAllProjects();
                if (list.size() == 0) {
                    // Show a placeholder project when there are none
                    list.add(Project.createPlaceholder());
                }
                adapter = new CellListProjectsAdapter(list, null, tabListsFragment);

            } else {
                // Every mode other than 1 shows tags.
                ArrayList<Tag> list = TaskRepository.getTags(0);
                adapter = new CellListProjectsAdapter(null, list, tabListsFragment);
            }

            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            AnalyticsHelper.logEvent("CellTaskAdapter_listItems");
        }
    }

}
