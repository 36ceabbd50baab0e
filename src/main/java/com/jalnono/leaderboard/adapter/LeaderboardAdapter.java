/*
 * Feeds a ListView with the event's leaderboard, reading the classification and the user's own
 * place from what ECLeaderboardService holds for the event. The constructor requests the list, and
 * each answer, like the answer to the own-place request, calls refresh, which rereads both and
 * redraws. The own-place request needs the user's attendee id; until one can be found, every
 * refresh tries again. Row 0 always exists and shows either the user's place or a placeholder.
 */
package com.jalnono.leaderboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IRefreshToPosition;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LeaderboardAttendee;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.ECLeaderboardService;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Rows of the leaderboard: position 0 is the user's own place, then the classification as
 * ECLeaderboardService has fetched it. Built with the first page and the user's place asked for.
 */
public class LeaderboardAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mEventId;
    private final int type;
    private final IRefreshToPosition mListener;
    /**
     * Replaced, not edited, on each refresh by whatever the service returns for the event.
     */
    private ArrayList<LeaderboardAttendee> rows = new ArrayList<>();
    /**
     * Null until the own place is known; row 0 then shows the unknown-place text.
     */
    private LeaderboardAttendee mine;
    /**
     * Set only when a request is actually sent, which also stops refresh and that request's answer
     * from calling each other without end.
     */
    private boolean myPlaceAsked = false;

    public LeaderboardAdapter(Context context, String eventId, int type, IRefreshToPosition listener) {
        this.mContext = context;
        this.mEventId = eventId;
        this.type = type;
        this.mListener = listener;
        // A failed request leaves the rows as they are; with the initial empty list only row 0 is
        // shown.
        ECLeaderboardService.handleRequestClassificationList(context, eventId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int code) {
                refresh();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** Reads the classification and the user's place again; asks for the place once each opening (each adapter), when it can. */
    public void refresh() {
        rows = ECLeaderboardService.getClassification(mEventId);
        mine = ECLeaderboardService.getMyPlace(mEventId);
        if (!myPlaceAsked) {
            askMyPlace();
        }
        notifyDataSetChanged();
    }

    private void askMyPlace() {
        User user = new DatabaseHandler(mContext).getUser();
        // With no stored user nothing is sent and myPlaceAsked stays false, so the next refresh
        // tries again.
        if (user == null) {
            return;
        }
        String attendeeId = ORMAttendee.getInstance(mContext).getAttendeeId(user.getId(), mEventId);
        // Falls back to the loaded rows, matching on the user id; with no break, the last matching
        // row wins.
        if (attendeeId == null || attendeeId.isEmpty()) {
            for (LeaderboardAttendee row : rows) {
                if (user.getId().equals(row.getUser_id())) {
                    attendeeId = row.getId();
                }
            }
        }
        if (attendeeId == null || attendeeId.isEmpty()) {
            return;
        }
        myPlaceAsked = true;
        ECLeaderboardService.handleRequestMyClassification(mContext, mEventId, attendeeId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int code) {
                refresh();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public int getCount() {
        // One extra row for the user's place: 3 ranked rows give a count of 4, and an empty
        // classification still gives 1.
        return rows.size() + 1;
    }

    @Override
    public LeaderboardAttendee getItem(int position) {
        // Position 0 is the own place; the rest shift down by one, so position 2 maps to
        // rows.get(1).
        return position == 0 ? mine : rows.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_leaderboard, parent, false);
        TextView rank = view.findViewById(R.id.leaderboard_rank);
        TextView name = view.findViewById(R.id.leaderboard_name);
        TextView points = view.findViewById(R.id.leaderboard_points);
        ImageView photo = view.findViewById(R.id.leaderboard_photo);
        LeaderboardAttendee attendee = getItem(position);
        // Every field is blanked, so a recycled view shows nothing stale; row 0 shows the
        // unknown-place text instead of a name.
        if (attendee == null) {
            rank.setText("");
            name.setText(position == 0 ? mContext.getString(R.string.leaderboard_my_place_unknown) : "");
            points.setText("");
            photo.setImageResource(R.drawable.img_user_default);
            return view;
        }
        // Null or non-positive ranks show as blank, so a rank of 0 gives "".
        rank.setText(attendee.getRank() != null && attendee.getRank() > 0 ? String.valueOf(attendee.getRank()) : "");
        // Missing names become empty before trimming: first name null and last name "Ruiz" gives
        // "Ruiz", and both null give "".
        String fullName = ((attendee.getFirst_name() != null ? attendee.getFirst_name() : "") + " "
                + (attendee.getLast_name() != null ? attendee.getLast_name() : "")).trim();
        name.setText(position == 0 ? mContext.getString(R.string.leaderboard_my_place, fullName) : fullName);
        points.setText(attendee.getPointsAsString());
        // With a photo URL the image is cropped to a circle, the default image standing in until
        // it loads; without one the default is set directly.
        if (attendee.getPhoto_url() != null && !attendee.getPhoto_url().isEmpty()) {
            Glide.with(mContext).load(attendee.getPhoto_url()).bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.img_user_default).into(photo);
        } else {
            photo.setImageResource(R.drawable.img_user_default);
        }
        return view;
    }
}
