/*
 * Lists the user's leads for one event and adds new ones by QR scan. onCreate builds an
 * ArrayAdapter over the shared leads list, starts the scanner from the scan button and asks for
 * the event's basic attendee list. refreshOnAnswer handles that answer and the answer of each lead
 * post alike, by reloading the leads from the local table. refresh also runs in onResume, so edits
 * made in LeadsDetail show on return. Rows and taps look up each lead's attendee in the local
 * attendee table on every call.
 */
package com.jalnono.myleads.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.AnyOrientationCaptureActivity;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.LeadsService;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
 * opens the lead (LeadsDetail); scanning an attendee's QR code adds him as a lead (LeadsService,
 * whose answer, the event's leads, is stored). The event's attendees are asked for first, as the
 * list shows only leads whose attendee is stored.
 */
public class LeadsMainActivity extends BaseActivity implements IMenuIconActionBar {

    /**
     * Event id from the "eventId" extra; every lookup and request here is scoped to it.
     */
    private String mEventId;
    /**
     * Backing list of the adapter; refresh changes it in place, so the adapter keeps the same
     * instance and only needs notifyDataSetChanged.
     */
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
        // simple_list_item_2 gives two lines: text1 holds the attendee's full name, text2 the
        // lead's note; a lead whose attendee is not stored shows an empty name.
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
                // A lead whose attendee is not stored opens nothing.
                Attendee attendee = getAttendee(leads.get(position));
                if (attendee != null) {
                    RoutingManager.getInstance().openLeadsDetailActivity(LeadsMainActivity.this, attendee, mEventId);
                }
            }
        });
        findViewById(R.id.leads_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(LeadsMainActivity.this);
                integrator.setBeepEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
                // Only QR codes are decoded; the result comes back through onActivityResult.
                integrator.initiateScan(java.util.Collections.singletonList("QR_CODE"));
            }
        });
        // The attendee list is fetched so leads can be matched to names; its answer triggers
        // refresh through refreshOnAnswer.
        ECAttendeesService.handleRequestBasicAttendeeList(this, mEventId, refreshOnAnswer);
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomActionBar("leads", mEventId, actionBar, this);
        }
    }

    /**
     * Shared by the attendee list request and each lead post: any success reloads the list, any
     * error shows the message. As a field initializer it already exists when onCreate passes it
     * on.
     */
    private final VolleyResponseListener refreshOnAnswer = new VolleyResponseListener() {
        @Override
        public void onResponse(Object response, int code) {
            refresh();
        }

        @Override
        public void onError(String message) {
            showAlert(message, LeadsMainActivity.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that did not come from the scanner, so those
        // stop here; a cancelled scan or empty contents stop too.
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scan == null || resultCode != RESULT_OK || scan.getContents() == null) {
            return;
        }
        // The scanned text must match a stored attendee; otherwise an alert says so and nothing is
        // posted.
        Attendee attendee = ORMAttendee.getInstance(this).getAttendeeInfoFromQR(scan.getContents());
        if (attendee == null) {
            showAlert(getString(R.string.attendee_not_found), this);
            return;
        }
        // Rescanning a known lead reposts its stored note and rate, so they are kept; a new lead
        // is posted with an empty note and rate "0".
        Lead known = ORMLeads.getInstance(this).getLeadByAttendeeIdEvetnId(attendee.getId(), mEventId);
        CustomStringRequestContext request = LeadsService.getPostRequest(this, refreshOnAnswer, mEventId, attendee.getId(),
                known == null || known.getNote() == null ? "" : known.getNote(),
                known == null || known.getRate() == null ? "0" : known.getRate(), false, null);
        if (request != null) {
            VolleyConnector.getInstance(this).addToRequestQueue(request);
        }
    }

    /**
     * Looks up the lead's attendee in the local table for this event; null when it is not stored.
     */
    private Attendee getAttendee(Lead lead) {
        return ORMAttendee.getInstance(this).getAttendeeInfoFromAttendeeId(lead.getAttendeeId(), mEventId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reloads the event's leads from the local table and shows the empty text when there are none.
     */
    private void refresh() {
        leads.clear();
        leads.addAll(ORMLeads.getInstance(this).getLeadByUserIdEventId(mEventId));
        adapter.notifyDataSetChanged();
        noResults.setVisibility(leads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuClicked() {
        // Goes to the main menu and closes this list.
        RoutingManager.getInstance().openMainMenuActivity(this);
        finish();
    }
}
