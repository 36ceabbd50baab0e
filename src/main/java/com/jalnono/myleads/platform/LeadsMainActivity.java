package com.jalnono.myleads.platform;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMLeads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The leads the user collected in the event (scanned attendees, with his rating and note). A tap
 * opens the lead (LeadsDetail).
 */
public class LeadsMainActivity extends BaseActivity implements IMenuIconActionBar {

    private String mEventId;
    private final ArrayList<Lead> leads = new ArrayList<>();
    private ArrayAdapter<Lead> adapter;
    private TextView noResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_main);
        mEventId = getIntent().getStringExtra("eventId");
        ListView list = findViewById(R.id.leads_list);
        noResults = findViewById(R.id.leads_no_results);
        adapter = new ArrayAdapter<Lead>(this, android.R.layout.simple_list_item_2, android.R.id.text1, leads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Lead lead = getItem(position);
                Attendee attendee = getAttendee(lead);
                ((TextView) view.findViewById(android.R.id.text1)).setText(attendee == null ? ""
                        : Utils.getFullName(attendee.getFirst_name(), attendee.getLast_name()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(lead.getNote() == null ? "" : lead.getNote());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attendee attendee = getAttendee(leads.get(position));
                if (attendee != null) {
                    RoutingManager.getInstance().openLeadsDetailActivity(LeadsMainActivity.this, attendee, mEventId);
                }
            }
        });
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomActionBar("leads", mEventId, actionBar, this);
        }
    }

    private Attendee getAttendee(Lead lead) {
        return ORMAttendee.getInstance(this).getAttendeeInfoFromAttendeeId(lead.getAttendeeId(), mEventId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        leads.clear();
        leads.addAll(ORMLeads.getInstance(this).getLeadByUserIdEventId(mEventId));
        adapter.notifyDataSetChanged();
        noResults.setVisibility(leads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(this);
        finish();
    }
}
