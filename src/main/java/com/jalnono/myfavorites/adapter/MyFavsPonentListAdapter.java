/*
 * Shows an event's favourite speakers as list rows, each with a heart button that removes it.
 * getView binds rows through AttendeeHolder, and the button's listener first checks ORMSpeakers.
 * When online, the listener queues a delete request and also drops the speaker from
 * FavoriteManager immediately; when offline, it drops the speaker and reloads at once. onResponse
 * finishes the online path by reloading from ORMSpeakers for mEventID and asking the owner to
 * refresh. The constructor loads nothing, so rows appear only after refresh is called.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class MyFavsPonentListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    ArrayList<Speaker> speakers = new ArrayList<>();
    private Context mContext;
    private String mEventID = "";
    private LayoutInflater mInflater;
    private IRefreshBack mListenerBack;
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private DatabaseHandler database;

    public MyFavsPonentListAdapter(Context context, String eventId, IRefreshBack listenerBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventId;
        // Points at this adapter, so replies to the delete requests queued in getView arrive in
        // onResponse.
        listener = this;
        mListenerUserback = this;
        mListenerBack = listenerBack;
        database = new DatabaseHandler(context);
    }

    public int getCount() {
        return speakers.size();
    }

    public Speaker getItem(int i) {
        return speakers.get(i);
    }

    /**
     * The row id is taken from the speaker's hashCode, not from its position.
     */
    public long getItemId(int id) {
        return speakers.get(id).hashCode();
    }

    public View getView(int i, View v, ViewGroup vg) {
        final AttendeeHolder holder;
        final Speaker item = getItem(i);
        // The cached lookups are reused only when the recycled view's tag is an AttendeeHolder;
        // anything else gets a fresh item_user_view.
        if (v != null && v.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) v.getTag();
        } else {
            v = mInflater.inflate(R.layout.item_user_view, null);
            holder = new AttendeeHolder();
            holder.photo = (CustomImageView) v.findViewById(com.jalnono.main.R.id.item_image);
            holder.nameText = (TextView) v.findViewById(com.jalnono.main.R.id.item_text1);
            holder.roleText = (TextView) v.findViewById(com.jalnono.main.R.id.item_text2);
            holder.companyText = (TextView) v.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favouriteButton = (CustomImageView) v.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.container = (LinearLayout) v.findViewById(com.jalnono.main.R.id.cw_ll);
            v.setTag(holder);
        }

        holder.container.setBackgroundColor(
                Styles.getInstance().getBackgroundColor(mEventID));
        // The tag carries the bound speaker, so the listener can read it when clicked and act on
        // the row's current item after recycling.
        holder.favouriteButton.setTag(item);
        holder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);

        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Speaker speaker = (Speaker) v.getTag();
                boolean isOnline = Utils.isOnline(v.getContext());
                // Boolean.TRUE.equals treats a null result as false, so clicking a speaker that is
                // not a favourite does nothing.
                if (Boolean.TRUE.equals(ORMSpeakers.getInstance(v.getContext()).isSpeakerFavourite(speaker.getId()))) {
                    if (isOnline) {
                        // Code 3 marks this request for onResponse. The local removal on the next
                        // line happens without waiting for the reply, but the list is reloaded
                        // only once onResponse runs.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, item.getId(), "https://app.example/api/v2/users/%s/like_speaker/%s", 3));
                        FavoriteManager.getInstance(mContext).removePonentFromFavorites(item.getId(), "2");

                    } else {
                        // When offline, the speaker is removed from local favourites and the rows
                        // are reloaded immediately, with no request.
                        FavoriteManager.getInstance(v.getContext()).removePonentFromFavorites(speaker.getId(), "2");

                        MyFavsPonentListAdapter.this.refresh(ORMSpeakers.getInstance(v.getContext()).getMyFavsSpeakerList(mEventID));
                    }
                }
            }
        });
        holder.nameText.setText(item.getFullName());
        holder.roleText.setText(item.getRoleString());
        holder.companyText.setText(item.getCompanyString());
        holder.nameText.setMaxLines(2);
        holder.roleText.setMaxLines(2);
        holder.companyText.setMaxLines(2);

        // The "" prefix makes the argument a String even for a null URL, which becomes "null". The
        // placeholder is the event-tinted default image, and the photo is cropped to a circle.
        Glide.with(this.mContext)
                .load("" + item.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), this.mEventID))
                .bitmapTransform(new CropCircleTransformation(this.mContext)).into(holder.photo);

        return v;
    }

    public void onResponse(Object response, int requestCode, String id) {
        FavoriteManager manager = FavoriteManager.getInstance(mContext);
        // Code 3 removes the speaker from FavoriteManager; every reply then reloads the list and
        // notifies the owner through onRefreshRequest.
        if (requestCode == 3) {
            manager.removePonentFromFavorites(id);
        }
        refresh(ORMSpeakers.getInstance(mContext).getMyFavsSpeakerList(mEventID));

        this.mListenerBack.onRefreshRequest();
    }

    public void onError(String error) {

    }

    /**
     * Refills the existing list in place. A null argument installs a new empty list instead, so
     * refresh(null) makes getCount return 0. notifyDataSetChanged follows in both cases.
     */
    public void refresh(ArrayList<Speaker> sessions) {
        if (sessions != null) {
            if (this.speakers != null) {
                this.speakers.clear();
                this.speakers.addAll(sessions);
            } else {
                this.speakers = new ArrayList();
                this.speakers.addAll(sessions);
            }
        } else {
            this.speakers = new ArrayList();
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the main activity with login through RoutingManager, using the adapter's stored
     * context rather than the one passed in.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLogin(this.mContext);

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    static class AttendeeHolder {
        LinearLayout container;
        TextView companyText;
        CustomImageView favouriteButton;
        CustomImageView photo;
        TextView nameText;
        TextView roleText;

        AttendeeHolder() {
        }
    }
}
