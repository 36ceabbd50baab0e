/*
 * Backs a list of one speaker's sessions, one row per SessionSpeaker in the order given to
 * refresh. Rows keep their views in a SessionHolder tag so a recycled row is only rebound. The
 * hours are formatted with the device language upper-cased, and the room id is turned into a name
 * through the event's room table. The hours and room views collapse when their text is null or
 * empty.
 */
package com.jalnono.speakers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Lists the sessions of a speaker: title, hours and room of each.
 */
public class SessionListAdapter extends BaseAdapter {

    private ArrayList<SessionSpeaker> sessions = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private String mEventId;

    public SessionListAdapter(Context context, String eventId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventId = eventId;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever refresh reorders or shortens the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SessionSpeaker session = sessions.get(position);
        SessionHolder holder;
        // A recycled view whose tag is not a SessionHolder is inflated anew rather than cast.
        if (view == null || !(view.getTag() instanceof SessionHolder)) {
            view = mInflater.inflate(R.layout.item_speaker_session, null);
            holder = new SessionHolder();
            holder.title = (TextView) view.findViewById(R.id.session_tittle);
            holder.schedule = (TextView) view.findViewById(R.id.session_schedule);
            holder.room = (TextView) view.findViewById(R.id.session_room);
            view.setTag(holder);
        } else {
            holder = (SessionHolder) view.getTag();
        }

        holder.title.setText(session.getTitle());

        // The language code is upper-cased before it reaches the formatter, for example "en"
        // becomes "EN".
        String hours = Utils.getFormatedOpenningClose(session.getOpening(), session.getClosing(), Utils.getISOLanguage(mContext).toUpperCase());
        holder.schedule.setText(hours);
        holder.schedule.setVisibility(hours == null || hours.equals("") ? View.GONE : View.VISIBLE);

        // With no room id or no event id the lookup is skipped; the row gets "" and the room view
        // is hidden.
        String room = session.getRoom() == null || mEventId == null ? ""
                : ORMRooms.getInstance(mContext).getRoomName(session.getRoom(), mEventId);
        holder.room.setText(room);
        // A null name from the lookup hides the view as well, so a room missing from the table
        // shows no label.
        holder.room.setVisibility(room == null || room.equals("") ? View.GONE : View.VISIBLE);
        return view;
    }

    static class SessionHolder {
        TextView title;
        TextView schedule;
        TextView room;
    }

    /**
     * Copies the list, so later changes to the caller's list show only after the next refresh.
     */
    public void refresh(ArrayList<SessionSpeaker> list) {
        // A fresh list replaces the old one, so the previous list object is never changed.
        sessions = new ArrayList<>();
        if (list != null) {
            sessions.addAll(list);
        }
        notifyDataSetChanged();
    }
}
