/*
 * Lists the exhibitors marked as favourites for one event. The adapter is created in onResume and
 * in refresh, not in onCreateView, so the list view gets its working adapter only once the
 * fragment resumes. When online, onCreateView queues a LikeService request, and onResponse reloads
 * the favourites from the database into mPonentsList. checkIfnoresults shows or hides the
 * no-results view for whatever list is about to be displayed. The search view hides the action
 * bar's custom view while open and restores it on close.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myfavorites.adapter.MyFavsExhibitorListAdapter;

import java.util.ArrayList;

public class MyFavsExhibitorsFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IMenuIconActionBar {
    public static final String TAG = "MyFavsExhibitorsFragment";

    private String mEventId;
    /**
     * Only onResponse fills this field. onRefreshRequest, onResume and refresh each declare a
     * local list with the same name that shadows it.
     */
    private ArrayList<Exhibitor> mPonentsList = new ArrayList<>();
    private MyFavsExhibitorListAdapter mAdapter;
    private ListView mListView;
    private DatabaseHandler mDatabaseHandler;
    private OnFragmentInteractionListener mListener;
    private RelativeLayout mNoResultsView;
    private LinearLayout mAttendeefilter;
    private MenuItem menuSearchItem;

    private int filterSelected = 0;


    /**
     * Each text change re-queries the database with getExhibitorsList, passing null, an empty
     * string and the typed text, and replaces the adapter contents with the result. Returning
     * false leaves the default SearchView handling in place.
     */
    SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String userInput) {
            ArrayList<Exhibitor> filteredList = new ArrayList<>();
            filteredList = ORMExhibitor.getInstance(getContext()).getExhibitorsList(mEventId, null, "", userInput);
            mAdapter.refresh(filteredList);
            return false;
        }
    };
    /**
     * Shows the no-results view for an empty list and hides it otherwise, then returns the same
     * list so callers can pass it straight to adapter.refresh. A null list throws on size(). The
     * title lookup's return value is not kept.
     */
    private ArrayList<Exhibitor> checkIfnoresults(ArrayList<Exhibitor> exhibitors) {
        ORMMenu.getInstance(getContext()).getItemTitleWithTraslation(mEventId, "exhibitors", getContext());
        if (exhibitors.size() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
        return exhibitors;
    }

    /**
     * The event id is stored under the attendees event-id key that onCreate reads.
     */
    public static MyFavsExhibitorsFragment newInstance(String eventId) {
        MyFavsExhibitorsFragment fragment = new MyFavsExhibitorsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFavsExhibitorsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        saveState(StaticResources.STATE_MYFAVS_ESHIBITORS);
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

        // Both items are hidden, but the search view is still wired below; the listeners only take
        // effect if the search item becomes visible.
        item.setVisible(false);
        filterItem.setVisible(false);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        setTitle("my_favourites", mEventId, actionBar, 0);
        // Registers this fragment for the action bar menu icon; onMenuClicked is the matching
        // callback.
        setMenuIcon(actionBar, MyFavsExhibitorsFragment.this);


        sv = (SearchView) item.getActionView();
        sv.setOnQueryTextListener(searchQueryListener);
        setSearchView(sv, mEventId);

        // Opening the search hides the custom action bar view, and the close listener turns it
        // back on. Returning false from onClose keeps the SearchView's default close behaviour.
        sv.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                actionBar.setDisplayShowCustomEnabled(false);
            }
        });

        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                actionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);
        mListView = view.findViewById(com.jalnono.main.R.id.ponent_list);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mNoResultsView = view.findViewById(com.jalnono.main.R.id.no_res_view);

        CustomImageView accentDecorator = view.findViewById(com.jalnono.main.R.id.no_results_accent);
        accentDecorator.setImageDrawable(getResources().getDrawable(com.jalnono.main.R.drawable.ic_bg_no_data_template), mEventId);

        // Offline, no request is queued, and the list is filled only from the database in
        // onResume.
        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(LikeService.getCachedExhibitorsRequest(getContext(), this, mEventId));
        }
        hideActionbar(false);

        // On first creation mAdapter is still null here, because onResume runs after onCreateView
        // and is where the adapter is built and attached.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exhibitor item = (Exhibitor) parent.getAdapter().getItem(position);
                // The whole Exhibitor object and the event id are passed to the detail screen,
                // together with fixed arguments 6, null and true.
                RoutingManager.getInstance().openExhibitorsDetail(item, view.getContext(), mEventId, 6, null, true);
            }
        });

        mAttendeefilter = view.findViewById(com.jalnono.main.R.id.attendee_filter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The list keeps whatever onResume last loaded from the database.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before the back press, so the state reflects the screen being
        // returned to.
        saveState(StaticResources.STATE_MENU);
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRefreshRequest() {
        // Only the no-results view is updated here; the adapter contents stay as they were.
        ArrayList<Exhibitor> mPonentsList = ORMExhibitor.getInstance(getContext()).getMyFavsExhibitorList(mEventId);
        checkIfnoresults(mPonentsList);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        if (response instanceof ArrayList) {
            // Clear and addAll keep the same list instance. checkIfnoresults then toggles the
            // empty view and hands the list to the adapter.
            mPonentsList.clear();
            mPonentsList.addAll(ORMExhibitor.getInstance(getContext()).getMyFavsExhibitorList(mEventId));
            mAdapter.refresh(checkIfnoresults(mPonentsList));
        }
    }

    @Override
    public void onResume() {
        // A new adapter is built on every resume, with this fragment passed in. The favourites are
        // reloaded and the adapter is attached to the list view, which replaces the null or stale
        // adapter set in onCreateView.
        mAdapter = new MyFavsExhibitorListAdapter(getContext(), mEventId, this);
        ArrayList<Exhibitor> mPonentsList = ORMExhibitor.getInstance(getContext()).getMyFavsExhibitorList(mEventId);
        mAdapter.refresh(checkIfnoresults(mPonentsList));
        mListView.setAdapter(mAdapter);
        super.onResume();
    }

    public void refresh(Context ctx, String eventId) {
        // The new adapter is attached to mListView and the no-results view updated, as in onResume.
        mAdapter = new MyFavsExhibitorListAdapter(ctx, eventId, this);
        // Uses the eventId parameter and ctx, not the field and getContext, so a caller can reload
        // the list for another event id.
        ArrayList<Exhibitor> mPonentsList = ORMExhibitor.getInstance(ctx).getMyFavsExhibitorList(eventId);
        mAdapter.refresh(checkIfnoresults(mPonentsList));
        mListView.setAdapter(mAdapter);
    }

    /**
     * When value is true, the button gets the selected background and the inverse text colour;
     * when false, it gets the unselected background and the third colour. getActivity must be
     * non-null, so the fragment has to be attached.
     */
    public void resfreshButtonUX(Button b, boolean value) {
        if (value) {
            b.setBackground(getActivity().getResources().getDrawable(com.jalnono.main.R.drawable.bg_default_inverse_third_color_button_sel));
            b.setTextColor(getActivity().getResources().getColor(com.jalnono.main.R.color.colorTextInversePrimary));
        } else {

            b.setBackground(getActivity().getResources().getDrawable(com.jalnono.main.R.drawable.bg_default_inverse_third_color_button_unsel));
            b.setTextColor(getActivity().getResources().getColor(com.jalnono.main.R.color.third_color));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int interactionType);
    }
}
