/*
 * Shows the sponsors marked as favourites for one event, taking the event id from the fragment
 * arguments. onCreateView builds the adapter and fills it from the local database straight away.
 * When online, it then queues a LikeService request, and onResponse reloads the favourites from
 * the database. Offline, refresh reads the database directly. All loading paths clear and refill
 * the same mSponsorsList and pass it to the adapter. onRefreshRequest(SponsorCategory) narrows
 * that list by category, and onResume only shows or hides the no-results view.
 */
package com.jalnono.myfavorites.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myfavorites.adapter.MyFavsSponsorsListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyFavSponsorsFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IRefreshFilterBack {

    public static final String TAG = "MyFavSponsorsFragment";
    private int mLimit = 100;
    private int mOffset = 1;
    private LinkedHashMap<String, Fragment> mFragmentsClone;
    private String mEventId;
    private MyFavsSponsorsListAdapter mAdapter;
    private DatabaseHandler mDatabaseHandler;
    private IRefreshFilterBack mListenerBack;
    private NoResultsView mNoResultsView;
    private MyFavSponsorsFragment mAttendeesFragment;
    private String mParam2;
    /**
     * A single list instance shared by initFromDatabase, refresh and
     * onRefreshRequest(SponsorCategory); each clears it before adding, so a reload replaces the
     * contents instead of appending.
     */
    private ArrayList<Sponsor> mSponsorsList = new ArrayList<Sponsor>();

    private ListView mListView;
    private MyFavSponsorsFragment.OnFragmentInteractionListener mListener;

    public MyFavSponsorsFragment() {
        // Required empty public constructor
    }

    /**
     * The event id goes into the arguments bundle so that onCreate can read it back under the same
     * attendees key, which also lets the system recreate the fragment through the empty
     * constructor.
     */
    public static MyFavSponsorsFragment newInstance(String eventId) {
        MyFavSponsorsFragment fragment = new MyFavSponsorsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * When online, the request is queued with this fragment as listener, so the result arrives in
     * onResponse or onError; the offline branch reloads from the database at once. The request is
     * built from the context and the event id.
     */
    private void serviceCall(int mOffset, int mLimit, String mEventId, boolean b) {

        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(LikeService.getCachedSponsorsRequest(getContext(), this, mEventId));
        } else {
            refresh(getContext(), mEventId);
        }

    }

    /**
     * mAdapter must already exist, because it is dereferenced after the null check on the list;
     * onCreateView creates it before calling this, and onResponse calls this only after that.
     */
    public void initFromDatabase() {
        if (mSponsorsList != null) {
            mSponsorsList.clear();
            mSponsorsList.addAll(ORMSponsors.getInstance(getContext()).getMyFavsSponsorsList(mEventId));
        }
        mAdapter.refresh(mSponsorsList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        // Records the favourites-sponsors state before the event id is read from the arguments.
        saveState(StaticResources.STATE_MYFAVS_SPONSORS);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService("layout_inflater");
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);

        MenuItem filterItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        // Both items are hidden, but the search view below is still configured with the event id
        // and a listener that returns false for every query.
        item.setVisible(false);
        filterItem.setVisible(false);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        setTitle("my_favourites", mEventId, actionBar, 0);


        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });


        sv = (SearchView) item.getActionView();
        setSearchView(sv, mEventId);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_myfav_sponsors, container, false);
        setHasOptionsMenu(true);
        mListView = view.findViewById(com.jalnono.main.R.id.my_sponsors_favs_list);
        mNoResultsView = view.findViewById(com.jalnono.main.R.id.no_res_view);
        CustomImageView accentDecorator = view.findViewById(com.jalnono.main.R.id.no_results_accent);
        accentDecorator.setImageDrawable(getResources().getDrawable(com.jalnono.main.R.drawable.ic_bg_no_data_template), mEventId);
        mAttendeesFragment = this;
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new MyFavsSponsorsListAdapter(getActivity(), mEventId, mNoResultsView);
        mListView.setAdapter(mAdapter);
        // Cached favourites appear at once, before any network result, so the screen is filled
        // even while the request is pending.
        initFromDatabase(); //fill if possibile the list with database elements
        // serviceCall repeats this online check, so both the offline branch here and the one
        // inside serviceCall end in refresh with the same event id.
        if (Utils.isOnline(getContext())) {
            serviceCall(mOffset, mLimit, mEventId, true);
        } else {
            refresh(getContext(), mEventId);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sponsor is looked up by its position in the adapter, and only its id is
                // passed to the detail screen.
                Sponsor item = (Sponsor) parent.getAdapter().getItem(position);
                RoutingManager.getInstance().openSponsorDetailActivity(view.getContext(), item.getId(), true);
            }
        });
        mListenerBack = this;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String message) {
        dismissProgress();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRefreshRequest() {
    }

    @Override
    public void onRefreshRequest(Stream stream) {

    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {
        // Cleared first so that a category change replaces the list. A null category loads
        // getSponsorOrderByCategory for the event instead of the category-filtered favourites
        // query.
        mSponsorsList.clear();
        if (category != null) {
            mSponsorsList.addAll(ORMSponsors.getInstance(getContext()).getMyFavsSponsorsListByCat(category.getId(), mEventId));
        } else {
            mSponsorsList.addAll(ORMSponsors.getInstance(getContext()).getSponsorOrderByCategory(mEventId));
        }
        mAdapter.refresh(mSponsorsList);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        // The list is rebuilt from the database, not from the contents of the response; a response
        // that is not an ArrayList only dismisses the progress indicator.
        if (response instanceof ArrayList) {
            initFromDatabase();
        }
    }

    @Override
    public void onResume() {
        // Favourites are read again here only to set the no-results view: an empty list shows it,
        // while a non-empty or null result hides it.
        ArrayList<Sponsor> sponsors = ORMSponsors.getInstance(getContext()).getMyFavsSponsorsList(mEventId);
        if (sponsors != null && sponsors.size() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * The mEventId parameter shadows the field, so the id passed in drives the query and any
     * adapter created here. The adapter is created only when none exists yet, as when this runs
     * before onCreateView has built one.
     */
    public void refresh(Context ctx, String mEventId) {
        ArrayList<Sponsor> mFavsSponsor = ORMSponsors.getInstance(ctx).getMyFavsSponsorsList(mEventId);
        if (mSponsorsList != null) {
            mSponsorsList.clear();
            mSponsorsList.addAll(mFavsSponsor);
        }
        if (mAdapter == null) {
            mAdapter = new MyFavsSponsorsListAdapter(ctx, mEventId, mNoResultsView);
        }
        mAdapter.refresh(mSponsorsList);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int interactionType);
    }
}
