/*
 * Fills a row of up to five suggestion buttons while the user types: first word and time
 * suggestions, then matching projects prefixed with @, then matching tags prefixed with #. The
 * first updateSuggestions() call looks up the buttons and their separator lines by id. Every call
 * hides all five and shows only the ones it fills. A click passes the button's text and view tag
 * to the hosting activity, which must implement SuggestionListener.
 */
package com.norremex.maker.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SuggestionFragment extends Fragment implements View.OnClickListener {
  private HorizontalScrollView scroller;
  private List<Button> suggestButtons;
  private List<View> lineViews;
  private SuggestionListener listener;
  /**
   * When true, numbers below 60 become minute suggestions and empty input offers the five
   * ten-minute marks.
   */
  public boolean timeMode;

  /**
   * Fills buttons from slot 0 in list order and skips entries that match a word in dontShow,
   * ignoring case. It stops when the buttons or the list run out and returns count plus the number
   * shown.
   */
  private int fillSuggestions(List<String> suggestions, int count, List<String> dontShow) {
    int index = 0;
    // Regular search entries
    for (int pos = 0; pos < suggestions.size() && index < suggestButtons.size(); pos++) {
      Button btn = suggestButtons.get(index);
      View view = lineViews.get(index);
      if (index < suggestions.size()) {
        String suggestion = suggestions.get(pos);
        // A skipped entry does not advance index, so the next entry takes the same button.
        if (!AppHelper.containsIgnoreCase(suggestion, dontShow)) {
          btn.setVisibility(View.VISIBLE);
          view.setVisibility(View.VISIBLE);
          index++;
          count++;
          btn.setText(suggestion);
          btn.setTextColor(Color.WHITE);
        }
      }
    }
    return count;
  }

  /**
   * Returns null unless text is 1 to 4 digits. In timeMode any value under 60 becomes minutes: 5
   * gives ":05" and 45 gives ":45". Otherwise 1 to 23 become hours: 2 gives "02:", "12:", "22:"; 7
   * gives "07:", "17:"; 15 gives "15:". 0 outside timeMode, and values from 24 upward, give null.
   */
  private List<String> parseTimeInput(String text) {
    text = text.trim();
    if (text.length() > 0 && text.length() < 5 && text.matches("^[0-9]*$")) {
      int number = Integer.parseInt(text);
      if (timeMode && number < 60) {
        String suggestion = number + "";
        return Collections.singletonList(":" + (number < 10 ? "0" + suggestion : suggestion));
      } else {
        if (number > 0 && number < 24) {
          String suggestion = number + ":";
          List<String> result;
          if (number < 4) {
            result = Arrays.asList("0" + suggestion, "1" + suggestion, "2" +
                suggestion);
          } else if (number < 10) {
            result = Arrays.asList("0" + suggestion, "1" + suggestion);
          } else {
            result = Collections.singletonList(suggestion);
          }
          return result;
        }
      }
    }
    return null;
  }

  private void hideSuggestions() {
    // Walks the same five slots that findSuggestionViews looked up.
    for (int i = 0; i < 5; i++) {
      suggestButtons.get(i).setVisibility(View.GONE);
      lineViews.get(i).setVisibility(View.GONE);
    }
  }

  private void findSuggestionViews() {
    suggestButtons = new ArrayList<>();
    lineViews = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      // Ids are resolved by name, btn_suggest_1..5 and view_line_1..5, so the layout must define
      // all ten. requireNonNull throws if the fragment's view does not exist yet.
      int rsId = getResources().getIdentifier("btn_suggest_" + (i + 1), "id",
          getActivity().getPackageName());
      Button btnSuggest = Objects.requireNonNull(getView()).findViewById(rsId);
      btnSuggest.setOnClickListener(this);
      suggestButtons.add(btnSuggest);
      rsId = getResources().getIdentifier("view_line_" + (i + 1), "id",
          getActivity().getPackageName());
      View lineSuggest = getView().findViewById(rsId);
      lineViews.add(lineSuggest);
    }
  }

  /**
   * Returns how many buttons it filled. originalString is lowercased and split on spaces into
   * words to skip. limit goes to getSuggestedWords and is then reused as the start slot for tags.
   */
  public int updateSuggestions(String text, int limit, String originalString) {
    if (suggestButtons == null) {
      findSuggestionViews();
    }
    hideSuggestions();
    ArrayList<String> dontShow = new ArrayList<>(Arrays.asList(originalString.toLowerCase().split(" ")));
    int index = 0;

    // Time mode : initial suggestions
    if (text.length() == 0 && timeMode) {
      // Returns before any repository lookup, so empty input in timeMode shows only these marks.
      return fillSuggestions(Arrays.asList(":10", ":20", ":30", ":40", ":50"), 0, dontShow);
    }

    // Word suggestions, plus time suggestions for numeric input
    List<String> suggestions = TaskRepository.getSuggestedWords(text, limit);
    List<String> timeSuggestions = parseTimeInput(text);
    if (timeSuggestions != null) {
      // getSuggestedWords must return a list that accepts addAll.
      suggestions.addAll(timeSuggestions);
    }

    // Generate suggestions
    List<String> vocabulary = TaskRepository.getSuggestions(text);
    suggestions.addAll(vocabulary);

    // Remove duplicates
    suggestions = AppHelper.removeDuplicates(suggestions);
    index = fillSuggestions(suggestions, index, dontShow);

    // Fill remaining with projects
    List<Project> projects = TaskRepository.searchProjects(text);
    // Projects start at slot min(3, suggestions.size()), counted before skipping. For example,
    // with 1 word and 2 projects, projects take slots 1 and 2; with 5 words, they start at slot 3.
    int compareIndex = suggestions.size() > 3 ? 3 : suggestions.size();
    for (int pos = compareIndex; pos < projects.size() + compareIndex
        && pos < suggestButtons.size(); pos++) {
      Button btn = suggestButtons.get(pos);
      View view = lineViews.get(pos);
      Project prj = projects.get(pos - compareIndex);
      btn.setText("@".concat(prj.getName()));
      btn.setTag(prj);
      btn.setVisibility(View.VISIBLE);
      view.setVisibility(View.VISIBLE);
      index++;
    }

    // Fill remaining with tags, in the slots after the projects
    List<Tag> tags = TaskRepository.searchTags(text);
    // Tags start after all found projects, even those that did not fit. For example, start 1 plus
    // 2 projects puts the first tag at slot 3.
    compareIndex += projects.size();
    limit = compareIndex;
    for (int pos = limit; pos < tags.size() + compareIndex && pos < suggestButtons.size(); pos++) {
      Button btn = suggestButtons.get(pos);
      View view = lineViews.get(pos);
      Tag tag = tags.get(pos - compareIndex);
      btn.setText("#".concat(tag.getName()));
      btn.setTag(tag);
      btn.setVisibility(View.VISIBLE);
      view.setVisibility(View.VISIBLE);
      index++;
    }
    // Scrolls back to the first button after each update.
    scroller.scrollTo(0, 0);
    return index;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.suggestions_fragment, container,
        false);
    scroller = v.findViewById(R.id.scroll_suggester);
    return v;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Casting throws ClassCastException if the host activity does not implement
    // SuggestionListener.
    listener = (SuggestionListener) context;
  }

  @Override
  public void onClick(View v) {
    Button btn = (Button) v;
    listener.onSuggestionClick(btn.getText().toString(), btn.getTag());
  }

  public interface SuggestionListener {
    void onSuggestionClick(String text, Object tag);
  }
}
