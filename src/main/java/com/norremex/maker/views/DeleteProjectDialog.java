/*
 * Dialog that confirms deleting a project and lets the user either delete its tasks as well or
 * move them into another project. onCreate binds the views, wires the three buttons and fills the
 * spinner from the repository. onClick reports the choice to the hosting activity through
 * DeleteConfirmListener and then closes the dialog. The spinner entries and the targetIds list are
 * built side by side, so a spinner position maps straight to a project id.
 */
package com.norremex.maker.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.StringResources;

import java.util.ArrayList;
import java.util.List;

public class DeleteProjectDialog extends Dialog implements View.OnClickListener {

    Spinner spinner;
    TextView labelMoveTaskIn;
    Button btnDeleteAndMove;
    Button btnDeleteAll;
    Button btnCancel;

    private final DeleteConfirmListener listener;
    private final Project project;
    private final int taskCount;
    /**
     * Local ids in the same order as the spinner entries; filled by loadProjects.
     */
    private List<Integer> targetIds;

    DeleteProjectDialog(Activity context, Project project, int taskCount) {
        super(context, R.style.DialogSimple);
        this.project = project;
        this.taskCount = taskCount;
        // The hosting activity must implement DeleteConfirmListener, or this cast throws
        // ClassCastException when the dialog is built.
        listener = (DeleteConfirmListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_project_dialog);
        // Must follow setContentView, since binding looks the views up in that content; the
        // listener wiring below needs the bound fields.
        ButterKnife.bind(this);

        btnDeleteAndMove.setOnClickListener(this);
        btnDeleteAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // With taskCount 7, the label reads " (7) " followed by the string resource.
        String text = " (" + taskCount + ") " + StringResources.getString(R.string.perenesti_v);
        labelMoveTaskIn.setText(text);

        loadProjects();
    }

    private void loadProjects() {
        Project defaultProject = TaskRepository.getDefaultProject();
        List<Project> listProjects = TaskRepository.getAllProjects();
        List<String> names = new ArrayList<>();
        targetIds = new ArrayList<>();
        // Example: with projects Home (default), Work and Trips, deleting Work gives both lists in
        // the order Home, Trips.
        for (Project pr : listProjects) {
            // The project being deleted is never offered as a move target.
            if (pr.hasSameLocalId(project))
                continue;
            // The default project is always listed first
            if (pr.hasSameLocalId(defaultProject)) {
                names.add(0, pr.getName());
                targetIds.add(0, pr.getLocalId());
            }
            else {
                names.add(pr.getName());
                targetIds.add(pr.getLocalId());
            }
        }
        // Provide the dataset for the spinner.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(AppController.getAppContext(), android.R.layout.simple_spinner_dropdown_item,
                names);

        // Drop down layout style - list view with radio button
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(spinnerAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete_all) {
            // The delete-all choice sends 0 instead of a project id.
            listener.onDeleteConfirmed(0);
        } else if (view.getId() == R.id.btn_delete_and_move) {
            int selected = spinner.getSelectedItemPosition();
            // The selected position indexes targetIds directly, because names and ids were
            // inserted at the same positions.
            int targetId = targetIds.get(selected);
            listener.onDeleteConfirmed(targetId);
        }
        // Cancel reaches only this line; every button closes the dialog.
        dismiss();
    }

    /**
     * Implemented by the activity that shows the dialog. It receives the chosen project's local
     * id, widened from int, or 0 for delete-all.
     */
    public interface DeleteConfirmListener {
        void onDeleteConfirmed(long targetId);
    }
}
