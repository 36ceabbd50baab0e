/*
 * Shows an event's feed posts in a ListView and passes user actions to MainFeedActivityPresenter,
 * built in onCreate over one FirebaseMainListFeedRepository shared by its three use cases. The
 * presenter holds this activity as its view, and the view callbacks below are what it can call:
 * bindingViews finds the views, initListView attaches the adapter, fillWithMessages replaces the
 * shown posts and onLikeDone redraws. FeedAdapter reads the mFeeds list the activity owns, so
 * every change to the posts goes through that list and then notifyDataSetChanged.
 */
package com.jalnono.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.repositories.FirebaseMainListFeedRepository;
import com.jalnono.eccore.useCases.feed.GetAllFeedsUseCase;
import com.jalnono.eccore.useCases.feed.RemoveAllFeedsListenerUseCase;
import com.jalnono.eccore.useCases.feed.SaveFeedLikeUseCase;
import com.jalnono.feed.Interface.FeedInterface;
import com.jalnono.feed.presenter.MainFeedActivityPresenter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The event's feed ("eventId" extra), driven by MainFeedActivityPresenter: the visible posts,
 * newest first, kept up to date; a post is liked (or the like taken back) with its like button,
 * its comments open MainCommentsFeedActivity, and "New post" opens AddFeedActivity.
 */
public class MainFeedActivity extends BaseActivity implements FeedInterface.IMainFeedActivityView,
        FeedInterface.IAddFeedAdapterView, IMenuIconActionBar {

    /**
     * Read from the "eventId" extra in onCreate and handed on to AddFeedActivity,
     * MainCommentsFeedActivity and the action bar styling; null when the extra is missing.
     */
    private String mEventId;
    private MainFeedActivityPresenter presenter;
    /**
     * Final: fillWithMessages clears and refills this same instance, so the adapter, which reads
     * it directly, never needs to be given a new list.
     */
    private final ArrayList<FeedMessage> mFeeds = new ArrayList<>();
    private ListView mListView;
    private TextView mNoResultsView;
    private FeedAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_feed);
        mEventId = getIntent().getStringExtra("eventId");
        FirebaseMainListFeedRepository repository = new FirebaseMainListFeedRepository(this);
        // The activity is passed twice, once as each of the two view interfaces it implements.
        presenter = new MainFeedActivityPresenter(this, this, new GetAllFeedsUseCase(repository),
                new RemoveAllFeedsListenerUseCase(repository), new SaveFeedLikeUseCase(repository));
        presenter.OnViewCreated();
    }

    @Override
    public void bindingViews() {
        mListView = findViewById(R.id.feed_list);
        mNoResultsView = findViewById(R.id.feed_noresults);
        findViewById(R.id.feed_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainFeedActivity.this, AddFeedActivity.class);
                intent.putExtra("eventId", mEventId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUpActionBar() {
        setFirebaseAnalitycs(mEventId, "");
        Utils.setStatusBarCustomColor(this, mEventId);
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setTitle("feeds", mEventId, actionBar);
            setMenuIcon(actionBar, this, mEventId);
        }
    }

    @Override
    public void setUpBanner() {
    }

    @Override
    public void initListView() {
        // Needs bindingViews to have run first, since mListView is only found there.
        mAdapter = new FeedAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void fillWithMessages(ArrayList messages) {
        // Replaces rather than appends: 5 shown posts followed by a call with 3 leave exactly 3.
        // An empty list leaves the list view empty and shows the no-results view.
        mFeeds.clear();
        mFeeds.addAll(messages);
        mAdapter.notifyDataSetChanged();
        mNoResultsView.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLikeDone() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void unregisterBanner() {
    }

    @Override
    public void onMenuClicked() {
        // Opens the main menu and closes this screen, so back from the menu does not return here.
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
        presenter.removeEventListener();
        presenter.stopServices();
        super.onDestroy();
    }

    private class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFeeds.size();
        }

        @Override
        public FeedMessage getItem(int position) {
            return mFeeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a reused view still holds the previous post's text, image and
            // listeners, so every field and both click listeners are set again for each position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(MainFeedActivity.this).inflate(R.layout.item_feed, parent, false);
            final FeedMessage feed = getItem(position);
            ((TextView) view.findViewById(R.id.feed_author)).setText(
                    Utils.getFullName(feed.getUserFirstName(), feed.getUserLastName()));
            ((TextView) view.findViewById(R.id.feed_message)).setText(feed.getMessage());
            ImageView image = view.findViewById(R.id.feed_image);
            // Shown only for a non-null image with a non-empty URL; otherwise hidden, so a
            // recycled row never keeps another post's picture visible.
            if (feed.getImage() != null && feed.getImage().getUrl() != null && !feed.getImage().getUrl().isEmpty()) {
                image.setVisibility(View.VISIBLE);
                Glide.with(MainFeedActivity.this).load(feed.getImage().getUrl()).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
            // Null likes count as 0. The count is both the plural selector and the format
            // argument, so 1 like picks the singular form and prints 1.
            int likes = feed.getLikes() != null ? feed.getLikes().size() : 0;
            Button like = view.findViewById(R.id.feed_like);
            like.setText(getResources().getQuantityString(R.plurals.feed_likes, likes, likes));
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setFeedLikes(feed, MainFeedActivity.this);
                }
            });
            view.findViewById(R.id.feed_comments).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainFeedActivity.this, MainCommentsFeedActivity.class);
                    intent.putExtra("eventId", mEventId);
                    // The comments screen gets the post's comment reference as "feedId", together
                    // with the event id.
                    intent.putExtra("feedId", feed.getCommentReference());
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
