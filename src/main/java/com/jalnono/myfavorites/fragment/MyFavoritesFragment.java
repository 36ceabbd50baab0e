package com.jalnono.myfavorites.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The user's favourites of the event, from the local like tables: speakers, exhibitors, sponsors
 * and followed attendees, each under its own header. A row opens its detail screen.
 */
public class MyFavoritesFragment extends BaseFragment implements IMenuIconActionBar {

    private String mEventId;
    private ListView mListView;
    private TextView mNoResultsView;
    private ArrayAdapter<String> mAdapter;
    /**
     * What each row of the list stands for: a header (String) or the favourite itself.
     */
    private final ArrayList<Object> mRows = new ArrayList<>();

    public MyFavoritesFragment() {
    }

    public static Fragment newInstance(String eventId) {
        MyFavoritesFragment fragment = new MyFavoritesFragment();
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
        View view = inflater.inflate(R.layout.fragment_my_favorites, container, false);
        mListView = (ListView) view.findViewById(R.id.my_favorites_list);
        mNoResultsView = (TextView) view.findViewById(R.id.my_favorites_noresults);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openRow(mRows.get(position));
            }
        });

        ActionBar actionBar = getDefaultAcctionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            setTitle("my_favourites", mEventId, actionBar, 1);
            setMenuIcon(actionBar, this);
        }
        setFirebaseAnalitycs(mEventId, "");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mRows.clear();
        mAdapter.clear();

        ArrayList<Speaker> speakers = ORMSpeakers.getInstance(getContext()).getMyFavsSpeakerList(mEventId);
        addSection(getString(R.string.my_favorites_speakers), speakers);
        ArrayList<Exhibitor> exhibitors = ORMExhibitor.getInstance(getContext()).getMyFavsExhibitorList(mEventId);
        addSection(getString(R.string.my_favorites_exhibitors), exhibitors);
        ArrayList<Sponsor> sponsors = ORMSponsors.getInstance(getContext()).getMyFavsSponsorsList(mEventId);
        addSection(getString(R.string.my_favorites_sponsors), sponsors);
        ArrayList<Attendee> attendees = ORMAttendee.getInstance(getContext()).getMyFavsAttendeesList(mEventId);
        addSection(getString(R.string.my_favorites_attendees), attendees);

        mAdapter.notifyDataSetChanged();
        mNoResultsView.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addSection(String header, ArrayList<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mRows.add(header);
        mAdapter.add(header.toUpperCase());
        for (Object item : items) {
            mRows.add(item);
            mAdapter.add("    " + rowText(item));
        }
    }

    private String rowText(Object item) {
        if (item instanceof Speaker) {
            return ((Speaker) item).getFullName();
        } else if (item instanceof Exhibitor) {
            return ((Exhibitor) item).getCompanyString();
        } else if (item instanceof Sponsor) {
            return ((Sponsor) item).getTitle();
        } else if (item instanceof Attendee) {
            return ((Attendee) item).getFullName();
        }
        return String.valueOf(item);
    }

    private void openRow(Object item) {
        if (item instanceof Speaker) {
            RoutingManager.getInstance().openSpeakerDetailActivity(getActivity(), (Speaker) item, true);
        } else if (item instanceof Exhibitor) {
            RoutingManager.getInstance().openExhibitorsDetail((Exhibitor) item, getActivity(), mEventId, 6, null, false);
        } else if (item instanceof Sponsor) {
            RoutingManager.getInstance().openSponsorDetailActivity(getActivity(), ((Sponsor) item).getId(), true);
        } else if (item instanceof Attendee) {
            RoutingManager.getInstance().openAttendeeDetailActivity(getActivity(), mEventId, (Attendee) item, 1);
        }
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
