/*
 * Lists the attendees of one event who can be chatted with, read from the local attendee table
 * without the user's own entry, and opens a chat with the tapped one. onCreateView builds the list
 * and adapter once. onResume refills the shared attendees list each time the screen returns and
 * hands it to the adapter. The click handler reads that same list by position, so rows and taps
 * stay in step.
 */
package com.jalnono.attendees.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnono.attendees.adapter.AttendeesChatListAdapter;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Picks someone to start a chat with: the attendees of the event who can chat, the user himself
 * left out. A tap opens the conversation.
 */
public class AttendeesChatFragment extends Fragment {

    private static final String ARG_EVENT_ID = "eventId";

    private String eventId;
    private final ArrayList<Attendee> attendees = new ArrayList<>();
    private AttendeesChatListAdapter adapter;
    private TextView noResults;

    public static Fragment newInstance(String eventId) {
        AttendeesChatFragment fragment = new AttendeesChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The event id comes only from the arguments set by newInstance; a fragment made any other
        // way gets null and queries with it.
        eventId = getArguments() != null ? getArguments().getString(ARG_EVENT_ID) : null;
        View view = inflater.inflate(R.layout.fragment_attendees_list, container, false);
        ListView list = view.findViewById(R.id.attendees_list);
        noResults = view.findViewById(R.id.attendees_no_results);
        adapter = new AttendeesChatListAdapter(new FirebaseUserOnlineRepository(getActivity()), getActivity(), eventId, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position indexes the fragment's own attendees list, the one last passed to
                // adapter.refresh, and the chat is opened by the attendee's user id rather than
                // the attendee id.
                RoutingManager.getInstance().openChatActivity(getActivity(), attendees.get(position).getUser_id(), eventId, 0);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = ORMUser.getInstance(getActivity()).getUser();
        attendees.clear();
        // The list leaves out the user's own attendee entry of the event.
        String selfAttendeeId = user == null ? "" : ORMAttendee.getInstance(getActivity()).getAttendeeId(user.getId(), eventId);
        // A missing user and a missing attendee row both end up as an empty id, so the chat-list
        // query always receives a string to leave out.
        attendees.addAll(ORMAttendee.getInstance(getActivity()).getAttendeesChatList(eventId, selfAttendeeId == null ? "" : selfAttendeeId));
        adapter.refresh(attendees, true);
        // The empty view follows the refreshed list: shown for zero rows, gone otherwise.
        noResults.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
