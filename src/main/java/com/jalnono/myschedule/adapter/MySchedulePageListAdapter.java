/*
 * Lists the user's favourite sessions for one event day, limited to a selected stream, taken from
 * the view model's getFavsSessions. Every getView inflates a new card showing the title, schedule,
 * speaker count, room name, stream colors and the favourite, registration and online icons.
 * Tapping the favourite icon removes the session locally, also queues a delete-like request when
 * online, and reloads the list. The adapter is its own like listener, so each Volley answer
 * updates FavoriteManager and reloads again. getPosition gives the index of the latest session
 * already started when the listed day is today.
 */
package com.jalnono.myschedule.adapter;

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
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.viewModels.MySchedulePageFragmentViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MySchedulePageListAdapter extends BaseEcAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Replaced as a whole by refresh. The constructor adds to the list that refresh created.
     */
    ArrayList<Session> sessions;
    private Context mContext;
    private String mEventId = "";
    private String mFilteredStreamId;
    private String mEventDayID = "";
    private LayoutInflater mInflater;
    /**
     * mStream is never assigned or read in the code shown here.
     */
    private Stream mStream;
    private DatabaseHandler database;
    private IUserRegistrationBack mListenerUserBack;
    private VolleyResponseListenerLike likelistener;
    private MySchedulePageFragmentViewModel viewModel;
    private String language = "";

    /**
     * The constructor first calls refresh with an empty list and then fills it with
     * getFavsSessions, using an empty first argument, the event day and the selected stream.
     */
    public MySchedulePageListAdapter(Context context, String eventdayId, String eventId, IUserRegistrationBack mlistener, String mSelectedStreamId, MySchedulePageFragmentViewModel viewModel) {
        sessions = new ArrayList<Session>();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mEventDayID = eventdayId;
        this.viewModel = viewModel;
        this.mEventId = eventId;
        this.mFilteredStreamId = mSelectedStreamId;
        this.database = new DatabaseHandler(context);

        // Like requests receive this adapter as their listener, so their answers arrive in
        // onResponse with a session id.
        this.likelistener = this;
        this.mListenerUserBack = mlistener;
        this.refresh(sessions);
        this.notifyDataSetChanged();
        language = Utils.getISOLanguage(context);
        sessions.addAll(viewModel.getFavsSessions("", mEventDayID, mFilteredStreamId));
    }

    @Override
    public Session getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public long getItemId(int position) {
        return sessions.get(position).hashCode();
    }

    /**
     * The day's timestamp from ORMDays is in seconds and is scaled to milliseconds. It is compared
     * with now as a dd-MM-yyyy string. Only on the same date does the loop keep the last index
     * whose start time is before now. For example, at 10:30 with sessions at 9:00, 10:00 and
     * 11:00, it returns 1; on any other day it returns 0. Both timestamps go through
     * Long.parseLong, which throws on non-numeric text.
     */
    public int getPosition(Context context) {
        int position = 0;
        Long timeD = Long.parseLong(ORMDays.getInstance(context).getDaybyEventDay(mEventDayID).getDay()) * 1000;
        Date dateD = new Date(timeD);
        Long timeN = new Date().getTime();
        if (new SimpleDateFormat("dd-MM-yyyy").format(timeN).equals(new SimpleDateFormat("dd-MM-yyyy").format(dateD))) {
            for (int i = 0; i < sessions.size(); i++) {
                if (timeN > (Long.parseLong(sessions.get(i).getTime()) * 1000))
                    position = i;
            }
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Session session = getItem(position);

        // A new row is inflated on every call, so nothing set below can carry over from another
        // session's row.
        convertView = mInflater.inflate(R.layout.item_session_cardview, null);

        SessionHolder holder = new SessionHolder();
        holder.titleText = (TextView) convertView
                .findViewById(R.id.session_tittle);
        holder.dateText = (TextView) convertView
                .findViewById(R.id.session_date);
        holder.scheduleText = (TextView) convertView
                .findViewById(R.id.session_schedule);
        holder.roomText = (TextView) convertView
                .findViewById(R.id.session_room);
        holder.speakersText = (TextView) convertView
                .findViewById(R.id.session_ponents);
        holder.mainLayout = convertView.findViewById(R.id.main);
        holder.favouriteImage = convertView
                .findViewById(R.id.session_favourite);
        holder.streamLayout = convertView.findViewById(R.id.rlstream);
        holder.streamText = convertView
                .findViewById(R.id.session_stream);
        holder.innerLayout = convertView.findViewById(R.id.mainlayout);
        holder.onlineImage = convertView
                .findViewById(R.id.session_online);
        holder.registerImage = convertView
                .findViewById(R.id.session_register);

        holder.innerLayout.setBackgroundColor(Color.WHITE);
        convertView.setTag(holder);
        holder.innerLayout.setBackgroundColor(Color.WHITE);
        holder.mainLayout.setBackgroundColor(Color.WHITE);

        //region FILL DATA
        holder.favouriteImage.setTag(session);
        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database = new DatabaseHandler(view.getContext());
                final Session session = (Session) view.getTag();
                if (Utils.isOnline(view.getContext())) {
                    // When online, a delete-like request with code 1 is queued and the session is
                    // removed locally with "2". When offline, only the local removal happens. In
                    // both cases the list is then reloaded.
                    VolleyConnector.getInstance(view.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(view.getContext(), likelistener, session.getId(), "https://api.example/api/v2/users/%s/like_session/%s", 1));
                    FavoriteManager.getInstance(mContext).removeSessionFromFavorites(session.getId(), "2");

                } else {
                    FavoriteManager.getInstance(mContext).removeSessionFromFavorites(session.getId(), "2");
                }
                // The reload uses the tapped session's own event day, not mEventDayID.
                refresh(viewModel.getFavsSessions("", session.getEvent_day_id(), mFilteredStreamId));
            }
        });

        holder.titleText.setText(session.getTitle());
        holder.titleText.setTypeface(holder.titleText.getTypeface(), Typeface.BOLD);

        // Meetings never show the favourite icon. Other sessions show it according to the event's
        // favourites privilege.
        if (session.isMeeting()) {
            holder.favouriteImage.setVisibility(View.GONE);
        } else {
            holder.favouriteImage.setVisibleByPrivileges(this.getEventPrivileges(mEventId, mContext).getFavs());
            holder.favouriteImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
        }

        if (session.getFormattedOpeningCLose(language).equals("")) {
            holder.scheduleText.setVisibility(View.GONE);
        } else {
            holder.scheduleText.setText(session.getFormattedOpeningCLose(language));
        }

        // The count is hidden when it is "0" or when the show_num_speakers resource is false. "1"
        // uses the singular label, so "3" shows as "3" plus the plural label.
        if (!session.getNumspeakers().equals("0") && mContext.getResources().getBoolean(R.bool.show_num_speakers)) {
            if (session.getNumspeakers().equals("1")) {
                holder.speakersText.setText(session.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speaker));
            } else {
                holder.speakersText.setText(session.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speakers));
            }
        } else {
            holder.speakersText.setVisibility(View.GONE);
        }

        if (session.getRoom() != null && !session.getRoom().equals("")) {
            holder.roomText.setVisibility(View.VISIBLE);
            // The stored room value is turned into a display name for this event through ORMRooms.
            String room = ORMRooms.getInstance(convertView.getContext()).getRoomName(session.getRoom(), mEventId);
            holder.roomText.setText(room);

        } else {
            holder.roomText.setVisibility(View.GONE);
        }

        Utils.setStreamColors(session.getStream(), holder.streamText, holder.titleText, holder.streamLayout);


        holder.onlineImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_session_online_24dp), mEventId);
        // Boolean.TRUE.equals treats a null flag as false. A registered, registrable session gets
        // the selected icon, and a registrable one alone gets the plain icon.
        if (Boolean.TRUE.equals(session.isRegistrable()) && Boolean.TRUE.equals(session.isUserRegister())) {
            holder.registerImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_register_selected), mEventId);
            holder.registerImage.setVisibility(View.VISIBLE);
        } else if (Boolean.TRUE.equals(session.isRegistrable())) {
            holder.registerImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_register), mEventId);
            holder.registerImage.setVisibility(View.VISIBLE);
        }


        // The online icon can show only for online sessions ("1") that are either not registrable
        // or registrable and already registered. For example, an online registrable session the
        // user has not registered for hides it. Even when allowed, privileges still decide
        // visibility.
        if ((session.isRegistrable() && session.isUserRegister() && session.isOnlineSession().equals("1")) || (!session.isRegistrable() && session.isOnlineSession().equals("1"))) {
            holder.onlineImage.setVisibleByPrivileges(session.isOnlineSession() != null && session.isOnlineSession().equals("1"));
        } else {
            holder.onlineImage.setVisibility(View.GONE);
        }

        //endregion

        return convertView;
    }

    @Override
    public void onResponse(Object response, int code) {

    }

    /**
     * Code 1 removes the session from favourites and code 0 adds it with "0". Any other code only
     * reloads. The reload uses the day of the session ORMSchedule finds for the id.
     */
    @Override
    public void onResponse(Object response, int code, String sessionId) {
        FavoriteManager fManager = FavoriteManager.getInstance(mContext);

        if (code == 1) { //delete
            fManager.removeSessionFromFavorites(sessionId);
        } else if (code == 0) //add
            fManager.addSessionToFavorites(sessionId, "0");

        Session meeting = ORMSchedule.getInstance(mContext).getSessionsbyId(sessionId);
        refresh(viewModel.getFavsSessions("", meeting.getEvent_day_id(), mFilteredStreamId));
        notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Login is opened with the adapter's own context; the context argument is not used.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    static class SessionHolder {
        TextView titleText;
        TextView dateText;
        TextView scheduleText;
        TextView roomText;
        TextView speakersText;
        TextView streamText;
        RelativeLayout mainLayout;
        View streamLayout;
        RelativeLayout innerLayout;
        CustomImageView favouriteImage, onlineImage, registerImage;

    }

    /**
     * The given items are copied into a new list, so later changes to the caller's list do not
     * reach the adapter. Observers are then notified.
     */
    public void refresh(ArrayList<Session> sessions) {
        this.sessions = new ArrayList<Session>();
        this.sessions.addAll(sessions);
        this.notifyDataSetChanged();
    }

}
