/*
 * Shows an attendee's favourite speakers of one event in a ListView with a search box. onCreate
 * reads the event id from the arguments, and onCreateView builds the view model and a
 * SpeakerListAdapter in favourites mode; both must exist before onResume and the search listener
 * use them. Every refresh from the view model or from onResume reloads the full favourites list,
 * while typing in the search box replaces it with the matching speakers. Pausing closes the search
 * box.
 */
package com.jalnono.speakers.fragments;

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

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.main.databinding.FragmentPonentsBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.speakers.adapter.SpeakerListAdapter;
import com.jalnono.speakers.viewModels.SpeakerFavsFragmentViewModel;

/**
 * The favourites tab of the speakers screen: the attendee's liked speakers of the event, read from
 * the local database each time the tab resumes and again when the likes come back from the server.
 */
public class SpeakerFavsFragment extends BaseFragment implements IMenuIconActionBar {

    public static final String TAG = "SpeakerFavsFragment";
    private String mEventId;
    private SpeakerListAdapter mAdapter;
    private SpeakerFavsFragmentViewModel viewModel;

    public SpeakerFavsFragment() { }

    public static SpeakerFavsFragment newInstance(String eventId) {
        SpeakerFavsFragment fragment = new SpeakerFavsFragment();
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
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu is inflated, and only its search item is shown; the filter item is
        // hidden.
        inflater.inflate(R.menu.main, menu);
        MenuItem itemSearch = menu.findItem(com.jalnono.main.R.id.s_action_search);
        menu.findItem(com.jalnono.main.R.id.s_action_filter).setVisible(false);
        itemSearch.setVisible(true);
        final ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("speakers", mEventId, actionbar, 1);
        setMenuIcon(actionbar, this);

        sv = (SearchView) itemSearch.getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke replaces the list with the favourites matching the text;
                // returning false leaves the SearchView to its default handling.
                mAdapter.refresh(viewModel.getSpeakersFavsBySearchword(newText, 0));
                return false;
            }
        });
        // The custom action bar view is hidden while the search box is open and shown again on
        // close; returning false lets the SearchView close as usual.
        sv.setOnSearchClickListener(v -> actionbar.setDisplayShowCustomEnabled(false));
        sv.setOnCloseListener(() -> {
            actionbar.setDisplayShowCustomEnabled(true);
            return false;
        });
        setSearchView(sv, mEventId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPonentsBinding binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_ponents, container, false);
        setHasOptionsMenu(true);
        ListView mListView = binding.ponentList;
        NoResultsView noResults = binding.noResView;
        noResults.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        // Shown whenever the list is empty, also when an unlike here empties it.
        mListView.setEmptyView(noResults);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The speaker is read from the adapter at the clicked position, so it is the row
                // shown at that moment, also while searching.
                Speaker speaker = (Speaker) adapterView.getAdapter().getItem(position);
                RoutingManager.getInstance().openSpeakerDetailActivity(view.getContext(), speaker, true);
            }
        });

        viewModel = new SpeakerFavsFragmentViewModel(getContext(), mEventId);
        // Favourites mode makes an unlike reload the list from the favourites table, so the
        // speaker leaves the list. With null notes the adapter uses an empty list and shows no
        // note marks.
        mAdapter = new SpeakerListAdapter(getContext(), mEventId, true, null, null);
        mListView.setAdapter(mAdapter);
        // Both observers are bound to the view's lifecycle, so they stop when the view is
        // destroyed. A refresh reloads every favourite, not only the ones matching the search
        // text.
        viewModel.getRefreshList().observe(getViewLifecycleOwner(), refresh -> mAdapter.refresh(viewModel.getSpeakersFavs()));
        // Any value posted on this stream closes the progress dialog.
        viewModel.getHideProgressDialog().observe(getViewLifecycleOwner(), hide -> dismissProgress());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Likes given in the other tab or in the detail show when this tab comes back.
        mAdapter.refresh(viewModel.getSpeakersFavs());
        // The local list is shown first, then the likes are requested from the server; their
        // arrival refreshes the list again through getRefreshList.
        viewModel.callLikeservice();
        setActionBarStyle(mEventId, getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        // The search box is closed before pausing, so the tab does not come back with a stale
        // query on top of the full list loaded in onResume.
        closeSearchView(sv);
        super.onPause();
    }

    @Override
    public void onMenuClicked() {
        // The menu icon in the action bar leads back to the main menu.
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
