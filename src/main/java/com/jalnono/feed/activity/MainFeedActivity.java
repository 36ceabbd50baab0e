package com.jalnono.feed.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseMainListFeedRepository;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The event's feed ("eventId" extra): the visible posts of Firebase <clientUuid>/appfeeds/<eventId>,
 * newest first, kept up to date by the repository's value listener. Tapping a post likes it, or
 * takes the like back.
 */
public class MainFeedActivity extends BaseActivity implements IMenuIconActionBar, IRepositoryResponse {

    private String mEventId;
    private FirebaseMainListFeedRepository repository;
    private final ArrayList<FeedMessage> mFeeds = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mNoResultsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_feed);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
        }

        ListView listView = (ListView) findViewById(R.id.feed_list);
        mNoResultsView = (TextView) findViewById(R.id.feed_noresults);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = ORMUser.getInstance(MainFeedActivity.this).getUser();
                if (user != null) {
                    repository.saveFeedLike(mFeeds.get(position), user, MainFeedActivity.this);
                }
            }
        });

        setFirebaseAnalitycs(mEventId, "");
        Utils.setStatusBarCustomColor(this, mEventId);
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setTitle("feeds", mEventId, actionBar);
            setMenuIcon(actionBar, this, mEventId);
        }

        repository = new FirebaseMainListFeedRepository(this);
        repository.getAllFeeds(this);
    }

    @Override
    public void onResponse(Object response, int code) {
        if (code == 56 && response instanceof ArrayList) {
            mFeeds.clear();
            mFeeds.addAll((ArrayList<FeedMessage>) response);
        }
        fill();
    }

    @Override
    public void onError(String error) {
    }

    private void fill() {
        mAdapter.clear();
        for (FeedMessage feed : mFeeds) {
            StringBuilder text = new StringBuilder();
            String author = ((feed.getUserFirstName() != null ? feed.getUserFirstName() : "") + " "
                    + (feed.getUserLastName() != null ? feed.getUserLastName() : "")).trim();
            if (!author.isEmpty()) {
                text.append(author).append('\n');
            }
            if (feed.getTitle() != null && !feed.getTitle().isEmpty()) {
                text.append(feed.getTitle()).append('\n');
            }
            if (feed.getMessage() != null) {
                text.append(feed.getMessage());
            }
            int likes = feed.getLikes() != null ? feed.getLikes().size() : 0;
            text.append('\n').append(getResources().getQuantityString(R.plurals.feed_likes, likes, likes));
            mAdapter.add(text.toString());
        }
        mAdapter.notifyDataSetChanged();
        mNoResultsView.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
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

    @Override
    protected void onDestroy() {
        if (repository != null) {
            repository.deleteFeedsValueListener();
        }
        super.onDestroy();
    }
}
