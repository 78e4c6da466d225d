/*
 * Lists repeat tasks in a RecyclerView, one row per task, showing the optional time and title and
 * then the date text with the weekday. The weekday is red when the due date's day type is positive
 * and dark grey otherwise. Each row's menu button gets a RepeatMenuClickListener built from this
 * adapter and the holder. The RepeatsActivity passed in as the context serves as the action
 * listener.
 */
package com.norremex.maker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;
import com.norremex.maker.data.Task;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.views.RepeatsActivity;

import java.util.ArrayList;

/**
 * Repeats adapter class
 */
public class CellRepeatAdapter extends RecyclerView.Adapter<CellRepeatAdapter.ViewHolder> {

    final ArrayList<Task> repeats;
    final Context context;
    final RepeatActionListener listener;

    public CellRepeatAdapter(ArrayList<Task> repeats, Context context) {
        this.repeats = repeats;
        this.context = context;
        // The context must be a RepeatsActivity; any other context makes this cast throw a
        // ClassCastException.
        listener = (RepeatsActivity) context;
    }

    /**
     * Bind data to the views
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Task taskRepeat = repeats.get(position);

        String time = taskRepeat.getTime();
        // An empty time adds no leading space, so the row shows only the title; "09:00" gives
        // "09:00 Title".
        if (time.length() > 0) {
            time = time + " ";
        }
        holder.txtRepeatTask.setText(time.concat(taskRepeat.getTitle()));
        final String weekday = taskRepeat.getWeekday();
        String day_font_color = "#111111";
        final int dayType = DateUtils.getDayType(taskRepeat.getDueDate());
        if (dayType > 0) {
            day_font_color = "#C51D34";
        }
        // The date text and weekday are built as HTML font tags and rendered with Html.fromHtml,
        // so each part can have its own color.
        final String strFinal = "<font color=#111111>" + taskRepeat.getDateText() + "</font>, <font color=" + day_font_color + ">" + weekday + "</font>";
        holder.txtRepeatDate.setText(Html.fromHtml(strFinal));
        // 3-dots menu listener
        holder.btn3dotsMenu.setOnClickListener(new RepeatMenuClickListener(this, holder));
    }

    /**
     * Inflate cell view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_repeat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return repeats.size();
    }

    /**
     * Repeats action listener
     */
    public interface RepeatActionListener {
        void onRepeatMenuClicked(int position, int itemId);
    }

    /**
     * View holder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtRepeatTask;
        TextView txtRepeatDate;
        TextView btn3dotsMenu;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
