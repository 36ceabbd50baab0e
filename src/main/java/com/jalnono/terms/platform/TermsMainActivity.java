package com.jalnono.terms.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.main.R;
import com.jalnono.terms.iview.ITermsAdapterView;

/**
 * The terms of the event the user has to accept ("eventId"). A row opens the term to read and
 * accept it; once every term is accepted, Continue goes on with the entrance (the terms check
 * runs again and finds none pending). Opened for a result ("fromBg"), Continue returns RESULT_OK
 * instead.
 */
public class TermsMainActivity extends BaseActivity implements ITermsAdapterView {

    private TermsListAdapter adapter;
    private DefaultTermRepository termRepository;
    private TextView eventLabel;
    private Button continueButton;
    private String eventId;
    private boolean fromBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_main);
        super.onCreate(savedInstanceState);

        eventId = getIntent().getStringExtra("eventId");
        if (eventId == null) {
            eventId = "";
        }
        fromBg = getIntent().getBooleanExtra("fromBg", false);
        termRepository = new DefaultTermRepository(this);

        eventLabel = (TextView) findViewById(R.id.terms_event_label);
        continueButton = (Button) findViewById(R.id.terms_continue_button);
        ListView listView = (ListView) findViewById(R.id.terms_list);
        adapter = new TermsListAdapter(this, this, termRepository, eventId, "");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(TermsMainActivity.this, TermsDetailActivity.class);
                intent.putExtra("term", adapter.getItem(position));
                startActivity(intent);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goOn();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The repository keeps the accepted state of each term, so the list shows what was
        // accepted on the detail screen.
        termRepository.getListByType(eventId, "", adapter);
        continueButton.setEnabled(allAccepted());
    }

    private boolean allAccepted() {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!"true".equals(adapter.getItem(i).getAccepted())) {
                return false;
            }
        }
        return true;
    }

    private void goOn() {
        if (!allAccepted()) {
            return;
        }
        if (fromBg) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Written by the entrance just before this screen opened; the terms are done now.
        Preferences.put("specialStatus", 0, this);
        new EntranceManagementUseCase(this, ORMUser.getInstance(this), termRepository,
                ORMConfig.getInstance(this)).execute();
    }

    @Override
    public void onBackPressed() {
        // The terms have to be accepted to go on.
        if (fromBg) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void refreshEventLabel(String title) {
        eventLabel.setText(title);
        eventLabel.setVisibility(title == null || title.equals("") ? View.GONE : View.VISIBLE);
    }
}
