package com.jalnono.attendees.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The attendee directory of the event: every attendee stored for it (refreshed from the API when
 * the screen opens). A tap opens his profile, which returns here (AttendeesFrom 1).
 */
public class AttendeesTabFragment extends Fragment {

    private static final String ARG_EVENT_ID = "eventId";
    private static final String ARG_FROM = "from";

    private String eventId;
    private final ArrayList<Attendee> attendees = new ArrayList<>();
    private ArrayAdapter<Attendee> adapter;
    private TextView noResults;

    public static Fragment newInstance(String eventId, int from) {
        AttendeesTabFragment fragment = new AttendeesTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        args.putInt(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        eventId = getArguments() != null ? getArguments().getString(ARG_EVENT_ID) : null;
        View view = inflater.inflate(R.layout.fragment_attendees_list, container, false);
        ListView list = view.findViewById(R.id.attendees_list);
        noResults = view.findViewById(R.id.attendees_no_results);
        adapter = new AttendeeRowAdapter(getActivity(), attendees);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                RoutingManager.getInstance().openAttendeeDetailActivity(getActivity(), eventId, attendees.get(position), 1);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        ECAttendeesService.handleRequestBasicAttendeeList(getActivity(), eventId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestCode) {
                if (isAdded()) refresh();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void refresh() {
        attendees.clear();
        attendees.addAll(ORMAttendee.getInstance(getActivity()).getAttendeesList(eventId));
        adapter.notifyDataSetChanged();
        noResults.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
