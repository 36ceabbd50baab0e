/*
 * Shows one event's exhibitors in a list with text search and category filtering. newInstance
 * packs the event id, a filter result string, a game flag and an area filter map into arguments,
 * which onCreate reads back. onCreateView builds the view model and adapter, fetching from the
 * service only when no area filter is set. onResume reloads the list and registers view-model
 * observers that redraw it, hide progress or re-check the filter icon. The search listener queries
 * the view model with the current filters on every text change, and the filter icon opens
 * ExhibitorFilterActivity with request code 2323, which onActivityResult checks.
 */
package com.jalnono.exhibitors.fragment;

import android.app.Activity;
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
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterExhibitorsBack;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.exhibitors.ExhibitorFilterActivity;
import com.jalnono.exhibitors.adapter.ExhibitorListAdapter;
import com.jalnono.exhibitors.useCases.RegisterClickOnExhibitorActionUseCase;
import com.jalnono.exhibitors.viewModels.ExhibitorFragmentViewModel;
import com.jalnono.main.databinding.FragmentExhibitorsBinding;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ExhibitorFragment extends BaseFragment implements IMenuIconActionBar, IRefreshFilterExhibitorsBack {
    public static final String TAG = "ExhibitorFragment";

    private Context mContext;
    private ListView mListView;
    private ExhibitorListAdapter mAdapter;
    private String mEventId;
    private boolean isGame;
    /**
     * Area filter passed to the view model and the filter activity; null or empty counts as
     * unfiltered (see isFilterNull).
     */
    private HashMap<String, ArrayList<String>> mFilterResultExhibitorArea;
    private String filterResult;
    /**
     * Assigned in onCreateOptionsMenu; null until the menu exists, so setActionBarTitle and the
     * search listeners must run after that.
     */
    private MenuItem menuFilterItem;

    private ExhibitorFragmentViewModel viewModel;
    private FragmentExhibitorsBinding binding;
    private NoResultsView mNoResultsView;

    /**
     * Needs binding inflated and mEventId read, so it is called from onCreateView after inflation.
     */
    private void bindViews() {
        mListView = binding.exhibitorsList;
        mNoResultsView = binding.noResView;
        mNoResultsView.setColor(Styles.getInstance().getPrimaryColor(mEventId));
    }

    /**
     * Returns true when the map is null or has no keys; a map with even one key returns false, and
     * onCreateView then skips the service call.
     */
    private boolean isFilterNull() {
        boolean isNull = true;
        if (mFilterResultExhibitorArea != null && !mFilterResultExhibitorArea.equals("")) {
            if (mFilterResultExhibitorArea.size() != 0) {
                isNull = false;
            }
        }

        return isNull;
    }

    /**
     * Return an instance of the Exhibitor fragment.
     *
     * @param pEventId the id of the event.
     * @return the instance.
     */
    public static ExhibitorFragment newInstance(boolean isGame, String pEventId, String result, HashMap<String, ArrayList<String>> pResultExhibitorArea) {

        // The argument keys here must match the ones onCreate reads back.
        ExhibitorFragment exhibitorFragment = new ExhibitorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, pEventId);
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT, result);
        args.putBoolean("isgame", isGame);
        Bundle bundle = new Bundle();
        // A HashMap is Serializable, so the filter map survives in the arguments; a null map is
        // read back as null.
        args.putSerializable("map", pResultExhibitorArea);
        exhibitorFragment.setArguments(args);

        return exhibitorFragment;
    }

    /**
     * A null or empty list shows the no-results view; any item hides it.
     */
    private void refreshNoMessages(ArrayList<Exhibitor> exhibitorList) {
        if (exhibitorList != null && exhibitorList.size() > 0) {
            mNoResultsView.setVisibility(View.GONE);
        } else {
            mNoResultsView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Passes 2 to setTitle when the filter icon is visible and 1 when it is not, for both game and
     * normal titles.
     */
    private void setActionBarTitle(ActionBar actionBar) {

        if (isGame) {
            if (menuFilterItem.isVisible()) {
                setTitle("exhibitor_game", mEventId, actionBar, 2);
            } else {
                setTitle("exhibitor_game", mEventId, actionBar, 1);
            }
        } else {
            if (menuFilterItem.isVisible()) {
                setTitle("exhibitors", mEventId, actionBar, 2);
            } else {
                setTitle("exhibitors", mEventId, actionBar, 1);
            }
        }


    }

    /**
     * The filter icon is tinted for the event and shown only when the event has at least one
     * filter category; if the menu has not been created yet, nothing changes.
     */
    private void setMenuItemVisible() {
        ORMExhibitor ormEvent = ORMExhibitor.getInstance(getContext());
        ArrayList<String> pFilterCatList = ormEvent.getFilterCategoryList(mEventId);

        if (menuFilterItem != null) {
            if (pFilterCatList != null && pFilterCatList.size() > 0) {
                menuFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter), mEventId, getContext()));
                menuFilterItem.setVisible(true);
            } else {
                menuFilterItem.setVisible(false);
            }
        }

    }
    /**
     * Called from onCreate after the arguments are read, so mEventId is available here.
     */
    private void setUp() {
        setFirebaseAnalitycs(mEventId,"");
        setActionBarStyle(mEventId, getContext());
        Utils.setStatusBarCustomColor(getActivity(), mEventId);
        saveState(StaticResources.STATE_EXHIBITORS);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 2323 matches the request code used when the filter activity is launched; the list is
        // requeried with the fragment's current filter fields and an empty search text.
        if (resultCode == Activity.RESULT_OK && requestCode == 2323) {
            refreshNoMessages(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, ""));
            String result = (String) data.getExtras().get("result");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(final Context pContext) {
        super.onAttach(pContext);
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        hideActionbar(false);
        // Without arguments, the event id, filters and game flag keep their defaults of null and
        // false.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            filterResult = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
            isGame = getArguments().getBoolean("isgame");
            mFilterResultExhibitorArea = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("map");
        }

        setUp();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MenuItem searchItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        menuFilterItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        searchItem.setVisible(true);
        setMenuItemVisible();

        final AppCompatActivity acctitity = (AppCompatActivity) getActivity();
        final ActionBar a = acctitity.getSupportActionBar();
        setMenuIcon(a,this);
        // The title depends on the filter icon's visibility, so setMenuItemVisible must run first.
        setActionBarTitle(a);

        // Collapsed here so the menu starts iconified; the same sv is closed again in onPause.
        sv = (SearchView) searchItem.getActionView();
        if (!sv.isIconified()) {
            sv.setIconified(true);
        }
        sv.setBackgroundColor(Color.TRANSPARENT);
        setSearchView(sv,mEventId);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Each keystroke asks the view model twice, once for the no-results view and once
                // for the adapter, both with the current filters and query.
                refreshNoMessages(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, query));
                mAdapter.refresh(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, query));
                return true;

            }
        });
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While search is expanded, the custom action bar view and the filter icon are
                // hidden; onClose restores the view and re-checks the categories rather than just
                // re-showing the icon.
                a.setDisplayShowCustomEnabled(false);
                menuFilterItem.setVisible(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                a.setDisplayShowCustomEnabled(true);
                setMenuItemVisible();
                // Returning false lets SearchView carry out its default close behaviour.
                return false;
            }
        });

        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getActivity(), ExhibitorFilterActivity.class);
                intent.putExtra("eventId", mEventId);
                intent.putExtra(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT, filterResult);
                intent.putExtra("flag_from", 5);
                Bundle bundle = new Bundle();
                // The filter map travels inside a nested bundle under "map", unlike newInstance,
                // which puts it directly in the arguments.
                bundle.putSerializable("map", mFilterResultExhibitorArea);

                intent.putExtra("bundle", bundle);
                intent.putExtra("isgame", isGame);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                saveState(8);
                // Launched from the activity with request code 2323, after the state is saved as
                // 8.
                getActivity().startActivityForResult(intent, 2323);

                // Returning false does not consume the click, so normal menu item handling still
                // runs.
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        binding = DataBindingUtil.inflate(pInflater, com.jalnono.main.R.layout.fragment_exhibitors, pContainer, false);


        setHasOptionsMenu(true);
        mContext = getContext();
        bindViews();

        // The view model and adapter are only created here, so onResume and the menu listeners
        // rely on onCreateView having run first.
        viewModel = new ExhibitorFragmentViewModel(mContext, mEventId);


        mAdapter = new ExhibitorListAdapter(getContext(), mEventId, false, isGame);
        mListView.setAdapter(mAdapter);
        if (isFilterNull())
            viewModel.serviceCall();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is cast to Exhibitor; the click is recorded first, then
                // the detail screen opens with the current area filter and game flag.
                Exhibitor exhibitor = (Exhibitor) parent.getAdapter().getItem(position);
                new RegisterClickOnExhibitorActionUseCase(view.getContext(), exhibitor.getId(), mEventId).execute();
                RoutingManager.getInstance().openExhibitorsDetail(exhibitor, view.getContext(), mEventId, 5, mFilterResultExhibitorArea, isGame);
            }
        });


        viewModel.requestExhibitorsLike();
        return binding.getRoot();
    }

    @Override
    public void onMenuClicked() {
        // In game mode the menu icon opens the main menu; otherwise it acts as the back button.
        if (isGame){
            RoutingManager.getInstance().openMainMenuActivity(getActivity());
        }else{
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onPause() {
        closeSearchView(sv);
        super.onPause();
    }

    @Override
    public void onRefreshRequest(ArrayList<String> filters) {
        if (filters != null) {
            int size = filters.size();
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads from the view model with an empty query, so a search typed before
        // pausing is not reapplied.
        mAdapter.refreshFav();
        mAdapter.refresh(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, ""));
        refreshNoMessages(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, ""));
        mAdapter.notifyDataSetChanged();
        // Observers are removed before being added again, because onResume can run many times with
        // the same view lifecycle owner and would otherwise stack duplicate callbacks.
        viewModel.getHideProgressDialog().removeObservers(getViewLifecycleOwner());
        viewModel.getRefreshExhibitorList().removeObservers(getViewLifecycleOwner());
        viewModel.getShowMenuItem().removeObservers(getViewLifecycleOwner());
        viewModel.getHideProgressDialog().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hide) {
                // The Boolean is unboxed, so the view model must never post null to these live
                // values.
                if (hide) {
                    dismissProgress();
                }
            }
        });
        viewModel.getRefreshExhibitorList().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value) {
                    // Triggered by the view model, e.g. after the service call finishes, it
                    // redraws both the list and the no-results view.
                    mAdapter.refresh(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, ""));
                    refreshNoMessages(viewModel.getExhibitorList(mFilterResultExhibitorArea, filterResult, ""));
                }
            }
        });

        viewModel.getShowMenuItem().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value) {
                    setMenuItemVisible();
                }
            }
        });
        super.onResume();
    }

    /**
     * Only stores the new event and filters; nothing is redrawn until a later getExhibitorList
     * call, such as the one in onResume.
     */
    public void refresh(String pEventId, String result, HashMap<String, ArrayList<String>> pFilterResultExhibitorArea) {
        mFilterResultExhibitorArea = pFilterResultExhibitorArea;
        filterResult = result;
        mEventId = pEventId;

    }

}
