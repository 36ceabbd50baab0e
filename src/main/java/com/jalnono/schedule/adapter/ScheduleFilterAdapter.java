/*
 * Recycler adapter that lists every stream from ORMStream and lets the user toggle each one in or
 * out of a filter. The selected stream ids live in one list that starts from the filter string
 * given to the constructor. Row clicks change that list, onBindViewHolder draws a check from it,
 * and getResult turns it back into a string.
 */
package com.jalnono.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMStream;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.R;

import java.util.ArrayList;

public class ScheduleFilterAdapter extends RecyclerView.Adapter<ScheduleFilterAdapter.ViewHolder> {

    private ArrayList<Stream> mData;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<String> result;
    private String eventId;

    // data is passed into the constructor
    public ScheduleFilterAdapter(Context context, String result, String eventId) {
        this.context = context;
        this.eventId = eventId;
        this.mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mData.clear();
        mData.addAll(ORMStream.getInstance(context).getStreamsByEventId());
        // result holds stream ids as strings; onBindViewHolder and the click handler compare each
        // row's id against it.
        this.result = Utils.formatFilterResultToArray(result);
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_filter_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Stream cs = mData.get(position);
        holder.nameView.setText(cs.getName());
        // Membership decides the icon, so a selected row shows ic_check_selected and the others
        // show ic_check_default.
        if (result.contains(cs.getId())) {
            holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_selected), eventId);
        } else {
            holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_default), eventId);
        }
        // The row's stream id is stored as the tag, and the click handler in ViewHolder reads it
        // back from there.
        holder.nameView.setTag(cs.getId());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomImageView selectedIcon;
        TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.category_selected);
            nameView = itemView.findViewById(R.id.expandedListItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = (String) nameView.getTag();
                    // A click toggles the id: with result ["3"], clicking row "3" empties it and
                    // clicking row "7" gives ["3","7"].
                    if (result.contains(id)) {
                        result.remove(id);
                    } else {
                        result.add(id);
                    }
                    // Every row is rebound, not just the clicked one, so all check icons reflect
                    // the updated list.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public String getResult() {
        // ArrayList.toString gives the bracketed form, for example "[3, 7]", and
        // Utils.formatFilterResult converts it into the filter string.
        return Utils.formatFilterResult(result.toString());
    }
}
