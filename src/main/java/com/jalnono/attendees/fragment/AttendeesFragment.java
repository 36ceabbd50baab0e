/*
 * Shows an event's attendees as a searchable list. When built with starred true, it shows only the
 * starred attendees from the local table and hides the search box. The view model supplies the
 * list through LiveData, and each update passes through shown(), which picks the rows for the
 * current mode, then goes into the adapter together with the empty-view state. On every resume,
 * two network requests refresh the basic attendee list and the starred list, and each answer
 * triggers a reload with the current search text. The adapter's login requests come back here
 * through IUserRegistrationBack.
 */
package com.jalnono.attendees.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.jalnono.attendees.AttendeesViewModel;
import com.jalnono.attendees.adapter.AttendeesListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendeeStarred;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.request.AttendeeRequest;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The "All" tab of the attendees: every public attendee of the event (starred ones marked), with a
 * keyword search; a heart follows or unfollows, a row opens the profile. Built with starred true
 * (StarredAttendeesFragmentFactory) it shows only the attendees matchmaking starred for the user.
 */
public class AttendeesFragment extends BaseFragment implements IUserRegistrationBack {

    private static final String ARG_STARRED = "starred";

    private String mEventId;
    private boolean starredOnly;
    private AttendeesViewModel viewModel;
    private AttendeesListAdapter mAdapter;
    private RelativeLayout mNoResultsView;
    private EditText mSearch;

    public static AttendeesFragment newInstance(String eventId) {
        return newInstance(eventId, false);
    }

    public static AttendeesFragment newInstance(String eventId, boolean starred) {
        AttendeesFragment fragment = new AttendeesFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putBoolean(ARG_STARRED, starred);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            // getBoolean defaults to false, so a fragment built by the one-argument newInstance
            // shows everyone.
            starredOnly = getArguments().getBoolean(ARG_STARRED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);
        ListView listView = view.findViewById(R.id.attendees_list);
        mNoResultsView = view.findViewById(R.id.attendees_nores);
        mSearch = view.findViewById(R.id.attendees_search);
        Context context = getContext();
        // Here false, and true in the favourites tab, select the view model's mode; the starred
        // filter is applied afterwards by shown(), not by the view model.
        viewModel = new AttendeesViewModel(getActivity().getApplication(), context, mEventId, false);
        // The first rows already pass through shown(), so a starred tab starts from the local
        // starred table rather than from the live data.
        mAdapter = new AttendeesListAdapter(new FirebaseUserOnlineRepository(context), shown(viewModel.getAttendeesMutableLiveData().getValue()),
                context, mEventId, this);
        listView.setAdapter(mAdapter);
        viewModel.getAttendeesMutableLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<AttendeeStarred>>() {
            @Override
            public void onChanged(ArrayList<AttendeeStarred> attendees) {
                // In starred mode the incoming attendees are ignored and the starred table is read
                // again, so every view-model update also refreshes the starred rows.
                ArrayList<AttendeeStarred> list = shown(attendees);
                mAdapter.refreshList(list);
                mNoResultsView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                AttendeeStarred item = (AttendeeStarred) parent.getAdapter().getItem(position);
                RoutingManager.getInstance().openAttendeeDetailActivity(getActivity(), mEventId, item.getAttendee(), 1);
            }
        });
        // The starred rows do not depend on the search text, so the box is hidden in that mode;
        // its watcher stays attached but has no visible input to react to.
        mSearch.setVisibility(starredOnly ? View.GONE : View.VISIBLE);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reload();
            }
        });
        return view;
    }

    /** The starred tab keeps only the attendees the starred table holds for the event. */
    private ArrayList<AttendeeStarred> shown(ArrayList<AttendeeStarred> attendees) {
        // An absent LiveData value becomes an empty list, so the callers can use isEmpty and
        // refreshList without a null check.
        if (!starredOnly) return attendees == null ? new ArrayList<AttendeeStarred>() : attendees;
        return ORMAttendeeStarred.getInstance(getContext()).getStarredAttendees(mEventId);
    }

    private void reload() {
        // The whole search text is passed; the third argument is null.
        viewModel.refresh(mSearch.getText().toString(), mNoResultsView, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One listener serves both requests. Errors are ignored, so a failed request leaves the
        // list as it was, and isAdded skips the reload when an answer arrives after the fragment
        // was removed.
        VolleyResponseListener reloadOnAnswer = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestCode) {
                if (isAdded()) reload();
            }

            @Override
            public void onError(String message) {
            }
        };
        ECAttendeesService.handleRequestBasicAttendeeList(getContext(), mEventId, reloadOnAnswer);
        ORMAttendeeStarred starred = ORMAttendeeStarred.getInstance(getContext());
        // The starred table supplies both the success and the error listener, each built around
        // reloadOnAnswer.
        com.android.volley.Request<?> starredRequest = AttendeeRequest.getAttendeeStarredRequest(
                starred.insertAttendeeListStarredSuccessListener(reloadOnAnswer), starred.createErrorListener(reloadOnAnswer), getContext(), mEventId);
        // The request builder can return null; then nothing is queued, and only the basic list
        // request refreshes the screen.
        if (starredRequest != null) VolleyConnector.getInstance(getContext()).addToRequestQueue(starredRequest);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Login opens without an event id here and with the given one in the next method.
        RoutingManager.getInstance().openMainActivityAndLogin(context, null);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
        RoutingManager.getInstance().openMainActivityAndLogin(context, eventId);
    }
}
