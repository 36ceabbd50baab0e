/*
 * Feeds a ListView of one event's speakers. refresh replaces the whole list, and getView rebinds
 * every field of a recycled row. The adapter is also the listener that FavoriteManager calls back
 * after a heart tap: the answer first updates the local favourites table and then either redraws
 * the rows or, in favourites mode, reloads them from that table. The notes list and the favourites
 * mode are fixed at construction.
 */
package com.jalnono.speakers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.main.R;

import java.util.ArrayList;
import com.jalnono.eccore.StaticResources;

/**
 * Speaker rows (photo, name, role, company) with a favourite heart for attendees and a note mark
 * for the speakers whose id is in the notes list. A heart tap goes through FavoriteManager
 * (type 1); its answer (2 added, 3 removed) redraws the rows, or in the favourites list reloads them.
 */
public class SpeakerListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike {

    private ArrayList<Speaker> speakers = new ArrayList<>();
    private final Context mContext;
    private final String mEventID;
    private final boolean isFromFavs;
    private final IUserRegistrationBack mListenerUserBack;
    private final ArrayList<?> mNotes;
    private final LayoutInflater mInflater;

    /**
     * notes holds the ids of the speakers that have a note; an empty list shows no note marks.
     */
    public SpeakerListAdapter(Context context, String eventId, boolean isFromFavs, IUserRegistrationBack listener, ArrayList<?> notes) {
        super();
        this.mContext = context;
        this.mEventID = eventId;
        this.isFromFavs = isFromFavs;
        this.mListenerUserBack = listener;
        this.mNotes = notes != null ? notes : new ArrayList<String>();
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Speaker getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the speaker object's hashCode, not its position, so it follows the object
        // across a refresh.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeakerHolder holder;
        // Only a view tagged with a SpeakerHolder is reused; any other view is inflated again.
        if (convertView != null && convertView.getTag() instanceof SpeakerHolder) {
            holder = (SpeakerHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_ponent_view, parent, false);
            holder = new SpeakerHolder();
            holder.container = convertView.findViewById(R.id.cw_ll);
            holder.photo = convertView.findViewById(R.id.item_image);
            holder.nameText = convertView.findViewById(R.id.item_text1);
            holder.roleText = convertView.findViewById(R.id.item_text2);
            holder.companyText = convertView.findViewById(R.id.item_text3);
            holder.favouriteButton = convertView.findViewById(R.id.item_favourite);
            holder.noteMark = convertView.findViewById(R.id.item_note);
            convertView.setTag(holder);
        }
        final Speaker item = getItem(position);

        // The background is read from the event's style on every bind, so a recycled row takes the
        // current colour.
        holder.container.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));
        holder.nameText.setText(item.getFullName());
        holder.roleText.setText(item.getRoleString());
        holder.companyText.setText(item.getCompanyString());
        holder.roleText.setVisibility(item.getRoleString() == null || item.getRoleString().equals("") ? View.GONE : View.VISIBLE);
        holder.companyText.setVisibility(item.getCompanyString() == null || item.getCompanyString().equals("") ? View.GONE : View.VISIBLE);

        // The concatenation always hands Glide a String, so a null URL becomes the text "null".
        // The placeholder is the default user image tinted for the event, and the loaded photo is
        // cropped to a circle.
        Glide.with(mContext)
                .load("" + item.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.photo);

        // contains compares with equals, so the ids in the notes list must be of the same type as
        // getId for a mark to show.
        if (mNotes.contains(item.getId())) {
            holder.noteMark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_note), mEventID);
            holder.noteMark.setVisibility(View.VISIBLE);
        } else {
            holder.noteMark.setVisibility(View.GONE);
        }

        // Only attendees see the heart, and its visibility then also depends on the event's
        // favourites privilege; everyone else has it hidden.
        if (UserManager.getInstance(mContext).userStatus(mEventID) == StaticResources.USER_STATUS_USER_ATTENDEE) {
            holder.favouriteButton.setVisibleByPrivileges(getEventPrivileges(mEventID, mContext).getFavs());
            // The heart is filled for a speaker stored as favourite and outlined otherwise.
            if (ORMSpeakers.getInstance(mContext).isSpeakerFavourite(item.getId())) {
                holder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
            } else {
                holder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
            }
            // The tag is set on every bind, so a tap on a recycled row reads the speaker it shows
            // now.
            holder.favouriteButton.setTag(item);
            holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Speaker speaker = (Speaker) v.getTag();
                    // Type 1 marks a speaker like; the answer comes back to onResponse of this
                    // adapter.
                    FavoriteManager.getInstance(v.getContext()).manageFavourites(mEventID, 1, speaker.getId(), SpeakerListAdapter.this, mListenerUserBack, null);
                }
            });
        } else {
            holder.favouriteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null list empties the adapter.
     */
    public void refresh(ArrayList<Speaker> data) {
        // A new list is built rather than clearing the old one, and the caller's list is copied.
        speakers = new ArrayList<>();
        if (data != null) {
            speakers.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isFromFavs() {
        return isFromFavs;
    }

    @Override
    public void onResponse(Object response, int type, String itemId) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        // Type 3 means the like was removed and type 2 that it was added; the local table is
        // updated before any redraw reads it.
        if (type == 3) {
            favoriteManager.removePonentFromFavorites(itemId);
        } else if (type == 2) {
            favoriteManager.addPonentToFavorites(itemId, "0");
        }
        // The favourites list drops a speaker once its like is removed.
        if (isFromFavs) {
            refresh(ORMSpeakers.getInstance(mContext).getMyFavsSpeakerList(mEventID));
        } else {
            // Outside the favourites list a redraw is enough, because getView reads each heart
            // from the updated table.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        // On error nothing was stored, so the redraw puts back the hearts as the table holds them.
        notifyDataSetChanged();
    }

    static class SpeakerHolder {
        LinearLayout container;
        CustomImageView photo;
        TextView nameText;
        TextView roleText;
        TextView companyText;
        CustomImageView favouriteButton;
        CustomImageView noteMark;
    }
}
