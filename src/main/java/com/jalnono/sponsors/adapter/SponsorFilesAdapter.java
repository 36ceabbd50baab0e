/*
 * Backs a list view of sponsor files, showing each file's title and an icon picked from its MIME
 * type. Callers push data in through refresh, which replaces the adapter's list and notifies the
 * view, and getView then reuses row views through a holder kept in the view tag.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.model.Files;
import com.jalnono.main.R;

import java.util.ArrayList;

public class SponsorFilesAdapter extends BaseAdapter
{
    /**
     * Starts empty, so the list shows no rows until refresh is called.
     */
    ArrayList<Files> files = new ArrayList<>();
    private Context mContext;
    private DatabaseHandler database;
    private LayoutInflater mInflater;
    private String mEventID = "";

    public SponsorFilesAdapter(Context context, String eventId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventId;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Files getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return files.get(position).hashCode();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        Files file = getItem(pos);

        PonentsHolder holder;
        // A recycled view is reused only when its tag is a holder; any other view is inflated
        // afresh, and the gray text color is applied only at that point.
        if (view == null || !(view.getTag() instanceof PonentsHolder))
        {
            view = mInflater.inflate(R.layout.item_files_view, null);
            holder = new PonentsHolder();
            holder.image = (CustomImageView) view.findViewById(R.id.file_image);
            holder.text = (TextView) view.findViewById(R.id.file_text);
            holder.text.setTextColor(Color.GRAY);
            view.setTag(holder);
        }
        else
        {
            holder = (PonentsHolder) view.getTag();
        }
        holder.text.setText(file.getTitle());
        holder.text.setMaxLines(2);

        // Checks run in order and the first substring match wins, so for example application/pdf
        // gets the document icon; a type matching none leaves the image as it is.
        if(file.getMime().contains("application"))
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_document), mEventID);
        else
        if(file.getMime().contains("image"))
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_image), mEventID);
        else
        if(file.getMime().contains("text"))
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_text), mEventID);
        else
        if(file.getMime().contains("audio"))
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_audio), mEventID);
        else
        if(file.getMime().contains("video"))
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_video), mEventID);

        return view;
    }

    static class PonentsHolder
    {
        CustomImageView image;
        TextView text;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not alter
     * the rows until refresh is called again.
     */
    public void refresh(ArrayList<Files> filessponsors)
    {
        this.files = new ArrayList<>();
        this.files.addAll(filessponsors);
        notifyDataSetChanged();
    }
}
