/*
 * Lists tutorial rows in a RecyclerView. The rows come from the JSON config stored under
 * config_tutorial_android, followed by two fixed rows, and a tap opens either a web page or a
 * video screen. onCreateView and the refresh button both rebuild the list through loadTutorials,
 * which replaces the adapter; the policy button opens a fixed page in WebViewActivity.
 */
package com.norremex.maker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.adapters.CellTutorialAdapter;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;
import com.norremex.maker.views.TutorialActivity;
import com.norremex.maker.views.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialListFragment extends Fragment implements CellTutorialAdapter.TutorialItemListener  {

    private RecyclerView recyclerView;
    private ArrayList<String[]> tutorials;

    /**
     * Each "video" row is an array of id or URL, title and subtitle, each field taken as it
     * stands. Bad JSON keeps only the rows parsed before the error.
     */
    private void loadTutorials(String jsonString) {
        // A new list on every load, so refreshing never duplicates rows.
        tutorials = new ArrayList<>();
        // An empty config skips parsing and yields only the two fixed rows.
        if (jsonString.length() > 0) {
            JSONObject jsonobject;
            try {
                jsonobject = new JSONObject(jsonString);
                JSONArray jArray = jsonobject.getJSONArray("video");

                for (int i = 0; i < jArray.length(); i++) {
                    // Each element must itself be an array such as [id, title, subtitle];
                    // getString gives numbers and booleans as their text.
                    JSONArray jvideo = jArray.getJSONArray(i);
                    String[] jvideofields = new String[jvideo.length()];
                    for (int j = 0; j < jvideofields.length; j++) jvideofields[j] = jvideo.getString(j);
                    tutorials.add(jvideofields);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The fixed rows are appended after any config rows, even when parsing failed; the first
        // holds a web URL and the second a bare video id, which onItemClick tells apart.
        String []tutorial_voice = {"http://docs.example/polit_confid/voice_input.html", "Голосовой ввод задач", "Команды и примеры"};
        tutorials.add(tutorial_voice);

        String []tutorial_widget = {"pyy7krF2n6A", "Работа с виджетом", "Добавление, просмотр задач"};
        tutorials.add(tutorial_widget);
        bindAdapter();
    }

    private void bindAdapter() {
        CellTutorialAdapter adapter = new CellTutorialAdapter(tutorials, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_tutorial_list, container, false);

        // ButterKnife.bind creates TutorialListFragment_ViewBinding, which wires the refresh and
        // policy buttons; the list view is looked up directly below.
        ButterKnife.bind(this, view);

        recyclerView = view.findViewById(R.id.recycler_view_tutorial);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String config_tutorial = Setting.getString("config_tutorial_android", "");
        loadTutorials(config_tutorial);
        return view;
    }

    /**
     * Re-reads the stored config, so a value saved since the screen opened shows up without
     * recreating the fragment.
     */
    public void onClickRefresh (View view){
        loadTutorials(Setting.getString("config_tutorial_android", ""));
    }

    public void onClickPolicy (View view) {
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("web_url", "http://docs.example/polit_confid/pol_conf_timetodo_and.html");
        startActivityForResult(i, 0);
    }

    @Override
    public void onItemClick(String idVideo) {

        AnalyticsHelper.logEvent("tutorial_video_clicked");
        // Removes any quotes around the id.
        idVideo = idVideo.replaceAll("\"", "");

        Intent intent;
        String intentParam;
        // Any id containing "http" opens WebViewActivity under web_url; anything else, such as a
        // bare video id, opens TutorialActivity under id_video.
        if (idVideo.contains("http")) {
            intent = new Intent(getActivity(), WebViewActivity.class);
            intentParam = "web_url";
        } else {
            intent = new Intent(getActivity(), TutorialActivity.class);
            intentParam = "id_video";
        }
        intent.putExtra(intentParam, idVideo);
        startActivityForResult(intent, 0);
    }

}
