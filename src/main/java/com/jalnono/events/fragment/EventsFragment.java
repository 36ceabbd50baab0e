/*
 * Shows a list of events, optionally narrowed to one category and a time filter, and builds the
 * action bar menu around it. onCreate creates the view model that holds the selected filter,
 * stores the arguments from newInstance and asks the event service for the configured event list;
 * onResponse then fills the adapter, or blocks with a dialog when the category has no stored
 * events. The options menu adds live search, a filter screen, a login or logout action and an
 * optional main menu icon. All of these read mUser, mAdapter and mActionBar, which are set in
 * onCreateView, so they depend on onCreateView having run first. Tapping an event records it as
 * the current event and hands off to the entrance use case.
 */
package com.jalnono.events.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.repositories.events.filter.InMemorySelectedFilterRepository;
import com.jalnono.eccore.services.ECEventService;
import com.jalnono.eccore.useCases.events.filter.GetSelectedFilterUseCase;
import com.jalnono.eccore.useCases.events.filter.SaveSelectedFilterUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.DoRouting;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.events.fragment.adapter.EventsListAdapter;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class EventsFragment extends BaseFragment implements VolleyResponseListener, IUserRegistrationBack, EventsView {

    public final static String TAG                          = "EventsFragment";
    /**
     * Set in onCreate to the activity's base context and read later by the list item click
     * listener.
     */
    private Context context;
    /**
     * Loaded from the local user table in onCreateView; null means no stored user, which picks the
     * login icon over the logout icon and hides the main menu icon.
     */
    private User mUser;

    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why refreshFilterUX
     * checks for null.
     */
    private MenuItem menuFilterItem;
    private MenuItem menuSearchByFilterItem;

    private NoResultsView noResultsView;
    private ArrayList<Event> mEventsList                    = new ArrayList<>();
    private EventsListAdapter mAdapter;
    private ListView mListView;
    private ActionBar mActionBar;
    /**
     * Empty means no category. onCreate replaces it with the argument, which can be null, so each
     * use checks for both null and empty.
     */
    private String mCategoryId                              = "";
    /**
     * Holds the selected time filter; created in onCreate and read by every list query.
     */
    private EventsViewModel viewModel;
    private IRefreshFilterEventBack mListenerBack           ;
    private IUserRegistrationBack mUserListenerBack;

    /**
     * Runs in a fixed order: unsubscribe from push topics, clear the local session, sign out of
     * Firebase and clear the current event. Routing runs last, after all logged-in state has been
     * cleared.
     */
    private void doLogout() {
        FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());
        getDatabaseHandler(getContext()).dologout(getActivity(), MainApplication.getCurrent().isMultievent());
        FirebaseManager.getInstance().signOut();
        MainApplication.getCurrent().clearEvent();
        getActivity().getSharedPreferences("", 0);
        DoRouting routing = new DoRouting(getActivity());
        routing.getDestiny();
    }

    /**
     * The category is always stored, even when null. The filter key is added only for a non-null
     * filterTime, so onCreate passes null to saveSelectedFilter when it is absent.
     */
    public static EventsFragment newInstance(String categoryId, String filterTime) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_EVENT_WITH_CATEGORY, categoryId);
        if(filterTime!=null) {
            args.putString("filter", filterTime);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the adapter with the current filter and category, so mAdapter must already exist.
     * The menu item is null when this runs from onResume or onResponse before the menu is
     * inflated.
     */
    private void refreshFilterUX() {
        mAdapter.refresh(viewModel.getSelectedFilter(), mCategoryId);
        if(menuSearchByFilterItem!=null){
            menuSearchByFilterItem.setVisible(true);
        }
    }
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are only received while
     * the fragment is resumed.
     */
    IntentFilter chatIntentFilter = new IntentFilter("com.jalnono.newmessagenotread");
    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mAdapter == null){
                mAdapter = new EventsListAdapter(getContext(), null);
            }
        }
    };

    /**
     * Does nothing when offline, so onResponse never fires and the list keeps whatever
     * refreshFilterUX loaded. When online, the result comes back through onResponse or onError,
     * because this fragment is passed as the listener.
     */
    private void serviceCall (ArrayList<String> list) {
        if (Utils.isOnline(getContext())) {
            ECEventService.handleRequestEventList(getContext(), Utils.getFormattedString(list), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12358 with RESULT_OK is handled. A missing eventType extra reads as 0,
        // which matches no branch, so nothing happens; types 2 and 3 both open the main menu.
        if (requestCode == 12358) {
            if (resultCode == Activity.RESULT_OK){
                int eventType = data.getIntExtra("eventType", 0);
                if(eventType==1){
                    RoutingManager.getInstance().openEmptyActivityAndLoginFragment(getActivity());
                }else if(eventType==2){
                    RoutingManager.getInstance().openMainMenuActivity(getContext());
                }else  if(eventType==3){
                    RoutingManager.getInstance().openMainMenuActivity(getContext());
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        // ViewModelProvider scoped to this fragment returns the existing view model after a
        // configuration change, so the factory and its use cases only take effect on first
        // creation.
        viewModel = new ViewModelProvider(this, new EventsViewModelFactory(
                new GetSelectedFilterUseCase(new InMemorySelectedFilterRepository()),
                new SaveSelectedFilterUseCase(new InMemorySelectedFilterRepository())
        )).get(EventsViewModel.class);

        // The filter argument is saved into the view model on every onCreate that has arguments.
        // This replaces any filter held there, and can set it to null.
        if (getArguments() != null) {
            mCategoryId = getArguments().getString(StaticResources.FRAGMENT_EVENT_WITH_CATEGORY);
            viewModel.saveSelectedFilter(getArguments().getString("filter"));
        }
        this.context = getActivity().getBaseContext();
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        Utils.setStatusBarCustomColor(getActivity(), "-1");
        // The configured event list is sent to the service as one formatted string.
        ArrayList eventList = ORMConfig.getInstance(getContext()).getEventList();
        serviceCall(eventList);
        mUserListenerBack = this;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main, menu);
        LayoutInflater myinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final  MenuItem item = menu.findItem(R.id.s_action_search);
        menuSearchByFilterItem = menu.findItem(R.id.s_action_filterbytime);
        // Visibility is set before refreshFilterUX, which sets it again now that the item exists.
        menuSearchByFilterItem.setVisible(true);
        menuFilterItem = menu.findItem(R.id.s_action_filter);
        refreshFilterUX();
        // This menu item acts as logout when a user is stored and as login otherwise; in both
        // cases it is visible.
        if (mUser != null) {
            menuFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_logout), "-1", getContext()));
            menuFilterItem.setVisible(true);
        } else {
            menuFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_login), "-1", getContext()));
            menuFilterItem.setVisible(true);
        }

        menuSearchByFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter), "-1", getContext()));
        menuSearchByFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                // Opens the filter screen with the current filter and category. Returning false
                // leaves the click unconsumed.
                RoutingManager.getInstance().openEventsFilter(getActivity(),viewModel.getSelectedFilter(), mCategoryId);
                return false;
            }
        });

        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                if (mUser != null) {
                    doLogout();
                } else {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), mCategoryId);
                }
                return false;
            }
        });

        // The icon is hidden first. It is shown again only when a non-empty current event id is
        // stored and a user exists.
        hideMenuIcon(mActionBar);
        if (ORMInfo.getInstance(getContext()).getCurrentEvent() != null && !ORMInfo.getInstance(getContext()).getCurrentEvent().equals("") && mUser != null) {
            setMenuIcon(mActionBar, new IMenuIconActionBar() {
                @Override
                public void onMenuClicked() {
                    // Saves the menu state and stores the eventId preference (default empty) as
                    // the current event, then opens the main menu. Any exception is printed and
                    // swallowed, so a failure leaves the user on this screen.
                    try {
                        saveState(StaticResources.STATE_MENU);
                        String eventId = Preferences.getString("eventId", "", EventsFragment.this.getContext());
                        if (mUser != null) {
                            ORMInfo.getInstance(getContext()).insertCurrentEvent(eventId);
                        }
                        RoutingManager.getInstance().openMainMenuActivity(getActivity());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            hideMenuIcon(mActionBar);
        }

        item.setVisible(true);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.colorQR));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke queries the database again by name and selected filter, adding
                // the category when one is set. Returning false keeps the default SearchView
                // behaviour.
                if(mCategoryId!= null && !mCategoryId.equals("")){
                    mAdapter.refreshList(ORMEvents.getInstance(getContext()).getEventsListByNameByCategoryIdByTime(newText, mCategoryId, viewModel.getSelectedFilter()));
                }else{
                    mAdapter.refreshList(ORMEvents.getInstance(getContext()).getEventsListByNameByTime(newText, viewModel.getSelectedFilter()));
                }
                return false;
            }
        });

        setSearchView(searchView, "-1");

        // When search expands, the view is shifted 50dp right and the filter and login items and
        // the custom action bar view are hidden to make room. onClose restores all of these with a
        // zero margin.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenuView.LayoutParams layoutParams = new ActionMenuView.LayoutParams(ActionMenuView.LayoutParams.WRAP_CONTENT, ActionMenuView.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(Utils.convertDpToPx(getContext(), 50), 0, 0, 0);
                searchView.setLayoutParams(layoutParams);
                menuFilterItem.setVisible(false);
                menuSearchByFilterItem.setVisible(false);
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                ActionMenuView.LayoutParams layoutParams = new ActionMenuView.LayoutParams(ActionMenuView.LayoutParams.WRAP_CONTENT, ActionMenuView.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(Utils.convertDpToPx(getContext(), 0), 0, 0, 0);
                searchView.setLayoutParams(layoutParams);
                menuSearchByFilterItem.setVisible(true);
                menuFilterItem.setVisible(true);
                mActionBar.setDisplayShowCustomEnabled(true);
                // Returning false lets SearchView run its own close handling as well.
                return false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        mListView = rootView.findViewById(R.id.events_list);
        // The adapter gets this fragment as its EventsView, so it can call refreshNoView. A new
        // adapter replaces the old one every time the view is created.
        this.mAdapter = new EventsListAdapter(getContext(),this);
        mListView.setAdapter(mAdapter);
        Utils.exportDatabase(getActivity());
        // Read again on every view creation, so a login or logout elsewhere is picked up when the
        // view is rebuilt.
        mUser = ORMUser.getInstance(getContext()).getUser();
        noResultsView = rootView.findViewById(R.id.no_res_view);
        noResultsView.setColor(Styles.getInstance().getPrimaryColor("-1"));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The tapped event's id is stored as the current event, both in the database and
                // in StaticResources, before the entrance use case runs.
                Event item = ((EventsListAdapter) adapterView.getAdapter()).getItem(position);
                DefaultTermRepository defaultTermRepository = new DefaultTermRepository(getActivity());
                ORMUser ormUser = ORMUser.getInstance(getActivity());
                ORMConfig ormConfig = ORMConfig.getInstance(getActivity());
                ORMInfo.getInstance(context).insertCurrentEvent(item.getId());
                StaticResources.setEventChoosed(item.getId());

                EntranceManagementUseCase entranceManagement = new EntranceManagementUseCase(
                        getActivity(),
                        ormUser,
                        defaultTermRepository,
                        ormConfig
                );
                entranceManagement.execute();

            }
        });

        // The host activity must be an AppCompatActivity, or this cast throws.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setActionBarStyle("-1");

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only hides the progress indicator; the list keeps its current contents.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onPause() {
        Utils.unregisterFromReceiver(getActivity(), chatBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            case 6:
                dismissProgress();
                if (mCategoryId != null && !mCategoryId.equals("")) {
                    if (ORMEvents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0) {
                        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                                .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), SplashActivity.class);
                                getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        mAdapter.refreshList((ArrayList<Event>) response);
                    }
                }
                refreshFilterUX();
                break;
        }
    }

    @Override
    public void onResume() {
        // From Android 13, a receiver registered at runtime needs an explicit exported flag. Older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(chatBroadcastReceiver, chatIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(chatBroadcastReceiver, chatIntentFilter);
        }
        refreshFilterUX();
        mAdapter.refresh(viewModel.getSelectedFilter(), mCategoryId);
        setTitle("events", "-1", mActionBar, 3);
        Styles.getInstance().setcolorsIfNeeded(ORMConfig.getInstance(getContext()).getConfigList());
        super.onResume();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
        // Opens the login screen for the event id it was given.
        RoutingManager.getInstance().openEmptyActivityAndLoginFragment(getActivity(), eventId);
    }

    /**
     * With a category set, this loads that category's stored events into the adapter and shows the
     * same blocking dialog as onResponse when there are none. Without a category, it only attaches
     * the adapter to the list view again, which makes the list rebuild its rows.
     */
    public void refreshAdapter() {
        if (mCategoryId != null && !mCategoryId.equals("")) {
            mAdapter.refreshList(ORMEvents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId));
            if (ORMEvents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0) {
                new AlertDialog.Builder(getContext()).setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), SplashActivity.class);
                        getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
        mListView.setAdapter((mAdapter));
    }

    @Override
    public void refreshNoView(boolean visible) {
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        noResultsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
