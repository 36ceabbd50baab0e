package com.jalnono.leaderboard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.LeaderboardAttendee;
import com.jalnono.eccore.request.LeaderboardRequest;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Classification of the event's attendees by points ("eventId" extra). Pages of 20 rows are asked
 * for with LeaderboardRequest; scrolling to the end asks for the next page, until a page comes back
 * empty. A row opens the attendee's detail (AttendeesFrom 11 comes back here).
 */
public class LeaderBoardContainerActivity extends BaseActivity implements IMenuIconActionBar {

    private static final int PAGE_SIZE = 20;

    private String mEventId;
    private ListView mListView;
    private TextView mNoResultsView;
    private final ArrayList<LeaderboardAttendee> mLeaderBoardList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private boolean loading = false;
    private boolean lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_container);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
        }

        mListView = (ListView) findViewById(R.id.leaderboard_list);
        mNoResultsView = (TextView) findViewById(R.id.leaderboard_noresults);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LeaderboardAttendee selected = mLeaderBoardList.get(position);
                Attendee attendee = ORMAttendee.getInstance(LeaderBoardContainerActivity.this).getAttendeeById(selected.getId(), mEventId);
                if (attendee != null) {
                    RoutingManager.getInstance().openAttendeeDetailActivity(LeaderBoardContainerActivity.this, mEventId, attendee, 11);
                }
            }
        });

        mListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= mListView.getCount() - 1) {
                    requestPage();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        setFirebaseAnalitycs(mEventId, "");
        Utils.setStatusBarCustomColor(this, mEventId);
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setTitle("leaderboard", mEventId, actionBar);
            setMenuIcon(actionBar, this, mEventId);
        }

        // The page position lives in the "leaderclassification" preference that LeaderboardRequest
        // reads; the list starts from the first page each time the screen opens.
        Preferences.put("leaderclassification", 0, this);
        requestPage();
    }

    private void requestPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        VolleyConnector.getInstance(this).addToRequestQueue(LeaderboardRequest.getClassificationList(
                new Response.Listener<ArrayList<LeaderboardAttendee>>() {
                    @Override
                    public void onResponse(ArrayList<LeaderboardAttendee> response) {
                        loading = false;
                        if (response == null || response.size() < PAGE_SIZE) {
                            lastPage = true;
                        }
                        if (response != null) {
                            mLeaderBoardList.addAll(response);
                            Preferences.put("leaderclassification", mLeaderBoardList.size(), LeaderBoardContainerActivity.this);
                        }
                        refresh();
                    }
                },
                new IErrorListener() {
                    @Override
                    public void onErrorResponse(ECError error) {
                        loading = false;
                        refresh();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        refresh();
                    }
                }, this, mEventId));
    }

    private void refresh() {
        mAdapter.clear();
        for (LeaderboardAttendee attendee : mLeaderBoardList) {
            String rank = attendee.getRank() != null ? attendee.getRank() + ". " : "";
            String name = (attendee.getFirst_name() != null ? attendee.getFirst_name() : "") + " "
                    + (attendee.getLast_name() != null ? attendee.getLast_name() : "");
            mAdapter.add(rank + name.trim() + " - " + attendee.getPointsAsString());
        }
        mAdapter.notifyDataSetChanged();
        mNoResultsView.setVisibility(mLeaderBoardList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }
}
