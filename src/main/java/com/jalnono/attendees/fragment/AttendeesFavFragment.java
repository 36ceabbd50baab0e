/*
 * Shows the attendees the user follows for one event, filtered by the text in the search box. The
 * view model owns the data: onRefreshRequest asks it to reload with the current search text, and
 * the LiveData observer pushes each result into the adapter. Reloads start on resume, after every
 * edit of the search box, and from the adapter itself through the IRefreshBack callback this
 * fragment implements. The event id must be in the arguments before onCreate, since the view model
 * and adapter are built from it.
 */
package com.jalnono.attendees.fragment;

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
import com.jalnono.attendees.adapter.AttendeesFavsListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The "Favourites" tab of the attendees: the people the user follows, with a keyword search; the
 * heart unfollows (the adapter asks for a reload when the API answers), a row opens the profile.
 */
public class AttendeesFavFragment extends BaseFragment implements IRefreshBack {

    private String mEventId;
    private AttendeesViewModel viewModel;
    private AttendeesFavsListAdapter mAdapter;
    private RelativeLayout mNoResultsView;
    private EditText mSearch;

    public static AttendeesFavFragment newInstance(String eventId) {
        AttendeesFavFragment fragment = new AttendeesFavFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);
        ListView listView = view.findViewById(R.id.attendees_list);
        mNoResultsView = view.findViewById(R.id.attendees_nores);
        mSearch = view.findViewById(R.id.attendees_search);
        // The last argument, true, is what differs from the "All" tab's view model, which passes
        // false.
        viewModel = new AttendeesViewModel(getActivity().getApplication(), getContext(), mEventId, true);
        // The adapter starts from whatever the LiveData already holds, and it gets this fragment
        // as its reload callback and the empty view to toggle.
        mAdapter = new AttendeesFavsListAdapter(new FirebaseUserOnlineRepository(getContext()),
                viewModel.getAttendeesMutableLiveData().getValue(), getContext(), mEventId, this, mNoResultsView);
        listView.setAdapter(mAdapter);
        viewModel.getAttendeesMutableLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<AttendeeStarred>>() {
            @Override
            public void onChanged(ArrayList<AttendeeStarred> attendees) {
                // Only the rows are updated here; the empty view is handed to refreshFavs and to
                // the adapter instead of being toggled in this observer.
                mAdapter.refresh(attendees);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                AttendeeStarred item = (AttendeeStarred) parent.getAdapter().getItem(position);
                // The profile is opened with the wrapped attendee of the row; the trailing 1 is
                // the same value the "All" tab passes.
                RoutingManager.getInstance().openAttendeeDetailActivity(getActivity(), mEventId, item.getAttendee(), 1);
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change starts a new reload with the whole box text, so fast typing makes
                // one refreshFavs call per change.
                onRefreshRequest();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshRequest();
    }

    @Override
    public void onRefreshRequest() {
        // isAdded skips callbacks that arrive after the fragment has left its activity, such as an
        // adapter answer that comes after navigation away; mSearch and viewModel exist only once
        // onCreateView has run.
        if (isAdded()) viewModel.refreshFavs(mSearch.getText().toString(), mNoResultsView);
    }
}
