/*
 * Screen where the user picks which streams filter an event's schedule. It reads the event id, the
 * current filter, the calling screen and a position from the launching intent, then passes setup
 * to a presenter that calls back into the view methods here. Every exit reopens the calling screen
 * through RoutingManager. isFromFavs picks the My Schedule or Agenda route, pos is passed through
 * unchanged, and the filter string is the adapter's result on OK or empty otherwise. The banner
 * hooks are left empty.
 */
package com.jalnono.schedule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityFilterCategoriesBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.adapter.ScheduleFilterAdapter;
import com.jalnono.sponsors.presenters.CategoriesFilterPresenter;
import com.jalnono.sponsors.presenters.CategoriesFilterView;

import java.util.ArrayList;

public class ScheduleFilterActivity extends BaseActivity implements CategoriesFilterView, IMenuIconActionBar {

    private LinearLayout mainLayout;
    private RecyclerView categoryList;
    private CustomButtom applyFilter;
    private CustomButtom clearFilter;
    private CategoriesFilterPresenter presenter;
    private boolean isFromFavs = false;
    private int pos;

    private ScheduleFilterAdapter adapter;
    private String filterState;
    ArrayList<String> streamIds = new ArrayList<>();

    String eventId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The other extras are read only when the event id is present; otherwise eventId,
            // filterState and pos keep their defaults.
            if (extras.get(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID) != null) {
                this.eventId = (String) extras.get(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
                this.filterState = (String) extras.get(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID);
                // Casting the extra to boolean unboxes it, so a launching intent with an event id
                // must also carry the from-favs flag.
                this.isFromFavs = (boolean) extras.get(StaticResources.FRAGMENT_STREAMFILTER_PARAM_FROMFAVS);
                // getInt returns 0 when "position" is absent, so the calling screen then opens at
                // position 0.
                this.pos = extras.getInt("position");
            }
        }
        presenter = new CategoriesFilterPresenter(this, this);
        presenter.OnViewCreated();
    }

    @Override
    public void bindingViews(){
        // Sets the content view and fills the view fields, so initListView can attach its adapter
        // to categoryList only after this has run.
        ActivityFilterCategoriesBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_categories);
        mainLayout = binding.mainLayout;
        categoryList = binding.categorylist;
        applyFilter = binding.applyFilter;
        clearFilter = binding.clearFilter;
        // Both buttons are tinted with the event's colours; only the last argument differs between
        // them.
        clearFilter.setColorWithRoundCorner(eventId, false);
        applyFilter.setColorWithRoundCorner(eventId, true);
        binding.setPresenter(presenter);
    }

    @Override
    public void registerBanner() {

    }

    @Override
    public void unregisterBanner() {

    }

    @Override
    public void setUpBanner() {

    }

    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    @Override
    public void setUpActionBar() {
        hideActionbar(false);
        setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);
        setTitleActionBar(getString(R.string.filters), 0);
        setMenuIcon(getSupportActionBar(), this, eventId);
    }

    @Override
    public void initListView() {
        // The adapter starts from filterState, so streams already in the filter are shown as
        // selected when the screen opens.
        adapter = new ScheduleFilterAdapter(this, filterState, eventId);
        categoryList.setAdapter(adapter);
    }

    @Override
    public void onMenuClicked() {
        // The menu icon behaves like Cancel: it reopens the calling screen with an empty filter
        // string.
        if(isFromFavs) {
            RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this, pos, "");
        }else{
            RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this, pos, "");
        }
    }

    @Override
    public void onBackPressed() {
        if(isFromFavs) {
            RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this, pos, "");
        }else{
            RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this, pos, "");
        }
        // The calling screen is opened before super.onBackPressed, which then closes this
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onButtonOKClicked() {
        if(isFromFavs) {
            // Only this path passes the user's selection; getResult turns the adapter's chosen
            // stream ids into one filter string.
            RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this, pos, adapter.getResult());
        }else{
            RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this, pos, adapter.getResult());
        }
        // finish removes this screen, so Back from the reopened screen does not return here.
        finish();
    }

    @Override
    public void onButtonCancelClicked() {
        if(isFromFavs) {
            RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this, pos, "");
        }else{
            RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this, pos, "");
        }
        finish();
    }
}
