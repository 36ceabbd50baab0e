/*
 * Shows an event's favourite attendees as list rows and lets the user remove one with the heart
 * button on each row. getView binds a row through AttendeeHolder and gives the button a click
 * listener that reads the attendee from the button's tag. When online, the listener queues a
 * delete request whose reply comes back to onResponse; when offline, it edits FavoriteManager at
 * once. Both paths end in refresh, which reloads the list from ORMAttendee for mEventID and calls
 * notifyDataSetChanged. The constructor leaves attendees empty, so rows appear only after the
 * owner or a removal calls refresh.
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
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;

public class MyFavsAttendeesListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    private Context mContext;
    private String mEventID = "";
    private LayoutInflater mInflater;
    ArrayList<Attendee> attendees = new ArrayList<>();
    /**
     * Holds IDs copied from FavoriteManager by refreshFav, which the constructor runs once.
     */
    ArrayList<String> favouriteAttendeeIds = new ArrayList<>();
    private IRefreshBack listenerBack;
    /**
     * Points at this adapter, so replies to the delete requests queued in getView arrive in
     * onResponse below.
     */
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private DatabaseHandler database;

    public MyFavsAttendeesListAdapter(Context context, String eventid, IRefreshBack back) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mEventID = eventid;
        this.listener = this;
        this.listenerBack = back;
        this.mListenerUserback = this;
        this.database = new DatabaseHandler(context);
        this.refreshFav();
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller sees the rows that later
     * refresh calls fill in.
     */
    public ArrayList<Attendee> getAttendeesList() {
        return attendees;
    }

    public int getCount() {
        return this.attendees.size();
    }

    public Attendee getItem(int i) {
        return this.attendees.get(i);
    }

    /**
     * Derives the row id from the attendee's hashCode instead of from its position.
     */
    public long getItemId(int i) {
        return (long) this.attendees.get(i).hashCode();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final AttendeeHolder attendeeHolder;
        final Attendee obj = getItem(i);
        // A new row is inflated when there is no view to recycle or when the recycled view's tag
        // is not an AttendeeHolder; otherwise the cached view lookups are reused.
        if (view == null || !(view.getTag() instanceof AttendeeHolder)) {
            view = this.mInflater.inflate(R.layout.item_user_view, null);
            attendeeHolder = new AttendeeHolder();
            attendeeHolder.photo = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_image);
            attendeeHolder.nameText = (TextView) view.findViewById(com.jalnono.main.R.id.item_text1);
            attendeeHolder.roleText = (TextView) view.findViewById(com.jalnono.main.R.id.item_text2);
            attendeeHolder.companyText = (TextView) view.findViewById(com.jalnono.main.R.id.item_text3);
            attendeeHolder.favouriteButton = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_favourite);
            attendeeHolder.container = (LinearLayout) view.findViewById(com.jalnono.main.R.id.cw_ll);
            view.setTag(attendeeHolder);
        } else {
            attendeeHolder = (AttendeeHolder) view.getTag();
        }
        // The attendee goes in the button's tag because a recycled row keeps its button. The
        // listener reads the tag at click time, so it acts on the attendee currently bound to that
        // row.
        attendeeHolder.favouriteButton.setTag(obj);
        attendeeHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Attendee attendee = (Attendee) v.getTag();
                boolean isOnline = Utils.isOnline(v.getContext());
                // Boolean.TRUE.equals treats a null answer like false, so clicking an attendee
                // that is not marked as a favourite does nothing.
                if (Boolean.TRUE.equals(ORMAttendee.getInstance(v.getContext()).isAttendeeFavourite(attendee.getUser_id()))) {
                    if (isOnline) {
                        // Request code 7 is what onResponse checks before removing the attendee
                        // locally, so when online the row only goes away after the server answers.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, attendee.getUser_id(), "https://app.example/api/v2/users/%s/follow_user/%s", 7));
                    } else {
                        // When offline, the favourite is dropped locally and the list is reloaded
                        // at once, with no server call.
                        FavoriteManager.getInstance(v.getContext()).removeAttendeeFromFavorites(attendee.getUser_id(), "2");

                        MyFavsAttendeesListAdapter.this.refresh(ORMAttendee.getInstance(v.getContext()).getMyFavsAttendeesList(mEventID));
                    }
                }

            }
        });
        attendeeHolder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        attendeeHolder.container.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));
        if (AppConfig.SURNAME_FIRST) {
            attendeeHolder.nameText.setText(obj.getFullNameLastNameFirst());
        } else {
            attendeeHolder.nameText.setText(obj.getFullName());
        }
        attendeeHolder.roleText.setText(obj.getRoleString());
        attendeeHolder.companyText.setText(obj.getCompanyString());
        // The line limits are set on every bind, so each recycled row shows at most two lines per
        // text.
        attendeeHolder.nameText.setMaxLines(2);
        attendeeHolder.roleText.setMaxLines(2);
        attendeeHolder.companyText.setMaxLines(2);
        // Concatenating with "" hands Glide a String even when the URL is null, which then becomes
        // "null". The placeholder is the default user image tinted for the event, and the loaded
        // photo is circle-cropped.
        Glide.with(this.mContext).load("" + obj.getPhoto_url()).placeholder(Styles.getInstance().getDrawableColorEvent(this.mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), this.mEventID)).bitmapTransform(new CropCircleTransformation(this.mContext)).into(attendeeHolder.photo);
        return view;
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

    public void onResponse(Object response, int requestCode, String id) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(this.mContext);
        // Only code 7, the favourite-removal request from getView, removes the attendee locally.
        // Any reply still reloads the list and tells the owner to refresh.
        if (requestCode == 7) {
            favoriteManager.removeAttendeeFromFavorites(id);
        }
        refresh(ORMAttendee.getInstance(this.mContext).getMyFavsAttendeesList(this.mEventID));

        this.listenerBack.onRefreshRequest();
    }

    public void onError(String error) {
    }

    /**
     * Copies the given list into the existing attendees list, so the instance returned by
     * getAttendeesList stays current. A null argument swaps in a new empty list instead, so
     * refresh(null) makes getCount return 0. Either way, notifyDataSetChanged redraws the rows.
     */
    public void refresh(ArrayList<Attendee> list) {
        if (list != null) {
            if (this.attendees != null) {
                this.attendees.clear();
                this.attendees.addAll(list);
            } else {
                this.attendees = new ArrayList();
                this.attendees.addAll(list);
            }
        } else {
            this.attendees = new ArrayList();
        }
        notifyDataSetChanged();
    }

    /**
     * Reloads the favourite ID list from FavoriteManager and redraws; the rows themselves come
     * only from refresh.
     */
    public void refreshFav() {
        if (this.favouriteAttendeeIds != null) {
            this.favouriteAttendeeIds.clear();
            this.favouriteAttendeeIds.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }
}
