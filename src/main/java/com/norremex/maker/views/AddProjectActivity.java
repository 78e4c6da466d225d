/*
 * Lets the user create or edit either a task list (a project) or a tag, depending on the
 * "type_list" extra, with "id_object" above zero meaning edit. onCreate reads both extras and
 * calls setupForType, which shows the mark row only for tags and the delete button only when
 * editing, then fills the form from TaskRepository. The colour picker, the save, cancel and delete
 * buttons, and a pull-down gesture all feed the shared color, colorHex and editId fields. Saving
 * or deleting ends with finishWithResult, which returns the list type to the caller.
 */
package com.norremex.maker.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.notification.ReminderNotifications;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.Objects;

public class AddProjectActivity extends AppCompatActivity implements PtrHandler,
	ColorPickerDialogListener, DeleteProjectDialog.DeleteConfirmListener, View.OnClickListener {

	/**
	 * editId stays 0 for a new item; defaultMark is set to 0 in onCreate and passed unchanged to
	 * DataSync.insertProject.
	 */
	private int editId, defaultMark;
	int listType;
	/**
	 * itemCount is the number of tasks in the edited project and is handed to DeleteProjectDialog.
	 */
	private int color, itemCount;
	/**
	 * Colour as hex without the alpha byte, for example "8b9099"; it stays empty until a colour is
	 * chosen or loaded.
	 */
	private String colorHex;
	Tag tag; Project project;
	View btnDel, dividerDel, dividerMark;
	LinearLayout layoutBtnColor;
	TextView txtBtnColor;
	EditText txtNameProject;
	Spinner spinnerMarks;
	TableRow tableRowMark;
	PtrFrameLayout pull_down_frame;
	
	private void setupForType(){
		// A listType of 1 means a project; any other value is treated as a tag.
		if(listType == 1){
			this.tableRowMark.setVisibility(View.GONE);
			if(this.editId>0){
				this.setTitle(StringResources.getText(R.string.edit_list));
				this.txtNameProject.setHint(StringResources.getText(R.string.enter_name));
				this.project = TaskRepository.getProject(this.editId);
				fillForm(this.project.getName(), this.project.getColorInt(), null);
				this.btnDel.setVisibility(View.VISIBLE);
				this.itemCount = TaskRepository.
					getTasksOfProject(this.project.getLocalId()).size();
			}else{
				this.setTitle(StringResources.getText(R.string.new_list));
			}
		}else{
			this.tableRowMark.setVisibility(View.VISIBLE);
			if(this.editId>0){
				this.setTitle(StringResources.getText(R.string.edit_tag));
				this.txtNameProject.setHint(StringResources.getText(R.string.enter_name));
				this.btnDel.setVisibility(View.VISIBLE);
				this.tag = TaskRepository.getTag(this.editId);
				fillForm(this.tag.getName(), this.tag.getColorInt(), this.tag.getTypeMark());
			}else{
				this.setTitle(StringResources.getText(R.string.new_tag));
			}
		}
		// The dividers copy the visibility of the rows they separate, so they must be set after
		// those rows.
		this.dividerMark.setVisibility(this.tableRowMark.getVisibility());
		this.dividerDel.setVisibility(this.btnDel.getVisibility());
	}
	final void showKeyboard(){
		this.txtNameProject.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.showSoftInput(this.txtNameProject, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	/**
	 * Projects have extra guards: the default project can never be deleted, and the last remaining
	 * project cannot be deleted either.
	 */
	private void confirmDelete(){
		if(this.listType == 1){
			// проверка на возможность удаления - если 1 список в любом случае нельзя удалять
			int countProjects = TaskRepository.getAllProjects().size();
			if(project.hasSameLocalId(TaskRepository.getDefaultProject())){
				this.showMessage(StringResources.getText(R.string.this_list_default));
			}else if(countProjects < 2){
				this.showMessage(StringResources.getText(R.string.need_one_list));
			}else{
				long countTaksInProject = TaskRepository.getTasksOfProject(editId).size();
				// If the project still has tasks, DeleteProjectDialog asks where they should go
				// and comes back through onDeleteConfirmed with the target id.
				if(countTaksInProject != 0){
					new DeleteProjectDialog(this, project, itemCount).show();
					return;
				}else{
					this.showDeleteConfirm(0L);
				}
			}
		}else{
			this.showDeleteConfirm(0L);
		}
	}
	/**
	 * Reads project or tag according to listType, so it needs the matching one to have been loaded
	 * in setupForType.
	 */
	final void showDeletedToast(){
		String message = (listType == 1 ?
			StringResources.getText(R.string.list) + " '" + this.project.getName() + "' " + StringResources.getText(R.string.udalen) :
			StringResources.getText(R.string.tag) + " '" + this.tag.getName() + "' " + StringResources.getText(R.string.udalena)
		);
		Context context = AppController.getAppContext();
		Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
	}
	/**
	 * Generate dialog for confirm delete
	 */
	private void showDeleteConfirm(long reLinkTaskTo){
		// Both buttons share one listener, which carries reLinkTaskTo; this is 0 when no tasks
		// need moving.
		AddProjectDeleteDialogListener listener = new AddProjectDeleteDialogListener(this, reLinkTaskTo);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringResources.getText(R.string.confirm_deletion) + 
				" '"+txtNameProject.getText()+"'").setPositiveButton(StringResources.getText(R.string.delete), 
			listener
		).setNegativeButton(getString(R.string.cancel), 
			listener
		).show();
	}
	private void showMessage(String message){
		class noOpDialogClickListener implements DialogInterface.OnClickListener {
			private final AddProjectActivity parent;
			noOpDialogClickListener(AddProjectActivity p){
				this.parent = p;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way to dismiss it is the OK button, whose listener does
		// nothing else.
		builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", new noOpDialogClickListener(this));
		builder.create().show();
	}
	final void finishWithResult(){
		Intent intent = new Intent();
		// Tells the caller whether a project or a tag changed.
		intent.putExtra("type_list", this.listType);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	private void openColorPicker(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the picker opens; onColorSelected brings it back.
		Objects.requireNonNull(imm).hideSoftInputFromWindow(v.getWindowToken(), 0);
		this.txtNameProject.clearFocus();
		ColorPickerDialog.Builder tempDialog = ColorPickerDialog.newBuilder();
		tempDialog.setDialogType(ColorPickerDialog.TYPE_PRESETS);
		tempDialog.setAllowPresets(true);
		tempDialog.setDialogId(0);
		tempDialog.setColor(this.color);
		tempDialog.setAllowCustom(true);
		tempDialog.setColorShape(ColorShape.CIRCLE);
		tempDialog.show(this);
	}
	@Override
	public void onColorSelected(int dialogId, int color){
		this.txtBtnColor.setTextColor(color);
		this.color = color;
		// Integer.toHexString of an opaque colour has 8 digits, so dropping the first two removes
		// the alpha: 0xff8b9099 gives "ff8b9099", then "8b9099".
		this.colorHex = Integer.toHexString(color).substring(2);
		// The keyboard is reopened 200 ms later through a Handler on the current thread's looper.
		new Handler().postDelayed(new Runnable(){
			public void run(){
				AddProjectActivity.this.showKeyboard();
			}
		}, 200L);
	}
	@Override
	public void onDialogDismissed(int dialogId){
	}
	@Override
	public void onClick(View v){
		this.openColorPicker(v);
	}
	public void onClickCancel(View v){
		this.finish();
	}
	public void onClickDelete(View v){
		this.confirmDelete();
	}
	public void onClickSave(){
		// An empty name saves nothing, but the activity still finishes with RESULT_OK.
		if(this.txtNameProject.getText().toString().length()>0){
			// A new item with no chosen colour still has the empty colorHex, so it gets the
			// fallback colour.
			if(this.colorHex.length()<3)
				this.colorHex = "8b9099";
			if(listType == 1){
				DataSync.insertProject(this.editId, 
					this.txtNameProject.getText().toString(), 
					this.colorHex, this.defaultMark
				);
			}else{
				// save Tag with color
				String selectedMark = Tag.getMarkTypes()[spinnerMarks.getSelectedItemPosition()];
				DataSync.saveTag(editId,
					this.txtNameProject.getText().toString(), 
					this.colorHex, selectedMark, this.tag == null ? 0L : this.tag.getBaseId()
				);
				if(selectedMark.length() > 0){
					// sync cal if mark is setted
					ReminderNotifications.broadcastAction("local_notif_tabtoday", "local_update_cal");
				}
			}
		}
		this.finishWithResult();
	}
	private void fillForm(String name, int color, String markType){
		this.txtBtnColor.setTextColor(color);
		this.txtNameProject.setText(name);
		// The alpha is stripped only when there are more than 6 digits; a colour such as
		// 0x008b9099 already prints as "8b9099".
		this.colorHex = Integer.toHexString(color);
		if(this.colorHex.length() > 6)
			this.colorHex = this.colorHex.substring(2);
		this.color = color;
		if(markType != null){
			// The stored mark string is turned back into a spinner position through its index in
			// Tag.getMarkTypes().
			int markIndex = Arrays.asList(Tag.getMarkTypes()).indexOf(markType);
			this.spinnerMarks.setSelection(markIndex);
		}
	}
	@Override
	public void onDeleteConfirmed(long reLinkTaskTo) {
		this.showDeleteConfirm(reLinkTaskTo);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The view fields, such as pull_down_frame, are used from here on, so the layout setup
		// must come first.
		AppHelper.setupActivity(this, R.layout.activity_add_project);
		DataSync.configurePullToRefresh(this.pull_down_frame);
		this.pull_down_frame.setPtrHandler(this);
		// marks
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
			.createFromResource(this, R.array.marks_for_calendar, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinnerMarks.setAdapter(adapter);
		// other fields
		this.colorHex = "";
		// The starting colour offered by the picker when nothing is loaded; fillForm overwrites it
		// when editing.
		this.color = 0xff00ff00;
		this.defaultMark = 0;
		// Object for edit
		Intent intent = getIntent();
		this.listType = intent.getIntExtra("type_list", 0);
		this.editId = intent.getIntExtra("id_object", 0);
		// Needs listType and editId, so it runs after both have been read from the intent.
		this.setupForType();
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull counts only when the content has moved more than 100 pixels down; shorter pulls
		// just end the refresh.
		if(frame.getContentView().getY() > 100){
			if(this.txtNameProject.length()>0)
				this.onClickSave();
			else
				this.finish();
		}
		// Always ends the refresh, whether or not the pull triggered a save or a close.
		this.pull_down_frame.refreshComplete();
	}
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Pull-down is allowed at any time.
		return true;
	}
}
