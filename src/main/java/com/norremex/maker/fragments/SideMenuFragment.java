/*
 * Shows a side menu that slides in beside a task row, where the user picks a project, toggles
 * tags, sets importance or toggles a reminder for that task. The host calls setup() to hand over
 * the listener, the menu container and the overlay. It calls reset() to build one button per
 * project and per tag from TaskRepository. show() slides the menu in, marks the task's current
 * project and tags, and sizes the menu to the row. Project and tag clicks only change local
 * selection state, while other clicks, such as importance or reminder, report the whole selection
 * through SideMenuListener.onFilterChanged and slide the menu out.
 */
package com.norremex.maker.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.ThemeHelper;

import java.util.ArrayList;
import java.util.Objects;

public class SideMenuFragment extends Fragment implements View.OnClickListener {
  LinearLayout layoutMenuProjects;
  LinearLayout layoutMenuTags;
  ScrollView scrollMenu;
  TextView txtTitleProjects;
  TextView txtTitleTags;
  RelativeLayout overlay;
  private ArrayList<Button> projectButtons;
  private ArrayList<Button> tagButtons;
  /**
   * Position from the latest show(); onClick sends it to the listener before closing, and the
   * closing show(-1, ...) then sets it to -1.
   */
  private int selectedPosition;

  private LinearLayout menuLayout;
  private SideMenuListener listener;
  /**
   * Tag ids of the task being edited, loaded in highlightTask and then changed in place by tag
   * clicks; this same list object is passed to the listener.
   */
  private ArrayList<Integer> selectedTagIds;
  private Button selectedProjectButton;
  /**
   * 0 means no project was clicked since the last report, because onClick resets it to 0 after
   * each report.
   */
  private int selectedProjectId = 0;
  private Task currentTask;
  /**
   * Cleared each time the menu opens and set by any tag click, so the report flags only tag
   * changes made during this opening.
   */
  private boolean tagsChanged;

  /**
   * Relies on the view tags set in populateMenu: project buttons carry their Project and tag
   * buttons carry the tag id. It remembers the matching project button so a later project click
   * can deactivate it.
   */
  private void highlightTask(Task task) {
    for (Button b : projectButtons) {
      Project p = (Project) b.getTag();
      if (p.getLocalId().equals(task.getProjectId())) {
        b.setActivated(true);
        selectedProjectButton = b;
      } else {
        b.setActivated(false);
      }
    }
    // If the repository returns null, the tag buttons keep whatever activated state they had.
    selectedTagIds = TaskRepository.getTagIdsForTask(task.getTaskId());
    for (Button b : tagButtons) {
      Integer tagId = (Integer) b.getTag();
      if (selectedTagIds != null) {
        b.setActivated(selectedTagIds.contains(tagId));
      }
    }
  }

  /**
   * Inflates one button, styles it, makes this fragment its click listener and appends it to the
   * matching section; the caller then sets the text, color and tags.
   */
  private Button createMenuButton(int type) {
    Button btn = (Button) View.inflate(getActivity(), R.layout.button_side_menu, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(2, 5, 3, 5);
    btn.setLayoutParams(params);
    // 40dp is converted to pixels so the minimum height scales with screen density.
    btn.setMinHeight((int) AppHelper.dpToPx(40));
    btn.setOnClickListener(this);
    btn.setTextColor(Color.GRAY);
    btn.setBackground(getResources().getDrawable(R.drawable.selector_side_menu));
    // Type 1 buttons go to the tag section, all others to the project section
    LinearLayout layout = type == 1 ? layoutMenuTags : layoutMenuProjects;
    layout.addView(btn);
    return btn;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.side_menu_fragment, container, false);
    // Fills the five bound layout fields, which must be set before the title colors below are
    // applied.
    ButterKnife.bind(this, v);

    ImageButton btnRemind = v.findViewById(R.id.btn_side_remind);
    // onClick recognises the reminder button by its Boolean tag.
    btnRemind.setTag(true);
    btnRemind.setOnClickListener(this);

    Button importance1 = v.findViewById(R.id.btn_importance_1);
    // The Integer tag is the importance level this button sets, read back in onClick.
    importance1.setTag(1);
    importance1.setOnClickListener(this);

    Button importance2 = v.findViewById(R.id.btn_importance_2);
    importance2.setTag(2);
    importance2.setOnClickListener(this);

    projectButtons = new ArrayList<>();
    tagButtons = new ArrayList<>();
    txtTitleProjects.setBackgroundColor(ThemeHelper.colorPrimary);
    txtTitleTags.setBackgroundColor(ThemeHelper.colorPrimary);
    return v;
  }

  /**
   * position -1 closes the menu. Otherwise the menu opens only if it is hidden, meaning its x is within
   * 30px of the right edge; if it is already open, the call closes it. task must be non-null when
   * opening.
   */
  public void show(int position, Task task, int taskHeight) {
    this.selectedPosition = position;
    float screenWidth = AppHelper.getScreenWidth();
    float dest = screenWidth;
    // Open only when the menu is currently hidden and a task was given; otherwise close it
    if (!(menuLayout.getX() < screenWidth - 30) && position != -1) {
      // For example, with a 1080px screen and 120dp equal to 360px, the menu opens at x = 720. A
      // closing call leaves dest at 1080, which moves the menu fully off screen.
      float width = screenWidth - AppHelper.dpToPx(120);
      tagsChanged = false;
      // Passing false makes the overlay visible before fading it in.
      animateOverlay(false);
      dest = width;
      highlightTask(task);
      // The getView() view takes the height of the task row; requireNonNull throws if getView()
      // returns null.
      ViewGroup.LayoutParams params = Objects.requireNonNull(getView()).getLayoutParams();
      params.height = taskHeight;
      getView().setLayoutParams(params);
      // Kept so importance and reminder clicks can compare against the task's current values.
      currentTask = task;
    }
    menuLayout.animate().translationX(dest).setDuration(200);
  }

  /**
   * Must run before show() or onClick, which use menuLayout, overlay and listener. Overlay clicks
   * are also routed to onClick.
   */
  public void setup(SideMenuListener listener, LinearLayout menuLayout,
                    RelativeLayout overlay) {
    this.listener = listener;
    this.menuLayout = menuLayout;
    this.overlay = overlay;
    this.overlay.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // -1 tells the listener that this click leaves the value as it is.
    int importance = -1;
    int reminder = -1;

    Object tag = v.getTag();
    if (v.getId() == R.id.btn_importance_1 || v.getId() == R.id.btn_importance_2) {
      int value = (Integer) tag;
      // Clicking the level the task already has clears it. With importance 2, button 2 gives 0 and
      // button 1 gives 1.
      importance = currentTask.getImportance() == value ? 0 : value;
    } else if (tag instanceof Boolean) {
      // A task with any reminder text gets 0, and one with none gets 1, so the button toggles.
      if (currentTask.getReminders().length() > 0) {
        reminder = 0;
      } else {
        reminder = 1;
      }
    } else if (tag != null) {
      // Project and tag buttons are told apart by the extra tag stored under R.id.type_sidebutton
      // in populateMenu.
      if (v.getTag(R.id.type_sidebutton).equals("projects")) {
        if (!v.equals(selectedProjectButton)) {
          if (selectedProjectButton != null) {
            selectedProjectButton.setActivated(false);
          }
          selectedProjectButton = (Button) v;
          selectedProjectButton.setActivated(true);
        }
        // The project choice is only stored here and goes out with the next click that reaches the
        // listener call below.
        selectedProjectId = ((Project) tag).getLocalId();
        return;
      } else if (v.getTag(R.id.type_sidebutton).equals("tags")) {
        Integer tagId = (Integer) tag;
        if (selectedTagIds.contains(tagId)) {
          // tagId is an Integer, so this calls remove(Object) and removes the value, not the
          // element at that index.
          selectedTagIds.remove(tagId);
          v.setActivated(false);
        } else {
          selectedTagIds.add(tagId);
          v.setActivated(true);
        }
        tagsChanged = true;
        return;
      }
    }
    listener.onFilterChanged(selectedPosition, selectedProjectId, selectedTagIds,
        importance, reminder, tagsChanged);
    animateOverlay(true);
    show(-1, null, 0);
    // Reset after reporting, so the next report sends 0 unless a project is clicked again.
    selectedProjectId = 0;
  }

  /**
   * Fades the overlay to alpha 0 or 1 over 300ms and gives the hide flag to
   * HideOnAnimationEndListener for the end of the fade.
   */
  private void animateOverlay(boolean hide) {
    float alpha = 1;
    if (hide) {
      alpha = 0f;
    } else {
      overlay.setVisibility(View.VISIBLE);
    }
    overlay.animate().alpha(alpha).setDuration(300).setListener(new HideOnAnimationEndListener(this, hide));
  }

  public void reset() {
    layoutMenuProjects.removeAllViews();
    layoutMenuTags.removeAllViews();
    // Fresh lists replace the old ones, so highlightTask sees only the buttons built below.
    projectButtons = new ArrayList<>();
    tagButtons = new ArrayList<>();
    populateMenu();
  }

  private void populateMenu() {
    for (Project project : TaskRepository.getAllProjects()) {
      Button btn = createMenuButton(0);
      btn.setText(project.getName());
      btn.setTag(R.id.type_sidebutton, "projects");
      btn.setTag(project);
      btn.setTextColor(project.getColorInt());
      projectButtons.add(btn);
    }
    for (Tag tag : TaskRepository.getAllTags()) {
      Button btn = createMenuButton(1);
      btn.setText("#".concat(tag.getName()));
      btn.setTextColor(tag.getColorInt());
      btn.setTag(R.id.type_sidebutton, "tags");
      btn.setTag(tag.getTagId());
      tagButtons.add(btn);
    }
  }

  /**
   * position is the one given to show(). projectId is 0 when no project was clicked. importance and
   * reminder are -1 when this click did not set them.
   */
  public interface SideMenuListener {
    void onFilterChanged(int position, int projectId,
                         ArrayList<Integer> selectedTagIds, int importance, int reminder,
                         boolean tagsChanged);
  }
}
