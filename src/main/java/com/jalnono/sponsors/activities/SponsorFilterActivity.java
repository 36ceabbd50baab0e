/*
 * Lets the user choose exhibitor filter categories for an event, grouped under filter groups, and
 * passes the choice on. Groups and categories come from ORMExhibitor and are shown in an
 * expandable list with every group expanded. The selection is held twice, in step: a flat list of
 * category ids and a map from group id to that group's selected ids. Both start from the "map"
 * carried in the incoming bundle. Child taps toggle one id in both, and the select-all item fills
 * or empties both. After either change the adapter is refreshed with the flat list, and the menu
 * is rebuilt so its icon follows the selection. Back, or the confirm item, hands the list and map
 * to the next screen.
 */
package com.jalnono.sponsors.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.RequiresApi;

import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Dupla;
import com.jalnono.eccore.services.ExhibitorFilterService;
import com.jalnono.exhibitors.adapter.CustomExpandableListAdapter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SponsorFilterActivity extends BaseActivity implements IMenuIconActionBar, VolleyResponseListener {
    ArrayList<String> selectedIds = new ArrayList<>(); //ids of the selected checkboxes
    /**
     * Tells whether every category is selected. It picks the select-all icon and decides whether
     * the next press clears or fills the selection.
     */
    private boolean selectAll = false;
    ExpandableListView expandableListView;
    String eventId;
    private boolean isGame;
    /**
     * Total number of filter categories for the event, compared with selectedIds.size(). For
     * example, 12 categories with 12 selected counts as all selected.
     */
    private int allItemsSelected = 0;
    private Activity activity;
    CustomExpandableListAdapter expandableListAdapter;
    ArrayList<Dupla> filterGroups; //we need a reference to all possible groups of filter
    /**
     * Group id to the category ids selected in that group, kept in step with selectedIds.
     */
    HashMap<String, ArrayList<String>> selectedItemsMap;
    HashMap<String, ArrayList<Dupla>> filterCategoryItems; //we populate this list with the items to be displayed
    /**
     * Group ids in the order given to the adapter, so a group position indexes straight into this
     * list.
     */
    ArrayList<String> filterGroupIds;

    @Override
    public void onBackPressed() {
        finish();
        // selectedIds.toString() produces text such as "[c1, c2]", which Utils.formatFilterResult
        // turns into the filter string. The per-group map and the game flag go along unchanged.
        RoutingManager.getInstance().openExhibitorsTabActivity(this, eventId, Utils.formatFilterResult(selectedIds.toString()), selectedItemsMap, isGame);
        super.onBackPressed();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_group);

        if (getIntent().getExtras() != null) {
            eventId = (String) getIntent().getExtras().get("eventId");
            // When extras are present, "isgame" must hold a boolean and "bundle" must be present.
            // The first is unboxed and the second dereferenced without checks.
            isGame = (boolean) getIntent().getExtras().get("isgame");

            Bundle b = getIntent().getExtras().getBundle("bundle");
            selectedItemsMap = (HashMap<String, ArrayList<String>>) b.getSerializable("map");
        }

        // Flattens the map into selectedIds. For example, {g1:[c1,c2], g2:[c5]} gives three ids,
        // in HashMap key order.
        if(selectedItemsMap != null) {
            selectedIds.clear();
            for (String key : selectedItemsMap.keySet()) {
                selectedIds.addAll(selectedItemsMap.get(key));
            }
        }

        activity = this;

        hideActionbar(false);

        setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);

        allItemsSelected =  ORMExhibitor.getInstance(this).getFilterCategoryList(eventId).size();

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        filterGroups = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupList(eventId); //This will populate the groups of which the categories belong
        HashMap<String, String> filterGroupsMap = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupListHM(eventId);

        // The click handler and select-all put into this map, so it must exist even when nothing
        // was passed in.
        if (selectedItemsMap == null) selectedItemsMap = new HashMap<>();

        filterCategoryItems = ORMExhibitor.getInstance(this).getExhibitorsFilterCategoryListMS(eventId);
        filterGroupIds = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupIdList(eventId);

        expandableListAdapter = new CustomExpandableListAdapter(eventId, this, filterGroupIds, filterGroupsMap, filterCategoryItems);

        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Rebuilding the menu recomputes the select-all icon from the current counts.
                invalidateOptionsMenu();
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(filterCategoryItems!= null){
                    // The group position maps to a group id through filterGroupIds, which must
                    // keep the same order the adapter was built with.
                    String groupID = filterGroupIds.get(groupPosition);
                    Dupla exhibitorDupla = filterCategoryItems.get(groupID).get(childPosition);

                    if(exhibitorDupla != null) {

                        // Toggles the tapped category in the flat list: removed if present, added
                        // otherwise.
                        if (selectedIds.contains(exhibitorDupla.getId())) {
                            selectedIds.remove(exhibitorDupla.getId());
                        } else {
                            selectedIds.add(exhibitorDupla.getId());
                        }
                    }

                    ArrayList<String> catList = new ArrayList<>();
                    catList.add(exhibitorDupla.getId());

                    // Applies the same toggle to the group's list in the map. A group seen for the
                    // first time gets a one-element list holding the tapped id.
                    if(selectedItemsMap.containsKey(groupID)){
                        if(selectedItemsMap.get(groupID).contains(exhibitorDupla.getId())){
                            selectedItemsMap.get(groupID).remove(exhibitorDupla.getId());
                        }else{
                            selectedItemsMap.get(groupID).add(exhibitorDupla.getId());
                        }
                    }else{
                        selectedItemsMap.put(groupID, catList);
                    }

                    // The menu is rebuilt for the icon, and the adapter redraws its checks from
                    // the updated ids.
                    invalidateOptionsMenu();
                    expandableListAdapter.refresh(selectedIds);
                }
                return false;
            }
        });
        //Request the filter items from the server
        if(Utils.isOnline(this)) {
            // The request is queued only when the device is online. Its callbacks are empty, so
            // the list above is built from the local tables alone.
            VolleyConnector.getInstance(this).getRequestQueue().add(ExhibitorFilterService.getRequest(this, new VolleyResponseAttendeeListener() {
                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onResponse(Object obj, int code) {

                }

                @Override
                public void onError(String error) {

                }
            }, eventId));
        }

        // Expands every group so all categories show at once.
        for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        // Sets the initial flag. For example, 5 incoming ids out of 5 categories starts in the
        // all-selected state.
        if(selectedIds!= null && selectedIds.size() == allItemsSelected){
            selectAll = true;
        }else{
            selectAll = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        final MenuItem menuItemSearch = menu.findItem(R.id.s_action_search);
        final MenuItem menuItemFilterByTime = menu.findItem(R.id.s_action_filterbytime);
        final MenuItem selectAllItem = menu.findItem(R.id.s_action_filter);
        // Search is hidden. The filter item acts as select-all, and the time-filter item acts as
        // confirm.
        selectAllItem.setVisible(true);
        menuItemSearch.setVisible(false);
        menuItemFilterByTime.setVisible(true);


        if(selectAll){
            selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), eventId, getApplicationContext()));
        }else {
            selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), eventId, getApplicationContext()));
        }
        menuItemFilterByTime.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_check_black_24dp), eventId, this));


        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // If everything is selected, both structures are emptied and replaced with new
                // empty objects.
                if(Boolean.TRUE.equals(selectAll)) {
                    selectedIds.clear();
                    selectedItemsMap.clear();
                    selectedItemsMap = new HashMap<>();
                    selectedIds = new ArrayList<>();

                    selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), eventId, getApplicationContext()));
                }else{
                    // Otherwise the flat list gets every category id of the event, and each
                    // group's map entry gets all ids of its items.
                    selectedIds.clear();
                    selectedIds.addAll(ORMExhibitor.getInstance(getApplicationContext()).getFilterCategoryList(eventId));

                    for(String catID : filterCategoryItems.keySet()){
                        ArrayList<Dupla> duplas = filterCategoryItems.get(catID);
                        ArrayList<String> list = new ArrayList<>();

                        for(Dupla d : duplas){
                            list.add(d.getId());
                        }

                        selectedItemsMap.put(catID, list);
                    }

                    selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), eventId, getApplicationContext()));
                }

                String result = selectedIds.toString().replace("[", "");
                result = result.replace("]", "");
                // The flag flips only after the icon and lists have changed, so the next press
                // does the opposite action.
                selectAll = !selectAll;

                if(expandableListAdapter != null) {
                    expandableListAdapter.refresh(selectedIds);
                }

                return true;
            }
        });

        menuItemFilterByTime.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Game mode sends the raw bracketed list text with the map and the value 3.
                // Otherwise it does the same hand-off as back.
                if(isGame) {
                    RoutingManager.getInstance().openActivityAndExhibitorsVisitedActivity(activity, eventId, selectedIds.toString(), selectedItemsMap, 3);
                }else {
                    RoutingManager.getInstance().openExhibitorsTabActivity(activity, eventId, Utils.formatFilterResult(selectedIds.toString()), selectedItemsMap, isGame);
                }

                return true;
            }
        });

        // Each menu rebuild sets the icon from the count match, not from the flag, so the icon
        // follows taps made in the list.
        if(selectedIds!= null && selectedIds.size() == allItemsSelected){
            selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), eventId, getApplicationContext()));
        }else{
            selectAllItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), eventId, getApplicationContext()));
        }

        // Needs a stored event for eventId, since getId() is called on the lookup result.
        setMenuIcon(getSupportActionBar(), this, ORMEvents.getInstance(this).getEventById(eventId).getId());

        return true;
    }

    @Override
    protected void onResume() {
        // Redraws the checks from selectedIds whenever the screen returns to the foreground.
        expandableListAdapter.refresh(selectedIds);
        super.onResume();
    }

    @Override
    public void onResponse(Object obj, int code) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onMenuClicked() {
        // The menu icon closes this screen and opens the main menu without handing on the
        // selection.
        finish();
        RoutingManager.getInstance().openMainMenuActivity(this);
    }
}
