/*
 * Shows an event's leaderboard in a ListView backed by LeaderboardAdapter, with the event id and
 * list type read back from the arguments set by newInstance. Tapping a row opens the attendee
 * detail screen for the matching ORMAttendee record. When the list stops scrolling with its last
 * row visible, onScrollStateChanged calls onLoadMore. For type 1, onLoadMore clears the event's
 * "C_LEADERBOARD" cache, requests the classification list through ECLeaderboardService and
 * refreshes the adapter. The nextScroll flag holds off further load-more calls until that request
 * answers, and an empty answer stores -1 under "leaderclassification", which stops later requests.
 */
package com.jalnono.leaderboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IRefreshToPosition;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LeaderboardAttendee;
import com.jalnono.eccore.services.ECLeaderboardService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.leaderboard.adapter.LeaderboardAdapter;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Serves as its own scroll listener, which drives paging, and as the menu icon handler, whose
 * onMenuClicked opens the main menu; its own onError only dismisses the progress indicator.
 */
public class LeaderboardFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack,IMenuIconActionBar, IRefreshToPosition, AbsListView.OnScrollListener {

    public static final String TAG = "LeaderboardFragment";
    /**
     * Guards against duplicate load-more requests. Cleared when a request starts; the response,
     * or an error, sets it back to true.
     */
    private boolean nextScroll = true;

    private String mEventId;
    /**
     * Copied from the "type" argument; it stays 0 when no arguments were set, so onLoadMore then
     * does nothing.
     */
    private int type;
    private ArrayList<LeaderboardAttendee> mLeaderBoardList;
    private OnFragmentInteractionListener mListener;
    private IRefreshFilterBack mListenerBack;
    private LeaderboardAdapter mAdapter;
    private DatabaseHandler mDatabaseHandler;
    private LeaderboardFragment fragment;

    private String myAttendeAsString;
    private int attendeePostion;

    private TextView mNoResultsView;
    private SwipeRefreshLayout mSwipeToRefresh;
    private ListView mListView;

    /**
     * type is the list type; only type 1 loads more rows on scroll.
     */
    public static LeaderboardFragment newInstance(String eventId, int type) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        // The keys written here must match the ones onCreate reads, or mEventId and type keep
        // their defaults.
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public LeaderboardFragment() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        // Without arguments, mEventId stays null and type stays 0.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            type = getArguments().getInt("type");
        }

    }

    /**
     * Inflates the shared main menu but hides its search and filter items, then titles the action
     * bar for this event and registers this fragment as the handler for the menu icon.
     */
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item2 = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        item.setVisible(false);
        item2.setVisible(false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("leaderboard", mEventId, actionBar, 0);
        setMenuIcon(actionBar, this);


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.jalnono.main.R.layout.fragment_leaderboard, container, false);
        // Needed so the host calls onCreateOptionsMenu for this fragment.
        this.setHasOptionsMenu(true);
        mListView = (ListView) rootView.findViewById(com.jalnono.main.R.id.leaderboard_list);
        mNoResultsView = (TextView) rootView.findViewById(com.jalnono.main.R.id.leaderboard_noresults);
        mNoResultsView = (TextView) rootView.findViewById(com.jalnono.main.R.id.leaderboard_noresults);


        mDatabaseHandler = new DatabaseHandler(inflater.getContext());

        fragment = this;

        // The adapter receives this fragment as its callback along with the event id and type;
        // refresh() builds one too if it is called before the view exists.
        mAdapter = new LeaderboardAdapter(getActivity(), mEventId, type, this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 and below is never opened as an attendee.
                if (position <= 0) {
                    return;
                }

                // The row's LeaderboardAttendee only supplies the id; the full record is looked up
                // in ORMAttendee for this event before routing.
                LeaderboardAttendee selectedAttendee = (LeaderboardAttendee) parent.getAdapter().getItem(position);
                RoutingManager.getInstance().openAttendeeDetailActivity(getContext(),mEventId,ORMAttendee.getInstance(getContext()).getAttendeeById(selectedAttendee.getId(),mEventId),11);

            }
        });

        mListView.setAdapter(mAdapter);

        // onScrollStateChanged relies on this registration to trigger load-more.
        mListView.setOnScrollListener(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void refreshNoResults(){
    }

    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int notificationID) {

    }

    @Override
    public void onLoadMore(int page) {

        if (type == 1) {
            Toast.makeText(getContext(), R.string.loadingData, Toast.LENGTH_SHORT).show();
            // The cached leaderboard for this event is deleted before the new request is made.
            ORMCache.getInstance(getActivity()).deleteCache("C_LEADERBOARD", mEventId);
            // The preference defaults to 0, so the first request always goes out; -1 is written
            // only after a request returned an empty list. When it is -1 no request starts, so
            // nothing sets nextScroll back to true.
            int rf = Preferences.getInt("leaderclassification", 0, getActivity());
            if (rf != -1) {
                // The application context is captured now so the callback can still write the
                // preference without reaching the fragment's activity.
                final Context appContext = getActivity().getApplicationContext();
                ECLeaderboardService.handleRequestClassificationList(getContext(), mEventId, new VolleyResponseListener() {
                    @Override
                    public void onError(String error) {
                        nextScroll = true;
                    }

                    @Override
                    public void onResponse(Object response, int notificationID) {
                        ArrayList<LeaderboardAttendee> loadAttendeesList = (ArrayList<LeaderboardAttendee>) response;
                        // An empty page marks the end of the list by storing -1, which makes later
                        // onLoadMore calls skip the request.
                        if (loadAttendeesList.size() == 0) {
                            Preferences.put("leaderclassification", -1, appContext);
                        }
                        mAdapter.refresh();
                        // Re-enables load-more only after the adapter has been refreshed with the
                        // new data.
                        nextScroll = true;
                    }
                });
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            // Subtracts header and footer counts from the last visible position and compares the
            // result with the last index. Example: with 20 rows and no headers or footers, a last
            // visible position of 19 gives 19 >= 19 and triggers a load if nextScroll is true.
            if ((mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount()) >= (mListView.getCount() - 1) && nextScroll) {
                // The row count is passed as the page but onLoadMore does not use it.
                onLoadMore(mListView.getCount());
                // Cleared right after the call so further idle events at the bottom are ignored
                // until a response or an error resets it.
                nextScroll = false;
            }
        }

    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshRequest() {
    }

    /**
     * Can run before onCreateView; in that case it builds the adapter from the given context and
     * event id with the current type.
     */
    public void refresh(Context context, String eventId) {
        if (mAdapter == null) {
            mAdapter = new LeaderboardAdapter(context, eventId, type, this);
        }
        mAdapter.refresh();
        refreshNoResults();
    }
}
