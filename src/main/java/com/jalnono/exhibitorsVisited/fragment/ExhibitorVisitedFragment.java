/*
 * Lists the exhibitors of one event, filtered by the selected categories and a numeric mode.
 * newInstance stores the event id, mode, category string and map in the arguments through the
 * static getArguments, and onCreate copies them into fields. onCreateView binds the list, the
 * empty-state view and the click handler. Each onResume reloads the rows through refresh(), which
 * takes its data from getExhibitors(); ExhibitorsFavsFragment overrides that method to change only
 * the data source.
 */
package com.jalnono.exhibitorsVisited.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.exhibitors.adapter.ExhibitorListAdapter;
import com.jalnono.exhibitors.useCases.RegisterClickOnExhibitorActionUseCase;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the exhibitor game: all exhibitors (mode 0), the visited ones (1) or the ones not
 * visited yet (2), within the selected categories, with their visited marks.
 */
public class ExhibitorVisitedFragment extends BaseFragment {

    static final String ARG_MODE = "visited_mode";

    private String mEventId;
    private String mResult;
    private HashMap<String, ArrayList<String>> mResultMap;
    private int mode;
    private ExhibitorListAdapter mAdapter;
    private NoResultsView mNoResultsView;

    public ExhibitorVisitedFragment() {
    }

    public static ExhibitorVisitedFragment newInstance(String eventId, int mode, String result, HashMap<String, ArrayList<String>> resultMap) {
        ExhibitorVisitedFragment fragment = new ExhibitorVisitedFragment();
        fragment.setArguments(getArguments(eventId, mode, result, resultMap));
        return fragment;
    }

    /**
     * Static and package-visible so ExhibitorsFavsFragment can build the same Bundle and add its
     * own key. With four parameters it overloads the fragment's own getArguments() rather than
     * clashing with it.
     */
    static Bundle getArguments(String eventId, int mode, String result, HashMap<String, ArrayList<String>> resultMap) {
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt(ARG_MODE, mode);
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT, result);
        args.putSerializable("map", resultMap);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mResult = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
            mResultMap = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("map");
            // A Bundle without the mode key gives 0.
            mode = getArguments().getInt(ARG_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitors, container, false);
        ListView listView = (ListView) view.findViewById(R.id.exhibitors_list);
        mNoResultsView = (NoResultsView) view.findViewById(R.id.no_res_view);
        // The empty-state view takes the event's primary colour.
        mNoResultsView.setColor(Styles.getInstance().getPrimaryColor(mEventId));

        mAdapter = new ExhibitorListAdapter(getContext(), mEventId, false, true);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exhibitor exhibitor = (Exhibitor) parent.getAdapter().getItem(position);
                // The click is recorded only for a logged-in user, but the detail screen opens
                // either way.
                if (StaticResources.getCurrentUser() != null) {
                    new RegisterClickOnExhibitorActionUseCase(view.getContext(), exhibitor.getId(), mEventId).execute();
                }
                RoutingManager.getInstance().openExhibitorsDetail(exhibitor, view.getContext(), mEventId, 5, mResultMap, true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only on creation, lets changes stored while the page was
        // hidden show up, for instance after returning from the detail screen.
        refresh();
    }

    private void refresh() {
        ArrayList<Exhibitor> list = getExhibitors();
        mAdapter.refreshFav();
        mAdapter.refresh(list);
        // A null or empty list shows the no-results view; otherwise the view is GONE and takes no
        // layout space.
        mNoResultsView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private so ExhibitorsFavsFragment can override it. refresh() calls it from onResume
     * on the main thread, so the query runs there too.
     */
    ArrayList<Exhibitor> getExhibitors() {
        return ORMExhibitor.getInstance(getContext()).getExhibitorsListVisited("", mEventId, mResultMap, mResult, mode);
    }
}
