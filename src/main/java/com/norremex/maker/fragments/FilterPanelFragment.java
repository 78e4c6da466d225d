/*
 * Filter panel with three tabs (projects, tags and extra options), each filling a flexbox with
 * buttons loaded from TaskRepository. filterMode holds the active tab and decides how
 * toggleSelection treats a tapped button: one project can be selected, any number of tags, or the
 * sort flag is flipped. Every tap on a filter button reports the project, tags and sort flag to
 * the parent through FilterListener and then redraws the row of selected chips. onCreate sets the
 * listener and onCreateView creates the layouts and the tag map, so both must run before any
 * selection.
 */
package com.norremex.maker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.flexbox.FlexboxLayout;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPanelFragment extends Fragment implements
        View.OnClickListener {
    private ImageButton listsButton, tagsButton, filtersButton;
    private View listsLine, tagsLine, filtersLine;
    private FlexboxLayout tagsLayout, selectedLayout;
    private Button selectedTagButton;
    /**
     * 1 means projects, 2 tags and 4 options; updateFilterButtons numbers the options tab 3
     * instead.
     */
    private int filterMode;
    /**
     * Keyed by the tag id as a string, so tapping the same tag again removes it instead of adding
     * a duplicate.
     */
    HashMap<String, Tag> selectedTags;
    /**
     * The single selected project, or null when none is chosen; switching tabs leaves it set.
     */
    Project selectedList;
    /**
     * Sent as the sort argument; it only takes the values 0 and 1.
     */
    private int sortDescending;
    private FilterListener filterListener;
    /**
     * One instance is shared by every chip in selectedLayout.
     */
    private final View.OnClickListener selectedClickListener = new FilterPanelClickListener(this);

    /**
     * Получает текущий выбор фильтра
     */
    public interface FilterListener {
        /**
         * list may be null, and tags is a new list on each call.
         */
        void onFilterChanged(Project list, List<Tag> tags, int sort);
    }

    /**
     * Добавляет кнопку фильтра в панель меток.
     *
     * @param text Текст, отображаемый на кнопке
     * @param color Цвет, назначаемый тексту
     * @param tag Объект, связанный с кнопкой
     */
    private void addTagButton(String text, int color, Object tag) {
        // Inflated without a parent; addView with no params lets FlexboxLayout give it default
        // FlexboxLayout.LayoutParams, which updateFlexItems then casts.
        Button b = (Button) View.inflate(getContext(), R.layout.button_tag_filter, null);
        b.setText(text);
        b.setTextColor(color);
        b.setTag(tag);
        // Highlights the button if it matches the current choice, so reloading a tab keeps the
        // highlight. In mode 2 tag must be a Tag and in mode 1 a Project, or the cast throws; mode
        // 4 applies no highlight.
        switch (filterMode) {
            case 2:
                Tag t = (Tag) tag;
                if (null != selectedTags && selectedTags.containsKey(t.getTagId().toString())) {
                    b.setBackgroundResource(R.drawable.round_corners_selected);
                }
                break;
            case 1:
                Project l = (Project) tag;
                // Compares local ids, so a different Project instance with the same id still
                // counts as selected.
                if (null != selectedList && selectedList.getLocalId().equals(l.getLocalId())) {
                    b.setBackgroundResource(R.drawable.round_corners_selected);
                }
                break;
        }

        b.setOnClickListener(this);
        tagsLayout.addView(b);
    }

    /**
     * Chips added here send taps to selectedClickListener, not to this fragment's onClick.
     */
    private void addSelectedButton(String text, int color, Object tag, int type) {
        Button b = (Button) View.inflate(getContext(), R.layout.button_tag_selected, null);
        b.setText(text);
        b.setTextColor(color);
        b.setTag(tag);
        b.setOnClickListener(selectedClickListener);
        selectedLayout.addView(b);
    }


    /**
     * Выделяет\снимает с кнопки выделение
     * @param v - Выбранный элемент
     */
    private void toggleSelection(View v) {
        switch (filterMode) {
            // Replaces the one selected project and moves the highlight from the last tapped
            // button to this one; tapping the selected project again keeps it selected.
            case 1: {
                selectedList = (Project) v.getTag();
                if (null != selectedTagButton) selectedTagButton.setBackgroundResource(R.drawable.round_corners);
                v.setBackgroundResource(R.drawable.round_corners_selected);
                selectedTagButton = (Button) v;
                break;
            }
            // Toggles the tag: tapping tag 7 adds key "7", and tapping it again removes it.
            case 2: {
                Tag tag = (Tag) v.getTag();
                String key = tag.getTagId().toString();
                if (selectedTags.containsKey(key)) {
                    v.setBackgroundResource(R.drawable.round_corners);
                    selectedTags.remove(key);
                }
                else {
                    v.setBackgroundResource(R.drawable.round_corners_selected);
                    selectedTags.put(key, tag);
                }
                break;
            }
            // Each tap flips sortDescending between 0 and 1; the button's background stays as it
            // is.
            case 4: {
                if (sortDescending > 0) sortDescending = 0;
                else sortDescending = 1;
                break;

            }
        }
        // Runs on every tap, even when nothing changed, so the parent always receives the full
        // current state.
        notifyFilterChanged();
    }

    /**
     * id is 1 for projects, 2 for tags and 3 for options. All lines are first made visible and all
     * buttons dimmed to 0.6, then only the active tab's line is hidden and its button shown at
     * full opacity; id 3, for example, hides filtersLine and lights filtersButton.
     */
    private void updateFilterButtons(int id) {
        listsLine.setVisibility(View.VISIBLE);
        tagsLine.setVisibility(View.VISIBLE);
        filtersLine.setVisibility(View.VISIBLE);
        listsButton.setAlpha(0.6f);
        tagsButton.setAlpha(0.6f);
        filtersButton.setAlpha(0.6f);

        if (id == 1) listsLine.setVisibility(View.INVISIBLE);
        if (id == 2) tagsLine.setVisibility(View.INVISIBLE);
        if (id == 3) filtersLine.setVisibility(View.INVISIBLE);
        if (id == 1) listsButton.setAlpha(1f);
        if (id == 2) tagsButton.setAlpha(1f);
        if (id == 3) filtersButton.setAlpha(1f);
    }

    /**
     * Rebuilds the row from scratch: the project chip first, if any, then one chip per tag in
     * HashMap iteration order, which need not match the order of selection.
     */
    final void refreshSelectedTags() {
        selectedLayout.removeAllViews();
        if (null != selectedList) addSelectedButton(selectedList.getName(), selectedList.getColorInt(), selectedList, 1);
        for (Map.Entry<String, Tag> tagItem : selectedTags.entrySet()) {
            Tag tag = tagItem.getValue();
            addSelectedButton(tag.getName(), tag.getColorInt(), tag, 2);
        }
    }

    private void showFilterOptions() {
        tagsLayout.removeAllViews();
        // The button's tag is the Integer 1; in mode 4 addTagButton never casts it, and
        // toggleSelection only flips the sort flag.
        addTagButton("Выполненные", ThemeHelper.getAppColor(R.color.black_grey), 1);
        updateFlexItems();
    }

    private void loadLists() {
        List<Project> lists = TaskRepository.getAllProjects();
        clearTagsWithAnimation();
        for(Project l : lists) {
            addTagButton(l.getName(),l.getColorInt(), l);
        }
        updateFlexItems();
    }

    private void loadTags() {
        List<Tag> tags = TaskRepository.getTags(0);
        clearTagsWithAnimation();
        for(Tag t : tags) {
            addTagButton(t.getName(), t.getColorInt(), t);
        }
        updateFlexItems();
    }

    /**
     * Empties the flexbox and fades it from 0.3 to full opacity over 300 ms, so the buttons added
     * right after appear with the fade.
     */
    private void clearTagsWithAnimation() {
        tagsLayout.removeAllViews();
        final AlphaAnimation a;
        a = new AlphaAnimation(0.3f, 1f);
        a.setDuration(300);
        tagsLayout.startAnimation(a);
    }

    /**
     * filterListener is assigned only in onCreate(). Before that, this call throws
     * NullPointerException. The tags are copied into a new list on each call.
     */
    final void notifyFilterChanged() {
        List<Tag> tags = new ArrayList<>();
        tags.addAll(selectedTags.values());
        filterListener.onFilterChanged(selectedList, tags, sortDescending);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v; v = inflater.inflate(R.layout.filter_panel_fragment, container, false);
        tagsLayout = v.findViewById(R.id.flexbox_tags);
        selectedLayout = v.findViewById(R.id.flexbox_selected);
        listsButton = v.findViewById(R.id.btn_filter_lists); tagsButton = v.findViewById(R.id.btn_filter_tags); filtersButton = v.findViewById(R.id.btn_filter_filters);
        listsButton.setOnClickListener(this); tagsButton.setOnClickListener(this); filtersButton.setOnClickListener(this);
        listsLine = v.findViewById(R.id.line_type_1); tagsLine = v.findViewById(R.id.line_type_2); filtersLine = v.findViewById(R.id.line_type_3);
        // Opens on the projects tab. selectedTags is created here, so a recreated view starts with
        // no tags selected while selectedList keeps its value.
        filterMode = 1;
        selectedTags = new HashMap<>();
        loadLists();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object returned by getParentFragment() must implement FilterListener, or this cast
        // throws ClassCastException.
        filterListener = (FilterListener) getParentFragment();
    }

    @Override
    public void onClick(View v) {
        int filter;
        // Tab buttons switch filterMode and reload the flexbox; any other view reaching here is a
        // filter button from tagsLayout.
        if (v.getId() == R.id.btn_filter_lists) {
            filterMode = 1;
            loadLists();
            filter = 1;
        } else if (v.getId() == R.id.btn_filter_tags) {
            filterMode = 2;
            loadTags();
            filter = 2;
        } else if (v.getId() == R.id.btn_filter_filters) {
            filterMode = 4;
            showFilterOptions();
            filter = 3;
        } else {
            // The listener is notified inside toggleSelection, before the chips are redrawn.
            toggleSelection(v);
            refreshSelectedTags();
            return;
        }
        
        updateFilterButtons(filter);
    }

    /**
     * Gives each button a flex grow of 1 so leftover space in a row is shared equally; it must run
     * after the buttons are added, since it only touches existing children.
     */
    private void updateFlexItems() {
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View child = tagsLayout.getChildAt(i);
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            lp.setFlexGrow(1f);
            child.setLayoutParams(lp);
        }

    }
}
