/*
 * List adapter that draws one schedule card per session of a single event day. refresh supplies
 * the sessions. Favourite ids are kept as a separate copy from FavoriteManager, which drives the
 * heart icon. The user's event status is read once at construction and decides whether the
 * favourite, register and online icons appear at all. Favourite toggles go through FavoriteManager
 * with this adapter as the response listener, and its onResponse callbacks update the stored
 * favourites and redraw. getPosition picks a scroll position near the current time when the day is
 * today.
 */
package com.jalnono.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import com.jalnono.eccore.StaticResources;

public class SchedulePageListAdapter extends BaseEcAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack {
    private static class SessionHolder {
        TextView titleView;
        TextView dateView;
        TextView scheduleView;
        TextView roomView;
        TextView speakersView;
        RelativeLayout cardLayout;
        CustomImageView favouriteIcon;
        CustomImageView onlineIcon;
        CustomImageView registerIcon;
        View separatorLine;
        View streamLayout;
        RelativeLayout rootLayout;
        TextView streamView;
    }
    /**
     * refresh replaces this list, so the adapter shows nothing until it is called.
     */
    private ArrayList<Session> mSessionList = new ArrayList<>();
    /**
     * Session ids marked as favourite; getView checks each session's id against this list.
     */
    private ArrayList<String> mSessionFavourite = new ArrayList<>();
    private Context mContext;
    private SchedulePageListAdapter mAdapter;
    private LayoutInflater mInflater;
    private String mEventDayID;
    private String mEventId;
    private int userStatus;
    private IUserRegistrationBack mListenerUserBack;
    private String language;

    public SchedulePageListAdapter(Context context, String eventDayId, String eventId, IUserRegistrationBack listener) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventDayID = eventDayId;
        mEventId = eventId;
        // Stored so the click listener inside getView's anonymous class can pass this adapter to
        // FavoriteManager as its listener.
        mAdapter = this;
        mListenerUserBack = listener;
        language =  Utils.getISOLanguage(mContext);
        // Read only once, so a change in the user's status is not reflected until a new adapter is
        // created.
        userStatus = UserManager.getInstance(mContext).userStatus(mEventId);
    }

    @Override
    public int getCount() {
        return mSessionList.size();
    }

    @Override
    public Session getItem(int position) {
        return mSessionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is derived from the Session object's hashCode rather than from a stored id.
        return getItem(position).hashCode();
    }

    public int getPosition(Context context){
        int pos = 0;
        // With no day id the method returns 0 without touching ORMDays.
        if(!mEventDayID.equals("")) {
            Long day = Long.parseLong(ORMDays.getInstance(context).getDaybyEventDay(mEventDayID).getDay());
            Date myDate = new Date(day * 1000);
            Long today = new Date().getTime();
            // Both dates are formatted in the device's default time zone, because no zone is set
            // on these formatters.
            boolean isToday = new SimpleDateFormat("dd-MM-yyyy").format(today).equals(new SimpleDateFormat("dd-MM-yyyy").format(myDate));
            if (isToday) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    // The loop keeps overwriting pos, so it ends on the last session in list order
                    // that started before now. With starts at 9:00, 10:00 and 11:00 and a current
                    // time of 10:30, the result is 1.
                    if (today > Long.parseLong(mSessionList.get(i).getTime()) * 1000) {
                        pos = i;
                    }
                }
            }
        }
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Session ns = getItem(position);
        // A fresh row is inflated on every call, so each card's holder and listeners are built
        // from scratch instead of reusing convertView.
        convertView = mInflater.inflate(R.layout.item_session_cardview, null);
        final SessionHolder holder = new SessionHolder();
        holder.titleView = convertView.findViewById(R.id.session_tittle);
        holder.dateView = convertView.findViewById(R.id.session_date);
        holder.scheduleView = convertView.findViewById(R.id.session_schedule);
        holder.roomView = convertView.findViewById(R.id.session_room);
        holder.speakersView = convertView.findViewById(R.id.session_ponents);
        holder.cardLayout = convertView.findViewById(R.id.mainlayout);
        holder.favouriteIcon = convertView.findViewById(R.id.session_favourite);
        holder.onlineIcon = convertView.findViewById(R.id.session_online);
        holder.registerIcon = convertView.findViewById(R.id.session_register);
        holder.streamLayout = convertView.findViewById(R.id.rlstream);
        holder.rootLayout = convertView.findViewById(R.id.main);
        holder.streamView = convertView.findViewById(R.id.session_stream);
        holder.separatorLine = convertView.findViewById(R.id.separator_line);
        holder.rootLayout.setBackgroundColor(Color.WHITE);
        convertView.setTag(holder);
        holder.cardLayout.setBackgroundColor(Color.WHITE);
        // The session is stored as the tag so the click listener can read it back from the view it
        // receives.
        holder.favouriteIcon.setTag(ns);
        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session session = (Session) view.getTag();
                // The adapter is passed as the response listener, so the result arrives in one of
                // the onResponse methods below.
                FavoriteManager.getInstance(view.getContext()).manageFavourites(session.getEventId(), 0, session.getId(), mAdapter, mListenerUserBack, null);
                // Reloads favourites straight away, but nothing is redrawn here; the redraw comes
                // from onResponse with an item id.
                refreshFavs();
            }
        });
        holder.titleView.setText(ns.getTitle());
        holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
        if (mSessionFavourite.contains(ns.getId())) {
            holder.favouriteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
        } else {
            holder.favouriteIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
        }   if (ns.getFormattedOpeningCLose(language).equals("")){
                // An empty opening and closing text hides the schedule line instead of showing a
                // blank one.
                holder.scheduleView.setVisibility(View.GONE);
        } else {
            holder.scheduleView.setText(ns.getFormattedOpeningCLose(language));
        }
        // The speaker count is hidden when it is "0" or when the show_num_speakers resource is
        // false.
        if (ns.getNumspeakers().equals("0") || !mContext.getResources().getBoolean(R.bool.show_num_speakers)) {
            holder.speakersView.setVisibility(View.GONE);
        } else {
            // Exactly "1" takes the singular label; any other count, such as "3", takes the
            // plural.
            if (ns.getNumspeakers().equals("1")) {
                holder.speakersView.setText(ns.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speaker));
            } else {
                holder.speakersView.setText(ns.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speakers));
            }
        }
        // The room field holds an id; the displayed name is looked up in ORMRooms for this event.
        if (ns.getRoom() == null || ns.getRoom().equals("")) {
            holder.roomView.setVisibility(View.GONE);
        } else {
            holder.roomView.setVisibility(View.VISIBLE);
            String name = ORMRooms.getInstance(convertView.getContext()).getRoomName(ns.getRoom(), mEventId);
            holder.roomView.setText(name);
        }

        Utils.setStreamColors(ns.getStream(), holder.streamView, holder.titleView, holder.streamLayout);
        holder.separatorLine.setVisibility(View.GONE);
        holder.onlineIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_session_online_24dp), mEventId);
        // status 2: user is logged in for this event
        if(userStatus == StaticResources.USER_STATUS_USER_ATTENDEE) {
            // Inside the attendee branch, the favourite icon still depends on the event's
            // favourites privilege.
            holder.favouriteIcon.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getFavs());
            // A registrable session the user has joined shows the selected register icon, and one
            // not yet joined shows the plain icon; otherwise the register icon keeps its layout
            // visibility.
            if (Boolean.TRUE.equals(ns.isRegistrable()) && Boolean.TRUE.equals(ns.isUserRegister())) {
                holder.registerIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_register_selected), mEventId);
                holder.registerIcon.setVisibility(View.VISIBLE);
            } else if (Boolean.TRUE.equals(ns.isRegistrable())) {
                holder.registerIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_register), mEventId);
                holder.registerIcon.setVisibility(View.VISIBLE);
            }

            // The online icon is shown for online sessions only when they are not registrable or
            // when the user has already registered.
            if ((ns.isRegistrable() && ns.isUserRegister() && ns.isOnlineSession().equals("1")) || (!ns.isRegistrable() && ns.isOnlineSession().equals("1"))) {
                holder.onlineIcon.setVisibleByPrivileges(ns.isOnlineSession() != null && ns.isOnlineSession().equals("1"));
            } else {
                holder.onlineIcon.setVisibility(View.GONE);
            }
        } else {
            // Users without attendee status see none of the three action icons.
            holder.favouriteIcon.setVisibility(View.GONE);
            holder.onlineIcon.setVisibility(View.GONE);
            holder.registerIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void refresh(ArrayList<Session> data) {
        // A new list is built instead of keeping the caller's, so later changes to data do not
        // affect the adapter.
        mSessionList = new ArrayList<>();
        mSessionList.addAll(data);
        refreshFavs();
        notifyDataSetChanged();
    }

    public void refreshFavs() {
        // A new copy of FavoriteManager's favourites replaces the old list on each call.
        mSessionFavourite = new ArrayList<>();
        mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
    }

    @Override
    public void onResponse(Object response, int type) {
        // This callback reloads favourites but does not redraw, so rows update at the next
        // getView.
        refreshFavs();
    }

    @Override
    public void onResponse(Object response, int type, String itemId) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        // Type 1 removes the session from the stored favourites and type 0 adds it; any other type
        // only redraws.
        if (type == 1) {
            favoriteManager.removeSessionFromFavorites(itemId);
        } else if (type == 0) {
            favoriteManager.addSessionToFavorites(itemId, "0");
        }
        notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }
}
