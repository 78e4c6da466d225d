/*
 * Shows tutorial entries in a RecyclerView, one cell_tutorial row per string array in items.
 * Binding fills the title and description and stores the entry's first string on the row. It also
 * attaches a TutorialClickListener, which reports clicks to the TutorialItemListener given at
 * construction.
 */
package com.norremex.maker.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norremex.maker.R;

import java.util.ArrayList;

public class CellTutorialAdapter extends RecyclerView.Adapter<CellTutorialAdapter.ViewHolder> {

    private final ArrayList<String[]> items;
    final TutorialItemListener listener;

    public CellTutorialAdapter(ArrayList<String[]> strItems, TutorialItemListener listener) {
        items = strItems;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each array needs at least three entries: index 0 is the tag, 1 the title and 2 the
        // description. A shorter array throws ArrayIndexOutOfBoundsException.
        String[] strings = items.get(position);

        // Double-quote characters are stripped from the title and description, so "\"Lists\""
        // shows as Lists.
        String str = strings[1].replace("\"", "");
        viewHolder.txtTitle.setText(str);

        str = strings[2].replace("\"", "");
        viewHolder.txtDesc.setText(str);

        // The tag holds the entry's id string for the click listener to report.
        viewHolder.itemView.setTag(strings[0]);
        viewHolder.itemView.setOnClickListener(new TutorialClickListener(this));

        // Every row shows the same icon.
        viewHolder.imgView.setImageResource(R.drawable.ic_tab_lists);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cell_tutorial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the tag of the tutorial cell that was clicked.
     */
    public interface TutorialItemListener {
        void onItemClick(String cellNumber);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        TextView txtDesc;

        ImageView imgView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
