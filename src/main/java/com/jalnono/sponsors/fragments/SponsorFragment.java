/*
 * Shows an event's sponsors in a list, with text search and a category filter in the action bar.
 * The event id and filter value come from the fragment arguments in onCreate. onCreateView then
 * builds the view model and the SponsorsListAdapter. onCreateOptionsMenu and onResume use that
 * view model, so the fragment relies on the system calling onCreateView before them. Each search
 * keystroke and each LiveData signal from the view model reloads the adapter and the no-results
 * view. The filter menu item opens CategoriesFilterActivity with request code 33. The fragment
 * also acts as the registration callback that the adapter hands to like requests.
 */
package com.jalnono.sponsors.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.MainApplication;
import com.jalnono.main.databinding.FragmentSponsorsBinding;
import com.jalnono.main.fragment.BaseMainFragment;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.activities.CategoriesFilterActivity;
import com.jalnono.sponsors.adapter.SponsorsListAdapter;
import com.jalnono.sponsors.useCases.GetScreenWidhUseCase;
import com.jalnono.sponsors.viewModels.SponsorsFragmentViewModel;

import java.util.ArrayList;

public class SponsorFragment extends BaseMainFragment implements IRefreshFilterBack, IMenuIconActionBar, IUserRegistrationBack{

    public static final String TAG = "SponsorFragment";

    private Context mContext;
    private DatabaseHandler mDatabaseHandler;
    private SponsorsListAdapter mAdapter;
    private NoResultsView noResults;
    private String mEventId;
    private ListView mListView;
    private String resultFilter;
    private SearchView searchView;
    private SponsorsFragmentViewModel viewModel;
    private IRefreshFilterBack mListenerBack;
    private IUserRegistrationBack mListenerUserback;
    private FragmentSponsorsBinding binding;

    private void bindViews(){
        mListView = binding.sponsorList;
        noResults = binding.noResView;
        noResults.setColor(Styles.getInstance().getPrimaryColor(mEventId));

    }

    /**
     * Both values go into the argument bundle, so they are restored when the system recreates the
     * fragment, and onCreate reads them back.
     */
    public static SponsorFragment newInstance(String eventId,String result){
        SponsorFragment fragment = new SponsorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString("result", result);
        fragment.setArguments(args);
        return fragment;
    }

    public SponsorFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mEventId and resultFilter stay null and are passed on as null to
        // styling and queries.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            resultFilter = getArguments().getString("result");
        }
        // Cached for use in listeners later; it is null if the fragment is not attached yet.
        mContext = getContext();
        hideActionbar(false);
        setActionBarStyle(mEventId,getContext());
        Utils.setStatusBarCustomColor(getActivity(), mEventId);
        setFirebaseAnalitycs(mEventId,"");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);

        // This inflater is never used below.
        final LayoutInflater savedInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final MenuItem menuItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        final MenuItem menuItemFilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The filter item is shown only when the event has sponsor categories, and the title style
        // argument changes with it (1 without categories, 2 with them).
        if (!viewModel.hasSponsorsCategories()) {

            menuItemFilter.setVisible(false);
            setTitle("sponsors", mEventId, actionBar, 1);
        } else {

            menuItemFilter.setVisible(true);
            setTitle("sponsors", mEventId, actionBar, 2);
        }

        menuItem.setVisible(true);

        setMenuIcon(actionBar,this);

        searchView = (SearchView) menuItem.getActionView();

        // Collapses a search view left expanded from an earlier menu build, so the menu always
        // starts with the search closed.
        if (!searchView.isIconified()) {

            searchView.setIconified(true);
        }

        searchView.setBackgroundColor(Color.TRANSPARENT);
        setSearchView(searchView, mEventId);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke re-runs the query with the current category filter plus the
                // typed text. The adapter adds section headers, and the empty view is checked on
                // the same query.
                mAdapter.refresh(viewModel.getSponsorListBySearchWordByCategories(resultFilter,newText));
                refreshNoMessages(viewModel.getSponsorListBySearchWordByCategories(resultFilter,newText));

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // While search is open, the custom action bar view and the filter item are hidden
                // to make room.
                actionBar.setDisplayShowCustomEnabled(false);
                menuItemFilter.setVisible(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {

                actionBar.setDisplayShowCustomEnabled(true);
                // On close, the filter item shows again only if the event still has categories.
                menuItemFilter.setVisible(viewModel.hasSponsorsCategories());
                return false;
            }
        });

        menuItemFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(mContext, CategoriesFilterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, mEventId);
                intent.putExtra("result", resultFilter);
                // Launched for a result with request code 33; the current filter value goes along
                // as the "result" extra.
                startActivityForResult(intent, 33);

                return false;
            }
        });

        // The filter icon is tinted with the event's bar colour, using the activity for the
        // resources.
        menuItemFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter),mEventId,getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must exist before bindViews, which reads the list and no-results views from it.
        binding = DataBindingUtil.inflate(inflater, com.jalnono.main.R.layout.fragment_sponsors, container, false);
        View view = binding.getRoot();

        mListenerBack = this;
        // Required so that the system calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        saveState(StaticResources.STATE_SPONSOR);
        bindViews();

        // Built here because the menu callbacks and onResume both use the view model.
        viewModel = new SponsorsFragmentViewModel(mContext,mEventId);

        // Starts the view model's service call; fresh data reaches the list through the
        // doRefreshUI observer set up in onResume.
        viewModel.servceCall();
        int width  = new GetScreenWidhUseCase(MainApplication.getCurrent().getApplicationContext()).execute();

        // The adapter gets this fragment as its registration callback, so login prompts from like
        // requests come back here.
        mAdapter = new SponsorsListAdapter(getActivity(),mEventId,width,this);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Sponsor itemSponsor = (Sponsor) parent.getAdapter().getItem(position);
                // Header rows are not sponsors, so taps on them are ignored; other rows open the
                // detail screen by sponsor id.
                if(!itemSponsor.isSection()) {
                    RoutingManager
                            .getInstance()
                            .openSponsorDetailActivity(view.getContext(), itemSponsor.getId(), false);
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before going back, so the next screen knows the user came from
        // the menu.
        saveState(StaticResources.STATE_MENU);
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {

        // Collapses search before pausing, so a half-typed query does not stay open on return.
        closeSearchView(searchView);
        super.onPause();
    }

    @Override
    public void onRefreshRequest(Stream conf) {

    }

    @Override
    public void onResume() {
        refresh();
        // Old observers are removed first so that repeated resumes do not stack duplicate refresh
        // callbacks.
        viewModel.getDoRefreshUI().removeObservers(this);
        viewModel.getDoRefreshUI().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Reloads the list each time the view model signals a UI refresh.
                refresh();
            }
        });
        super.onResume();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager
                .getInstance()
                .openEmptyActivityAndLoginFragment(getContext());
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String event) {

    }

    public void refresh() {
        // Rebuilds the list from the current category filter only; any search text is not applied
        // here.
        mAdapter.refresh(viewModel.getSponsorsByCategories(resultFilter));
        mAdapter.refreshFavs();
        refreshNoMessages(viewModel.getSponsorsByCategories(resultFilter));
    }

    public void refreshNoMessages(ArrayList<Sponsor> results) {

        // Without an activity the views must not be touched, so the no-context handler runs
        // instead.
        if (getActivity() == null) {
            OnNonSafetyContext();
        } else {
            // A null or empty list shows the no-results view; anything else hides it.
            if (results != null && results.size() > 0) {
                noResults.setVisibility(View.GONE);
            } else {
                noResults.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

        // Invalidating rebuilds the menu through onCreateOptionsMenu, so the filter item's
        // visibility and the title are redone.
        getActivity().invalidateOptionsMenu();
        // Reloads using resultFilter as currently stored; the category passed in is not read here.
        mAdapter.refresh(viewModel.getSponsorsByCategories(resultFilter));
        refreshNoMessages(viewModel.getSponsorsByCategories(resultFilter));
    }
}
