/*
 * Shows one lead and lets the user rewrite its note. onCreate reads the attendee and event from
 * the intent, fills the name and company, and takes the stored rate and note from the local leads
 * table. The note is copied into an edit field whose save button posts note and rate together
 * through saveNote, which changes the shown note only when the server answers. The menu icon opens
 * the event's leads list and closes this screen.
 */
package com.jalnono.myleads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.LeadsService;
import com.jalnono.eccore.database.ORMLeads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * One lead: the attendee (extra "attendee"), with the rating and note the user gave him in the
 * event ("eventID"); the note is written in place and saved with the rate (LeadsService), and a
 * button to chat with him (the chat returns here, FROM 13) unless "hide".
 */
public class LeadsDetail extends BaseActivity implements IMenuIconActionBar {

    /**
     * Event id from the "eventID" extra; the stored lead, the save request, the chat and the
     * action bar all use it.
     */
    private String mEventId;
    /**
     * Null when the intent carries no attendee; then the fields stay blank, the chat button is
     * hidden and saveNote does nothing.
     */
    private Attendee mAttendee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_detail);
        mAttendee = (Attendee) getIntent().getSerializableExtra("attendee");
        mEventId = getIntent().getStringExtra("eventID");
        boolean hide = getIntent().getBooleanExtra("hide", false);

        TextView name = findViewById(R.id.lead_name);
        TextView company = findViewById(R.id.lead_company);
        TextView rate = findViewById(R.id.lead_rate);
        TextView note = findViewById(R.id.lead_note);
        Button chat = findViewById(R.id.lead_chat);
        if (mAttendee != null) {
            name.setText(Utils.getFullName(mAttendee.getFirst_name(), mAttendee.getLast_name()));
            company.setText(mAttendee.getCompany());
            // A missing lead, or a lead with no rate or note, shows as empty text.
            Lead lead = ORMLeads.getInstance(this).getLeadByAttendeeIdEvetnId(mAttendee.getId(), mEventId);
            rate.setText(lead == null || lead.getRate() == null ? "" : lead.getRate());
            note.setText(lead == null || lead.getNote() == null ? "" : lead.getNote());
        }
        final android.widget.EditText noteEdit = findViewById(R.id.lead_note_edit);
        // The editor starts from the shown note, so saving without edits posts the same note back.
        noteEdit.setText(note.getText());
        findViewById(R.id.lead_note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate is read back from its label; an empty label (no stored lead or rate) is
                // sent as "0", so a note can be saved before any rating.
                saveNote(noteEdit.getText().toString(), rate.getText().length() == 0 ? "0" : rate.getText().toString(), note);
            }
        });
        chat.setVisibility(hide || mAttendee == null ? View.GONE : View.VISIBLE);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoutingManager.getInstance().openChatActivity(LeadsDetail.this, mAttendee.getUser_id(), mEventId, 13);
            }
        });
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomActionBar("leads", mEventId, actionBar, this);
        }
    }

    /**
     * Posts the note with the current rate for this attendee and event. The shown note changes
     * only in onResponse, so a failed save leaves the old note on screen while the editor keeps
     * the new text; an alert reports either outcome.
     */
    private void saveNote(final String text, String rate, final TextView note) {
        if (mAttendee == null) {
            return;
        }
        CustomStringRequestContext request = LeadsService.getPostRequest(this, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int code) {
                note.setText(text);
                showAlert(getString(R.string.note_saved), LeadsDetail.this);
            }

            @Override
            public void onError(String message) {
                showAlert(message, LeadsDetail.this);
            }
        }, mEventId, mAttendee.getId(), text, rate, false, null);
        // Only a request that LeadsService actually built is queued; a null request sends nothing
        // and shows no alert.
        if (request != null) {
            VolleyConnector.getInstance(this).addToRequestQueue(request);
        }
    }

    @Override
    public void onMenuClicked() {
        // Replaces this screen with the event's leads list, so back does not return here.
        RoutingManager.getInstance().openMainMyLeadsActivity(this, mEventId);
        finish();
    }
}
