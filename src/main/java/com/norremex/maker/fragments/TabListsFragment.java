/*
 * Shows projects and tags as two tabbed ProjectListFragment pages and routes their actions:
 * opening a task list, editing, adding, or deleting all tasks after a confirm dialog. init() must
 * run after the views are bound. It registers a refresh receiver for "local_notif_projects"
 * broadcasts, builds the pages and links the tabs, and onDestroy unregisters that receiver. The
 * type field follows the selected page and decides whether add, edit and delete act on projects or
 * tags. Results from started activities reload the page named by the returned "type_list" extra.
 */
package com.norremex.maker.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.adapters.CellListProjectsAdapter;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.helpers.SwipeController;
import com.norremex.maker.views.AddProjectActivity;
import com.norremex.maker.views.ListTasksActivity;

import java.util.ArrayList;
import java.util.List;

public class TabListsFragment extends Fragment implements SwipeController.SwipeListener,
    ViewPager.OnPageChangeListener, CellListProjectsAdapter.ProjectActionListener {
  TabLayout tabLayout;
  ViewPager viewPager;
  ProjectListFragment listsFragment;
  // 1 for the lists page, 2 for the tags page
  int type;
  private RefreshReceiver receiver;
  private ProjectListFragment tagsFragment;

  /**
   * projectId is a project id when type is 1 and a tag id otherwise. The message puts the task
   * count in parentheses and the name in quotes, and both buttons share one DeleteTasksListener
   * built from this fragment and the id.
   */
  private void confirmDelete(final int projectId, final String projectName) {
    DeleteTasksListener confirmListener = new DeleteTasksListener(this, projectId);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    int count = (type == 1 ? TaskRepository.getTasksOfProject(projectId)
        : TaskRepository.getTasksOfTag(projectId)).size();
    builder.setMessage(
        StringResources.getString(R.string.confirm_deletion_alltasks)
            + " (" + count + ") " + StringResources.getString(R.string.from)
            + " '" + projectName + "'?")
        .setPositiveButton(StringResources.getString(R.string.delete), confirmListener)
        .setNegativeButton(StringResources.getString(R.string.cancel), confirmListener)
        .show();
  }

  /**
   * Every launch uses request code 0, so onActivityResult tells results apart only by the returned
   * "type_list" extra. addProject passes 0 as the object id.
   */
  private void launchActivity(Intent intent, int mode, int editObject) {
    intent.putExtra("type_list", mode);
    intent.putExtra("id_object", editObject);
    startActivityForResult(intent, 0);
  }

  private void setupPages(ViewPager viewPager) {
    // Page 0 is the lists page set up with type 1, and page 1 is the tags page with type 2,
    // matching onPageSelected.
    ListsPagerAdapter pagerAdapter = new ListsPagerAdapter(getActivity().getSupportFragmentManager());
    listsFragment = new ProjectListFragment();
    listsFragment.setup(this, 1);
    pagerAdapter.addPage(listsFragment, StringResources.getString(R.string.lists));
    tagsFragment = new ProjectListFragment();
    tagsFragment.setup(this, 2);
    pagerAdapter.addPage(tagsFragment, StringResources.getString(R.string.tags));
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.tab_lists_fragment, container,
        false);
    // Only binds the views; pages and tabs are built later by init().
    ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDestroy() {
    // init registers the receiver once per fragment.
    LocalBroadcastManager.getInstance(AppController.getAppContext()).unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  public void onSwipeProgress(float progress) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
    // A result without an intent changes nothing, and neither does a mode other than 1 or 2.
    if (returnedIntent != null) {
      int mode = returnedIntent.getIntExtra("type_list", 0);
      ProjectListFragment fragment;
      switch (mode) {
        case 1:
          fragment = listsFragment;
          break;
        case 2:
          fragment = tagsFragment;
          break;
        default:
          return;
      }
      fragment.loadProjects();
      viewPager.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public void onProjectMenuItemClicked(int projectId, int option, String projectName) {
    switch (option) {
      case R.id.action_delete_tasks:
        confirmDelete(projectId, projectName);
        break;
      case R.id.action_edit_object:
        Intent intent = new Intent(getActivity(), AddProjectActivity.class);
        // Edits use the current tab's type rather than a mode from the page.
        launchActivity(intent, type, projectId);
        break;
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Positions other than 0 and 1 leave type unchanged.
    if (position == 0) {
      type = 1;
    }
    if (position == 1) {
      type = 2;
    }
  }

  @Override
  public void onProjectClicked(int mode, int projectId) {
    Intent intent = new Intent(getActivity(), ListTasksActivity.class);
    launchActivity(intent, mode, projectId);
  }

  @Override
  public void onSwipeCompleted() {
    addProject();
  }

  public void addProject() {
    Intent intent = new Intent(getActivity(), AddProjectActivity.class);
    launchActivity(intent, type, 0);
  }

  public void init() {
    receiver = new RefreshReceiver(this);
    LocalBroadcastManager.getInstance(AppController.getAppContext()).registerReceiver(receiver,
        new IntentFilter("local_notif_projects"));
    // Starts as the lists type, matching the pager's first page.
    type = 1;
    setupPages(viewPager);
    tabLayout.setupWithViewPager(viewPager);
  }

  class ListsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    ListsPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    void addPage(Fragment page, String title) {
      pages.add(page);
      titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
      return pages.get(position);
    }
  }
}
