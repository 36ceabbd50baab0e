package com.jalnono.myleads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMLeads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * One lead: the attendee (extra "attendee"), with the rating and note the user gave him in the
 * event ("eventID"), and a button to chat with him (the chat returns here, FROM 13) unless "hide".
 */
public class LeadsDetail extends BaseActivity implements IMenuIconActionBar {

    private String mEventId;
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
            Lead lead = ORMLeads.getInstance(this).getLeadByAttendeeIdEvetnId(mAttendee.getId(), mEventId);
            rate.setText(lead == null || lead.getRate() == null ? "" : lead.getRate());
            note.setText(lead == null || lead.getNote() == null ? "" : lead.getNote());
        }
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

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMyLeadsActivity(this, mEventId);
        finish();
    }
}
