/*
 * Shows the signed-in user's favourite sponsors for one event, narrowed by a category filter
 * string, in a list with an empty-state view, a search box and a category filter menu item.
 * onCreate reads the event id and filter from the arguments. onCreateView then builds the view
 * model with that id, fills the adapter from the local store and starts a network request.
 * onResume reloads the list and subscribes to the view model's LiveData, so a finished request
 * hides the progress dialog and reloads the list again. Search text and category refreshes
 * re-query the view model with the same filter string.
 */
package com.jalnono.sponsors.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.databinding.FragmentMyfavSponsorsBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.activities.CategoriesFilterActivity;
import com.jalnono.sponsors.adapter.SponsorsFavListAdapter;
import com.jalnono.sponsors.viewModels.SponsorsFavsFragmentViewModel;

import java.util.ArrayList;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link SponsorsFavsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SponsorsFavsFragment extends BaseFragment implements IRefreshBack, IRefreshFilterBack, IMenuIconActionBar {


    public static final String TAG = "SponsorsFavsFragment";
    private FragmentMyfavSponsorsBinding binding;
    private ListView mListView;
    private SponsorsFavsFragmentViewModel viewModel;
    private SponsorsFavListAdapter mAdapter;
    /**
     * Category filter read from the "result" argument in onCreate and not reassigned in this
     * class. It is passed unchanged to every list query and to the filter activity.
     */
    private String resultFilter;
    /**
     * Event id from the arguments; it stays null when no arguments were set, and it scopes the
     * view model, colours and titles.
     */
    private String mEventId;
    private NoResultsView noResults;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SponsorsFavsFragment.
     */
    public static SponsorsFavsFragment newInstance(String eventId, String categories) {
        // Stores the event id under the shared attendees key and the categories under "result",
        // the two keys onCreate reads back.
        SponsorsFavsFragment fragment = new SponsorsFavsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString("result", categories);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs binding and viewModel to be set already, so onCreateView calls it only after creating
     * both. The adapter starts with the favourites that match resultFilter.
     */
    private void bindViews() {

        mListView = binding.mySponsorsFavsList;

        noResults = binding.noResView;
        noResults.setColor(Styles.getInstance().getPrimaryColor(mEventId));

        mAdapter = new SponsorsFavListAdapter(getActivity(), mEventId, resultFilter);
        mAdapter.refresh(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        mListView.setAdapter(mAdapter);
    }

    /**
     * Shows the empty-state view only when the list has zero items. The list must be non-null
     * because size() is called on it directly.
     */
    private void refreshNoResultsView(ArrayList<Sponsor> sponsorArrayList) {
        if (sponsorArrayList.size() == 0) {
            noResults.setVisibility(View.VISIBLE);
        } else {
            noResults.setVisibility(View.GONE);
        }
    }

    /**
     * Called through the menu icon registered with setMenuIcon in onCreateOptionsMenu, and acts as
     * a back press.
     */
    @Override
    public void onMenuClicked() {
        getActivity().onBackPressed();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int action);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here, before onCreateView, because onCreateView builds the view model
        // from mEventId.
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        saveState(StaticResources.STATE_MYFAVS_SPONSORS);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            resultFilter = getArguments().getString("result");
        }
        Utils.setStatusBarCustomColor(getActivity(), mEventId);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final MenuItem mSearch = menu.findItem(com.jalnono.main.R.id.s_action_search);
        final MenuItem filterItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mSearch.setVisible(true);
        // An event with no categories (null or empty) gets no filter item and title variant 1;
        // otherwise the filter item is shown with variant 2.
        if (!viewModel.hasSponsorsCategories()) {
            filterItem.setVisible(false);
            setTitle("sponsors", mEventId, actionBar, 1);
        } else {
            filterItem.setVisible(true);
            setTitle("sponsors", mEventId, actionBar, 2);
        }

        setMenuIcon(actionBar, this);
        SearchView searchView = (SearchView) mSearch.getActionView();
        // Collapses a search view that is still expanded when the menu is rebuilt.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        searchView.setBackgroundColor(Color.TRANSPARENT);
        setSearchView(searchView, mEventId);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already update on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change queries the favourites again, using both the category filter
                // and the typed word, then updates the empty state.
                mAdapter.refresh(viewModel.getFavsSponsorsByCategoriesAndSearchword(resultFilter, newText));
                refreshNoResultsView(viewModel.getFavsSponsorsByCategoriesAndSearchword(resultFilter, newText));
                return true;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search box is open, the custom action bar view and the filter item are
                // hidden; onClose restores both.
                actionBar.setDisplayShowCustomEnabled(false);
                filterItem.setVisible(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                actionBar.setDisplayShowCustomEnabled(true);
                // Shows the filter item again only if the event has categories, which matches its
                // first state in onCreateOptionsMenu.
                filterItem.setVisible(viewModel.hasSponsorsCategories());
                // Returning false keeps the SearchView's default close behaviour of clearing and
                // collapsing.
                return false;
            }
        });

        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the category filter with the current event id and filter; its result comes
                // back under request code 33.
                Intent intent = new Intent(getContext(), CategoriesFilterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, mEventId);
                intent.putExtra("result", resultFilter);
                startActivityForResult(intent, 33);
                return false;
            }
        });
        Drawable filterIcon = getResources().getDrawable(R.drawable.ic_filter);
        // Tints the filter icon with this event's bar colour.
        filterIcon = Styles.getInstance().getDrawableBarTintColorEvent(filterIcon, mEventId, getActivity());
        filterItem.setIcon(filterIcon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_myfav_sponsors, container, false);
        // Must come after onCreate has set mEventId and before bindViews, which queries this view
        // model.
        viewModel = new SponsorsFavsFragmentViewModel(getContext(), mEventId);
        setHasOptionsMenu(true);
        bindViews();
        // The adapter already shows local data. When this request completes it posts to
        // doRefreshUI, which the observer registered in onResume handles.
        viewModel.serviceCall();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sponsor sponsor = (Sponsor) parent.getAdapter().getItem(position);


                // Section header rows are ignored; any other row opens that sponsor's detail
                // screen.
                if (!sponsor.isSection()) {
                    RoutingManager.getInstance().openSponsorDetailActivity(view.getContext(), sponsor.getId(), true);

                }
            }
        });
        return binding.getRoot();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so favourites changed while this screen was hidden are shown.
        mAdapter.refresh(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        refreshNoResultsView(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        // Existing observers are removed before observing, so repeated resumes do not stack
        // duplicate callbacks on the same LiveData.
        viewModel.getHideProgressDialog().removeObservers(this);
        viewModel.getHideProgressDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                dismissProgress();
            }
        });
        viewModel.getDoRefreshUI().removeObservers(this);
        viewModel.getDoRefreshUI().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Any posted value, whatever it is, reloads the list with the current filter.
                mAdapter.refresh(viewModel.getMyFavsSponsorsListByCat(resultFilter));
                refreshNoResultsView(viewModel.getMyFavsSponsorsListByCat(resultFilter));
            }
        });
        super.onResume();


    }

    @Override
    public void onRefreshRequest() {
    }

    /**
     * Does the same reload as onResume, for callers outside the lifecycle.
     */
    public void refresh() {
        mAdapter.refresh(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        refreshNoResultsView(viewModel.getMyFavsSponsorsListByCat(resultFilter));
    }

    @Override
    public void onRefreshRequest(Stream stream) {

    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {
        mAdapter.refresh(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        refreshNoResultsView(viewModel.getMyFavsSponsorsListByCat(resultFilter));
        // Invalidating the menu runs onCreateOptionsMenu again, which recomputes the filter item's
        // visibility and the title.
        getActivity().invalidateOptionsMenu();
    }
}
