/*
 * Shows the session list for one schedule tab: either a single day, chosen by a day id, or the
 * "now" sessions when the day id is empty. onResume creates the list adapter, loads it through
 * refreshAdapter, scrolls to the position the adapter reports and observes the view model's
 * refresh flag. The parent pager pushes the tab index in through setCurrentPos, and that index
 * goes with the filter string to the filter and detail screens. The options menu shows a filter
 * action only when the schedule has categories, and a stream choice is stored before the list is
 * reloaded.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import androidx.lifecycle.Observer;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.databinding.FragmentPageLayoutBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.adapter.SchedulePageListAdapter;
import com.jalnono.schedule.viewModels.SchedulePageFragmentViewModel;

import java.util.ArrayList;

public class SchedulePageFragment extends BaseFragment implements IRefreshFilterBack, IMenuIconActionBar, IUserRegistrationBack {

    private String mEventDay;
    private String mEventId;

    private ListView mListView;

    private OnFragmentInteractionListener mListener;
    /**
     * Holds a reference to this same instance, set in onCreate.
     */
    private SchedulePageFragment fragment;
    private SchedulePageListAdapter mAdapter;
    private IRefreshFilterBack listenerBack;
    private IRefreshFilterBack mListenerTitle;
    /**
     * Filter string from the arguments; it is used for every session query and is passed to the
     * filter and detail screens.
     */
    private String resultFilter;
    private SchedulePageFragmentViewModel viewModel;
    /**
     * Tab index; it starts from the arguments and is overwritten by the parent while pages are
     * scrolled.
     */
    private int currentPos;
    private NoResultsView noResults;
    private FragmentPageLayoutBinding binding;
    private MenuItem menuSearchItem;


    public SchedulePageFragment() {
        // Required empty public constructor
    }

    public static SchedulePageFragment newInstance(String dayId, String eventId, int position, String result) {
        SchedulePageFragment fragment = new SchedulePageFragment();
        Bundle args = new Bundle();
        args.putString("eventDay", dayId);
        args.putString("eventId", eventId);
        args.putString("result", result);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the empty-state view in place of the list when sessions is null or has no items, and
     * shows the list otherwise.
     */
    private void refreshNoResults(ArrayList<Session> sessions) {

        if (sessions == null || sessions.isEmpty()) {
            noResults.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            noResults.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host context implements the interface, and it is
        // cleared in onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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
        fragment = this;

        setActionBarStyle(mEventId,getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only because setHasOptionsMenu(true) is called in onCreateView.
        inflater.inflate(R.menu.main, menu);

        menuSearchItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        menuSearchItem.setVisible(false);
        AppCompatActivity acty = ((AppCompatActivity) getActivity());
        ActionBar actionBar = acty.getSupportActionBar();
        Drawable filterIcon = Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter), mEventId, getContext());
        item.setIcon(filterIcon);
        // The filter action appears only when at least one schedule category exists;
        // isFilterVisible passes the same decision to setTitle as 1 or 0.
        int countSchedule = ORMSchedule.getInstance(getContext()).getCountScheduleCategories();

        int isFilterVisible;
        if (countSchedule > 0) {
            isFilterVisible = 1;
            item.setVisible(true);
        } else {
            isFilterVisible = 0;
            item.setVisible(false);
        }

        setTitle("agenda",mEventId, actionBar, isFilterVisible);
        listenerBack = this;
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Opens the filter screen with the current filter and tab index. Returning false
                // lets the menu event carry on to the normal menu-item handling.
                RoutingManager.getInstance().openScheduleFilter(mListView.getContext(), resultFilter, currentPos, false);
                return false;
            }
        });

        ((ImageView) actionBar.getCustomView().findViewById(R.id.action_bar_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoutingManager.getInstance().openMainMenuActivity(getContext());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_page_layout, container, false);
        setHasOptionsMenu(true);
        // The view model is created here rather than in onCreate, so a new one is made each time
        // the view is recreated.
        viewModel = new SchedulePageFragmentViewModel(getContext(), mEventId);
        mListView = binding.sessionList;
        noResults = binding.noResView;
        noResults.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicked rows are cast to Session, so the adapter's getItem must return Session
                // objects.
                Session item = (Session)adapterView.getAdapter().getItem(position);
                RoutingManager.getInstance().openScheduleDetailActivity(view.getContext(), item, false, currentPos, resultFilter);
            }
        });
        return binding.getRoot();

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
        // A new adapter is bound on every resume, and it is filled before the selection is set, so
        // the adapter can report a valid scroll position.
        mAdapter = new SchedulePageListAdapter(getContext(), mEventDay, mEventId,this);

        mListView.setAdapter(mAdapter);
        refreshAdapter();
        int position = mAdapter.getPosition(getContext());
        mListView.setSelection(position);


        // Removing observers before observing again keeps a single observer across repeated
        // resumes.
        viewModel.getRefreshList().removeObservers(this);
        viewModel.getRefreshList().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                refreshAdapter();
            }
        });
        super.onResume();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLogin(context);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * An empty mEventDay selects the now-sessions, and any other value selects that day's
     * sessions, each filtered by resultFilter. The list is queried twice, once to fill the adapter
     * and once to decide on the empty state. A NullPointerException is caught and ignored, so a
     * call made before the view, adapter or day id exists, such as from the parent's scroll
     * listener, has no effect.
     */
    public void refreshAdapter() {
        try {
            if (mEventDay.equals("")) {
                mAdapter.refresh(viewModel.getNowSessions(resultFilter));
                refreshNoResults(viewModel.getNowSessions(resultFilter));
            } else {
                mAdapter.refresh(viewModel.getSessionsList(mEventDay, resultFilter));
                refreshNoResults(viewModel.getSessionsList(mEventDay, resultFilter));
            }
            mAdapter.notifyDataSetChanged();
        } catch (NullPointerException exe) {
        }
    }

    /**
     * Called by the parent pager during scrolling; the value is later passed to the filter and
     * detail screens.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setListenerFilterTitleRefresh(IRefreshFilterBack mListenerTitle) {
        this.mListenerTitle = mListenerTitle;
    }

    /**
     * A null stream clears the saved stream filter id by storing an empty string, and any other
     * stream stores its id; the list is then reloaded.
     */
    @Override
    public void onRefreshRequest(Stream stream) {
        if (stream == null) {
            saveStreamFilterId("");
        } else {
            saveStreamFilterId(stream.getId());
        }

        refreshAdapter();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position);
    }

}
