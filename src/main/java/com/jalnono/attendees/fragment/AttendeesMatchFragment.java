/*
 * Shows the user's matchmaking cards for one event in a horizontal RecyclerView through
 * Matchingadapter. Every resume requests the highlighted attendees from the server and, once they
 * arrive, asks the adapter to reload its data. The fragment's showEmptyView callback is given to
 * the adapter both at construction and on each refresh, and it toggles the text view shown for an
 * empty deck.
 */
package com.jalnono.attendees.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.attendees.adapter.Matchingadapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.main.R;

/**
 * The "Recommended" tab in card style: the matchmaking cards (highlighted attendees) of the user,
 * one after the other; the heart follows the person, the X skips the card, a card opens the profile.
 */
public class AttendeesMatchFragment extends BaseFragment {

    /** Told whether the deck is empty, so the host shows or hides its empty view. */
    public interface IShowEmptyView {
        void OnShowEmptyView(boolean show);
    }

    private String mEventId;
    private Matchingadapter mAdapter;
    private TextView mNoResultsView;
    private final IShowEmptyView showEmptyView = new IShowEmptyView() {
        @Override
        public void OnShowEmptyView(boolean show) {
            // mNoResultsView is set in onCreateView, so this callback may only run once the view
            // exists.
            mNoResultsView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    };

    public static AttendeesMatchFragment newInstance(String eventId) {
        AttendeesMatchFragment fragment = new AttendeesMatchFragment();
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
        View view = inflater.inflate(R.layout.fragment_attendees_match, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.attendees_match_list);
        mNoResultsView = view.findViewById(R.id.attendees_match_no_results);
        // Horizontal orientation lays the cards side by side, scrolling from one to the next.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new Matchingadapter(recyclerView, getActivity(), mEventId, showEmptyView);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ECAttendeesService.handleRequestAttendeeHightlighted(getContext(), mEventId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestCode) {
                // The response object is not used; the adapter reloads from its own source, and
                // isAdded skips the call when the answer comes after the fragment was removed. An
                // error leaves the deck unchanged.
                if (isAdded()) mAdapter.refreshData(showEmptyView);
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
