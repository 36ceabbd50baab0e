/*
 * Shows the event's sponsor categories as a checkable list built by SponsorFilterAdapter,
 * pre-ticked from the filter string the screen was opened with. Apply, Clear and Back all leave
 * through openSponsors, which reopens the sponsors screen through RoutingManager and then finishes
 * this one. Apply passes the adapter's current ticks, Clear an empty filter, and Back the original
 * filter, so ticks made before Back are dropped.
 */
package com.jalnono.sponsors.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.adapter.SponsorFilterAdapter;

/**
 * Filters the sponsors by category: the categories of the event with a check mark each. Apply
 * reopens the sponsors with the ticked ids ("id1,id2"), Clear with none; Back keeps the filter
 * the screen was opened with (extra "result").
 */
public class CategoriesFilterActivity extends BaseActivity {

    private String eventId;
    private String result;
    private SponsorFilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sponsor_categories_filter);
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            eventId = getIntent().getExtras().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
            result = getIntent().getExtras().getString("result");
        }
        // A missing "result" extra becomes an empty filter, so neither the adapter nor Back ever
        // receives null.
        if (result == null) {
            result = "";
        }
        setActionBarStyle(eventId, this);

        RecyclerView list = (RecyclerView) findViewById(R.id.categorylist);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the opening filter to pre-tick rows, and its getResult gives the ticks
        // as they stand when Apply is tapped.
        adapter = new SponsorFilterAdapter(this, result, eventId);
        list.setAdapter(adapter);

        Button apply = (Button) findViewById(R.id.apply_filter);
        Button clear = (Button) findViewById(R.id.clear_filter);
        apply.setBackgroundColor(Styles.getInstance().getPrimaryColor(eventId));
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSponsors(adapter.getResult());
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSponsors("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the field set in onCreate rather than adapter.getResult(), so changes that were not
        // applied are discarded.
        openSponsors(result);
    }

    private void openSponsors(String filter) {
        RoutingManager.getInstance().openSponsorsTabActivity(this, eventId, filter);
        // Finishing keeps this screen out of the back stack beneath the sponsors screen that was
        // just opened.
        finish();
    }
}
