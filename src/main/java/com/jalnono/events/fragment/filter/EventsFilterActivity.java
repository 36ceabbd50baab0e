package com.jalnono.events.fragment.filter;

import android.os.Bundle;
import android.widget.CheckBox;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Time filter of the event list: past events, upcoming events, or both. "result" holds the
 * selected times as RoutingManager.openEventsFilter writes them ("1,2" both, "1" past, "2"
 * upcoming). Back returns to the event list with the new filter ("1" past, "2" upcoming, ""
 * all) and the same category.
 */
public class EventsFilterActivity extends BaseActivity implements IMenuIconActionBar {

    private CheckBox pastCheck;
    private CheckBox upcomingCheck;
    private String eventId;
    private String eventCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_events_filter);
        super.onCreate(savedInstanceState);

        String result = "1,2";
        if (getIntent().getExtras() != null) {
            result = getIntent().getStringExtra("result");
            eventId = getIntent().getStringExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
            eventCategory = getIntent().getStringExtra("eventCategory");
        }
        if (result == null) {
            result = "";
        }
        pastCheck = (CheckBox) findViewById(R.id.events_filter_past);
        upcomingCheck = (CheckBox) findViewById(R.id.events_filter_upcoming);
        pastCheck.setChecked(result.contains("1"));
        upcomingCheck.setChecked(result.contains("2"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCustomActionBar("events", "-1", getSupportActionBar(), this);
    }

    /**
     * Only one of the two times selected filters the list; both or none show every event.
     */
    private String getSelectedFilter() {
        if (pastCheck.isChecked() && !upcomingCheck.isChecked()) {
            return "1";
        }
        if (upcomingCheck.isChecked() && !pastCheck.isChecked()) {
            return "2";
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        RoutingManager.getInstance().openEmptyActivityAndEventfragment(this, "", getSelectedFilter(),
                eventCategory != null ? eventCategory : "");
        finish();
    }

    @Override
    public void onMenuClicked() {
        onBackPressed();
    }
}
