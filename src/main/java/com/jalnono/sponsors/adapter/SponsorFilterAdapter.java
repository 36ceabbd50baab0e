/*
 * Shows the sponsor categories of one event as a checkable filter list and tracks which category
 * ids are selected. The constructor loads the categories, drops the one whose id is "0", and
 * parses the incoming filter string into the selected-id list. Tapping a row toggles its id and
 * rebinds all rows so the check icons follow, and getResult turns the current selection back into
 * a filter string.
 */
package com.jalnono.sponsors.adapter;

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
import com.jalnono.eccore.database.ORMSponsorsCategories;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.main.R;

import java.util.ArrayList;

public class SponsorFilterAdapter extends RecyclerView.Adapter<SponsorFilterAdapter.ViewHolder>
{
    private ArrayList<SponsorCategory> mData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Selected category ids, shared by binding, which reads it to choose each icon, and by the row
     * click listener, which edits it.
     */
    private ArrayList<String> result = new ArrayList<>();
    private String eventId = "";

    public SponsorFilterAdapter(Context context, String result, String eventId)
    {
        this.context = context;
        this.eventId = eventId;
        this.mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mData.clear();
        java.util.List<SponsorCategory> items = ORMSponsorsCategories.getInstance(context).getCategoriesOfSponsorsByEventId(eventId);
        mData.addAll(items);

        try
        {
            for (SponsorCategory sponsorCategory : mData)
            {
                if(sponsorCategory.getId().equals("0")) mData.remove(sponsorCategory);
            }
        }
        catch (Exception e)
        {
            // removing while iterating may throw; the removal itself has already taken effect
        }

        this.result = Utils.formatFilterResultToArray(result);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public String getResult()
    {
        // ArrayList.toString yields the bracketed, comma-separated form, for example [3, 7], which
        // is then passed to Utils.formatFilterResult.
        return Utils.formatFilterResult(result.toString());
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        SponsorCategory item = mData.get(position);

        holder.titleText.setText(item.getName());

        if(result.contains(item.getId()))
            holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_selected), this.eventId);
        else
            holder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_default), this.eventId);

        // The id tag is rewritten on every bind, so a recycled holder's click acts on the item it
        // currently shows.
        holder.titleText.setTag(item.getId());
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_filter_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner rather than static, so the click listener can reach the adapter's selection list and
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CustomImageView selectedIcon;
        TextView titleText;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.category_selected);
            titleText = itemView.findViewById(R.id.expandedListItem);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String id = (String)titleText.getTag();
                    // Toggle: a selected id is removed and an unselected one appended, then every
                    // row is rebound to refresh the icons.
                    if(result.contains(id)) result.remove(id);
                    else result.add(id);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
