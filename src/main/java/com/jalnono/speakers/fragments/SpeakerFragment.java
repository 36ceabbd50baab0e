/*
 * Shows an event's speakers as a searchable list with an empty-state view and opens a speaker's
 * detail screen on tap. onCreate settles the event id, onCreateView builds the binding, the view
 * model and the adapter, and onResume attaches the adapter, fills it from the local database,
 * starts network requests and observes the view model's LiveData for newer lists. Search text
 * changes query the database directly through the view model. onCreateView must run before
 * onResume and before any search, since those paths use the list view, adapter and view model it
 * creates. onPause closes the search view and syncs favorites.
 */
package com.jalnono.speakers.fragments;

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
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.main.MainApplication;
import com.jalnono.main.databinding.FragmentPonentsBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.speakers.adapter.SpeakerListAdapter;
import com.jalnono.speakers.viewModels.SpeakerFragmentViewModel;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SpeakerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SpeakerFragment extends BaseFragment implements IMenuIconActionBar, IUserRegistrationBack {

    public static final String TAG = "SpeakerFragment";
    private String mEventId;

    /**
     * Filter value passed with every search; this class never assigns it after initialization, so
     * each search passes 0.
     */
    private int filterSelected = 0;

    public SpeakerFragment() { }

    /**
     * The event id travels in the arguments bundle rather than a constructor, because the
     * framework re-creates fragments with the no-argument constructor and restores the arguments,
     * which onCreate reads back.
     */
    public static SpeakerFragment newInstance(String eventId) {
        SpeakerFragment fragment = new SpeakerFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        // A missing bundle, a null id or an empty string such as newInstance("") all fall back to
        // the application's current event id.
        if(mEventId == null || mEventId.equals("")){
            mEventId = MainApplication.getCurrent().getEventId();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared main menu is inflated, then only the search item is shown and the filter item
        // is hidden.
        inflater.inflate(R.menu.main, menu);
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem item_search = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item_filter = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        item_search.setVisible(true);
        item_filter.setVisible(false);
        final ActionBar actionbar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        setTitle("speakers", mEventId, actionbar, 1);
        setMenuIcon(actionbar, this);

        // While the search field is expanded, the action bar's custom view is turned off, and
        // closing turns it back on. Returning false from onClose leaves SearchView's default close
        // behavior in place.
        sv = (SearchView) item_search.getActionView();
        sv.setOnQueryTextListener(searchQueryListener);
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionbar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                actionbar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });
        setSearchView(sv, mEventId);
    }

    //SEARCH VIEW ENABLING
    SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            mAdapter.refresh(viewModel.getSpeakerListBySearchWord(newText, filterSelected));
            refreshNoMessages(viewModel.getSpeakerListBySearchWord(newText, filterSelected));
            return false;
        }
    };


    /**
     * The empty-state view is visible only when the list has zero speakers, for example after a
     * search with no matches. The list must not be null.
     */
    private void refreshNoMessages(ArrayList<Speaker> speakerList){
        if (speakerList.size() == 0){
            mNoResultsView.setVisibility(View.VISIBLE);
        }else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private ListView mListView;
    private NoResultsView mNoResultsView;
    private SpeakerListAdapter mAdapter;
    private SpeakerFragmentViewModel viewModel;
    private FragmentPonentsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_ponents, container, false);
        // Without this call the menu callback would not run, so no search view would be set up.
        setHasOptionsMenu(true);
        mListView = binding.ponentList;
        mNoResultsView = binding.noResView;
        mNoResultsView.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped item is taken from the adapter at the clicked position, so it matches
                // whatever list the adapter holds after a search.
                Speaker mSpeaker = (Speaker)adapterView.getAdapter().getItem(position);
                RoutingManager.getInstance().openSpeakerDetailActivity(view.getContext(), mSpeaker, false);
            }
        });

        viewModel = new SpeakerFragmentViewModel(getContext(), mEventId);

        saveState(StaticResources.STATE_SPEAKERS);
        // The ids of speakers that have notes are read once, here, when the adapter is built.
        mAdapter = new SpeakerListAdapter(getContext(), mEventId, false, this, viewModel.getNotes());
        return binding.getRoot();
    }


    @Override
    public void onPause() {
        //Remove SearchView
        closeSearchView(sv);
        FavoriteManager.getInstance(getActivity()).sincro(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        // serviceCall runs first so cached database rows appear before any network reply. Old
        // observers are removed before new ones are added, so repeated resumes don't stack
        // duplicate callbacks. The fragment is used as the lifecycle owner.
        serviceCall();
        setActionBarStyle(mEventId, getContext());
        //Analytics
        setFirebaseAnalitycs(mEventId, "");
        viewModel.requestSessions();
        viewModel.requestAgendaData();
        viewModel.getSpeakerList().removeObservers(this);
        viewModel.getHideProgressDialog().removeObservers(this);
        viewModel.getSpeakerList().observe(this, new Observer<ArrayList<Speaker>>() {
            @Override
            public void onChanged(ArrayList<Speaker> mList) {
                mAdapter.refresh(mList);
                refreshNoMessages(mList);
            }
        });
        viewModel.getHideProgressDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The view model only ever posts true, so the unboxing here sees a non-null value.
                if(aBoolean)dismissProgress();
            }
        });
        super.onResume();
    }

    /**
     * Attaches the adapter and shows the locally stored speakers at once. The short-list request
     * then runs only when online, and its result reaches the adapter through the speakerList
     * observer set up in onResume.
     */
    private void serviceCall(){
        mListView.setAdapter(mAdapter);
        refreshNoMessages(viewModel.getSpeakersList());
        mAdapter.refresh(viewModel.getSpeakersList());
        viewModel.requestShortList();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * The action bar's menu icon routes to the main menu screen.
     */
    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
