/*
 * Shows the tasks of one project or tag in a day-page fragment and opens the task editor to add,
 * edit or do tasks. The list kind and object id come from the launching intent and are handed to
 * the fragment and to editor launches that are not do-from-list, so the editor knows which list
 * opened it. Row actions arrive in onItemAction. The side menu records the chosen task in
 * selectedTask, which onFilterChanged later updates through DataSync. Any editor result that
 * carries data reloads the fragment.
 */
package com.norremex.maker.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norremex.maker.R;
import com.norremex.maker.adapters.CellTaskAdapter;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.fragments.DayPageFragment;
import com.norremex.maker.fragments.SideMenuFragment;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.StringResources;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class ListTasksActivity extends android.support.v7.app.AppCompatActivity implements CellTaskAdapter.TaskActionListener,
        DayPageFragment.DayPageListener, SideMenuFragment.SideMenuListener {

    /**
     * Kind of list from the intent: 1 for a project, 2 for a tag.
     */
    private int listType;
    private int objectId;
    private String title;
    private DayPageFragment dayPageFragment;
    private SideMenuFragment sideMenuFragment;
    /**
     * Set when a row's side menu opens; onFilterChanged relies on it having been set first.
     */
    private Task selectedTask;

    LinearLayout layoutSideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.setupActivity(this, R.layout.list_tasks_activity);
        // Missing extras default to 0.
        listType = getIntent().getIntExtra("type_list", 0);
        objectId = getIntent().getIntExtra("id_object", 0);

        // 1 - tasks of a project, 2 - tasks of a tag
        if (listType == 1) {
            title = TaskRepository.getProject(objectId).getName();
        } else if (listType == 2) {
            title = TaskRepository.getTag(objectId).getName();
        }
        // Built from the same list kind and id, so the fragment loads only this project's or this
        // tag's tasks.
        dayPageFragment = DayPageFragment.newInstance(listType, objectId);
        // Create new transaction
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_day_fragment, dayPageFragment, "");
        // commit is asynchronous and attaches the fragment later, so setParentActivity is called
        // on the instance directly.
        transaction.commit();
        dayPageFragment.setParentActivity(this);

        // layoutSideMenu must already be bound here (ListTasksActivity_ViewBinding sets it).
        // Placing it at the screen width puts it just past the right edge, out of sight.
        layoutSideMenu.setX(AppHelper.getScreenWidth());
        RelativeLayout layoutOverlay = findViewById(R.id.layout_side_overlay);
        sideMenuFragment = (SideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_side_menu);
        sideMenuFragment.setup(this, layoutSideMenu, layoutOverlay);
        sideMenuFragment.reset();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_tasks_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens the editor for a new task in this list.
        openTaskEditor(0, false);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollProgress(float progress) {
    }

    @Override
    public void onItemAction(String action, Task task, int position) {
        switch (action) {
            case "menu_side_click":
                // requireNonNull throws if the fragment has no view yet; otherwise the fragment
                // view's height is passed to the side menu.
                sideMenuFragment.show(position, task, Objects.requireNonNull(dayPageFragment.getView()).getHeight());
                selectedTask = task;
                break;
            case "menu_do_it":
                openTaskEditor(task.getTaskId(), true);
                break;
            case "menu_edit":
                openTaskEditor(task.getTaskId(), false);
                break;
            case "menu_done":
                // Status 1 marks the task done; status 0 below marks it not done.
                TaskRepository.setTaskStatus(1, task);
                break;
            case "menu_undone":
                TaskRepository.setTaskStatus(0, task);
                break;
            case "menu_delete":
                TaskRepository.deleteTask(task);
                AppHelper.showLongToast("Удалено: '" + task.getTitle());
                break;
            case "menu_share":
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, task.getTime() + " " + task.getTitle());
                sendIntent.setType("text/plain");
                // The chooser starts only if some app accepts plain text, since startActivity with
                // no match throws ActivityNotFoundException.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Поделиться"));
                }
                break;
        }
    }

    @Override
    public void moveTaskToDate(Date date, Task task) {
    }

    /**
     * Unless doFromList is set, the editor gets the list context (type_add_from 1, list id and
     * kind); a positive taskId also adds the task id and the flag. Example: openTaskEditor(0,
     * false) opens a blank editor for this list, and openTaskEditor(42, true) sends only id_task
     * 42 and do_from_list true.
     */
    private void openTaskEditor(int taskId, boolean doFromList) {
        Intent intent = new Intent(this, AddTaskActivity.class);
        if (!doFromList) {
            intent.putExtra("type_add_from", 1);

            intent.putExtra("id_object", objectId);
            intent.putExtra("type_list", listType);
        }
        if (taskId > 0) {
            intent.putExtra("id_task", taskId);
            intent.putExtra("do_from_list", doFromList);
        }
        startActivityForResult(intent, 0);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onTasksLoaded(int count, boolean isDoneList) {
        if (isDoneList) {
            // With the title Work and 5 tasks, the title reads "Work - 5"; the done list appends
            // the localized done word.
            setTitle(title + " - " + count + " " + StringResources.getString(R.string.done));
        } else {
            setTitle(title + " - " + count);
        }
    }

    @Override
    public void onDateChanged(String date) {
        openTaskEditor(0, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data reloads the list, whatever the request or result code.
        if (data != null) {
            dayPageFragment.refreshTasks();
        }
    }

    @Override
    public void onFilterChanged(int position, int projectId, ArrayList<Integer> tagIds,
                                int importance, int reminder, boolean tagsChanged) {
        // Uses selectedTask's id, so the side menu must have been opened on that task first.
        DataSync.updateTask(this, selectedTask.getTaskId(), projectId, tagIds, importance, reminder);
        dayPageFragment.reloadTasks();
        dayPageFragment.taskAdapter.notifyDataSetChanged();

        // The move notice appears only in project lists, when a positive project id differs from
        // the task's project id.
        if(listType == 1 && projectId > 0 && projectId != selectedTask.getProjectId()) {
            AppHelper.showLongToast("'" + selectedTask.getTitle() + "' перемещена в '"
                    + TaskRepository.getProject(projectId).getName() + "'");
        }
    }
}
