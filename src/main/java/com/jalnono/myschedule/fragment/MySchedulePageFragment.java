/*
 * Lists the favourite sessions of one event day, with a no-results view when nothing matches.
 * newInstance passes the day id, event id, tab position and filter, and onCreateView builds the
 * view model and binds the list. Each onResume creates a fresh list adapter, fills it through
 * refreshAdapter, restores the scroll position and routes taps to a meeting or session detail
 * screen. The parent pager calls setCurrentPos and refreshAdapter while the user scrolls.
 * onRefreshRequest(Stream) sets or clears a stream filter, saves it and tells the title listener.
 * The options menu hides search and shows the filter item only when the view model reports
 * schedule categories.
 */
package com.jalnono.myschedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.databinding.FragmentPageLayoutBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.adapter.MySchedulePageListAdapter;
import com.jalnono.myschedule.viewModels.MySchedulePageFragmentViewModel;
import com.jalnono.schedule.fragments.SchedulePageFragment;

import java.util.ArrayList;

public class MySchedulePageFragment extends BaseFragment implements IRefreshFilterBack, IMenuIconActionBar, IUserRegistrationBack {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
    private ListView mListView;
    private MySchedulePageListAdapter mAdapter;
    private NoResultsView noResults;
    /**
     * Set only when the host context implements the listener interface; cleared in onDetach.
     */
    private SchedulePageFragment.OnFragmentInteractionListener mListener;
    private String mEventDay, mEventId;
    /**
     * Set by the parent pager. onRefreshRequest with a non-null stream calls it without a null
     * check, so it must be set before that call.
     */
    private IRefreshFilterBack mListenerTitle;
    private IRefreshFilterBack listenerBack;
    private MySchedulePageFragment fragment;
    private Context context;
    private int currentPos;
    private String resultFilter;
    private FragmentPageLayoutBinding binding;
    private MySchedulePageFragmentViewModel viewModel;

    public MySchedulePageFragment() {
    }

    public static MySchedulePageFragment newInstance(String eventDay, String eventId, int position, String result) {
        MySchedulePageFragment fragment = new MySchedulePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eventDay", eventDay);
        bundle.putString("result", result);
        bundle.putString("eventId", eventId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SchedulePageFragment.OnFragmentInteractionListener) {
            mListener = (SchedulePageFragment.OnFragmentInteractionListener) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventDay = getArguments().getString("eventDay");
            mEventId = getArguments().getString("eventId");
            resultFilter = getArguments().getString("result");
            currentPos = getArguments().getInt("position");
        }
        // The context captured here is the one later passed to the list adapter in onResume.
        context = this.getContext();
        fragment = this;
        setActionBarStyle(mEventId, getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        // The menu comes from the core module's resources, while these item ids come from the main
        // module's R.
        MenuItem searchMenuItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem filterMenuItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        searchMenuItem.setVisible(false);
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar

        filterMenuItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter), mEventId, getContext()));
        // cats becomes 1 when the view model counts at least one schedule category, else 0, and is
        // passed on to setTitle.
        int cats = 0;
        if (viewModel.getCountScheduleCat() > 0) {
            cats = 1;
            filterMenuItem.setVisible(true);
        } else {
            filterMenuItem.setVisible(false);
        }
        setTitle("my_schedule", mEventId, action, cats);
        listenerBack = this;
        filterMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the filter screen with the current filter and tab. Returning false lets
                // normal menu handling continue.
                RoutingManager.getInstance().openScheduleFilter(mListView.getContext(), resultFilter, currentPos, true);


                return false;
            }
        });

        // Expects the action bar to have a custom view containing action_bar_btn.
        ImageView menuIcon = (ImageView) action.getCustomView().findViewById(R.id.action_bar_btn);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoutingManager.getInstance().openMainMenuActivity(getContext());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_page_layout, container, false);
        View view = binding.getRoot();
        setHasOptionsMenu(true);

        // onCreateOptionsMenu reads this view model, so it must exist before the menu is built.
        viewModel = new MySchedulePageFragmentViewModel(getContext());

        mListView = binding.sessionList;
        noResults = binding.noResView;
        noResults.setColor(Styles.getInstance().getPrimaryColor(mEventId));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getContext());
    }

    @Override
    public void onPause() {
        closeSearchView(sv);
        super.onPause();
    }

    @Override
    public void onRefreshRequest(SponsorCategory sponsorCategory) {

    }

    @Override
    public void onResume() {

        // A new adapter on each resume picks up the latest resultFilter.
        mAdapter = new MySchedulePageListAdapter(context, mEventDay, mEventId, this, resultFilter, viewModel);
        mListView.setAdapter(mAdapter);
        refreshAdapter(getContext(), resultFilter);
        // Read after refreshAdapter has loaded the list; it is applied by setSelection once the
        // click listener is set.
        int pos = mAdapter.getPosition(getContext());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // List items are Sessions. isMeeting chooses the one-to-one meeting screen, and
                // every other session goes to the schedule detail screen with the filter.
                Session session = (Session) parent.getAdapter().getItem(position);
                if (session.isMeeting())
                    RoutingManager.getInstance().openOneTwoOneMeetingDetailActivity(view.getContext(), session, currentPos, mEventId);
                else
                    RoutingManager.getInstance().openScheduleDetailActivity(view.getContext(), session, true, currentPos, resultFilter);
            }


        });

        mListView.setSelection(pos);
        super.onResume();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openEmptyActivityAndLoginFragment(getContext());
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String s) {

    }


    /**
     * Loads the day's favourite sessions under the given filter, toggles the no-results view and
     * pushes the list into the adapter. The parent can call this before this page's view or
     * adapter exists; the NullPointerException is then swallowed and the list stays as it was.
     */
    public void refreshAdapter(Context context, String filter){
        try {
            ArrayList<Session> arrayList = viewModel.getFavsSessions("", mEventDay, filter);
            arrayList = refreshNoResults(arrayList);
            mAdapter.refresh(arrayList);
            mAdapter.notifyDataSetChanged();
        } catch (NullPointerException npe) {

        }
    }

    public void setCurrentPos(int pos){
        currentPos = pos;
    }

    /**
     * Null or empty input shows the no-results view and hides the list; any non-empty list does
     * the reverse. The same list is returned unchanged.
     */
    private ArrayList<Session> refreshNoResults(ArrayList<Session> sessions) {
        if(sessions != null && sessions.size() > 0) {
            noResults.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            noResults.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        return sessions;
    }

    @Override
    public void onRefreshRequest(Stream stream) {
        // A null stream clears the filter: an empty id is saved and the sessions are reloaded with
        // "".
        if (stream == null) {
            saveStreamFilterId("");
            refreshAdapter(getContext(), "");
        } else {
            // The title listener is told first, then the stream id is saved and used as the new
            // filter.
            mListenerTitle.onRefreshRequest(stream);
            saveStreamFilterId(stream.getId());
            refreshAdapter(getContext(), stream.getId());
        }
    }

    public void setListenerFilterTitleRefresh(IRefreshFilterBack listener){
        mListenerTitle = listener;
    }
}
