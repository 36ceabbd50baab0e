/*
 * Shows the comments of one post and lets the user add one. onCreate reads the event and post ids
 * and builds one FirebaseFeedCommentsRepository behind the read, save and listener-removal use
 * cases. It hands these to the presenter before starting it and asking it to read. Each delivered
 * comment becomes one "full name\nmessage" string, which the adapter splits back into the two
 * lines of a standard list row. onDestroy asks the presenter to drop its listeners.
 */
package com.jalnono.feed.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseFeedCommentsRepository;
import com.jalnono.eccore.useCases.feed.GetAllFeedsCommentsUseCase;
import com.jalnono.eccore.useCases.feed.RemoveFeedCommentsListenerUseCase;
import com.jalnono.eccore.useCases.feed.SaveCommentFeedUseCase;
import com.jalnono.feed.Interface.FeedInterface;
import com.jalnono.feed.presenter.MainCommentsFeedActivityPresenter;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * The comments of one post ("feedId", "eventId" extras), driven by
 * MainCommentsFeedActivityPresenter, with a field to add one.
 */
public class MainCommentsFeedActivity extends BaseActivity implements FeedInterface.IMainCommentsFeedActivityView, IMenuIconActionBar {

    private String mEventId;
    private String mFeedId;
    private MainCommentsFeedActivityPresenter presenter;
    private ArrayAdapter<String> mAdapter;
    private EditText mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comments);
        mEventId = getIntent().getStringExtra("eventId");
        mFeedId = getIntent().getStringExtra("feedId");
        FirebaseFeedCommentsRepository repository = new FirebaseFeedCommentsRepository(this);
        presenter = new MainCommentsFeedActivityPresenter(mFeedId, this, new GetAllFeedsCommentsUseCase(repository),
                new SaveCommentFeedUseCase(repository), new RemoveFeedCommentsListenerUseCase(repository), this);
        presenter.OnViewCreated();
        // fillWithComments writes into mAdapter, which bindingViews creates, so the read starts
        // only after OnViewCreated.
        presenter.readComments();
    }

    @Override
    public void setUpActionBar() {
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setTitle("feeds", mEventId, actionBar);
            setMenuIcon(actionBar, this, mEventId);
        }
    }

    @Override
    public void bindingViews() {
        ListView list = findViewById(R.id.comments_list);
        // The base getView fills text1 with the whole string; the override below then replaces
        // both lines.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The limit of 2 splits only at the first newline, so "A B\nHello\nthere" gives "A
                // B" and "Hello\nthere" and a message keeps its own line breaks. With no newline
                // at all, text2 is blank.
                String[] comment = getItem(position).split("\n", 2);
                ((android.widget.TextView) view.findViewById(android.R.id.text1)).setText(comment[0]);
                ((android.widget.TextView) view.findViewById(android.R.id.text2)).setText(comment.length > 1 ? comment[1] : "");
                return view;
            }
        };
        list.setAdapter(mAdapter);
        mMessage = findViewById(R.id.comment_message);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mMessage.getText().toString().trim();
                User user = presenter.getuser();
                // Blank text or no user sends nothing and leaves the field as it is.
                if (text.isEmpty() || user == null) {
                    return;
                }
                // The user id must parse as a long. The time is in epoch milliseconds, and the
                // text goes both inside the comment and as its own argument.
                presenter.sendComment(mFeedId, new FeedComments(text, Long.parseLong(user.getId()), System.currentTimeMillis(),
                        false, user.getFirst_name(), user.getLast_name(), user.getPhoto_url()), text);
                // The field is cleared as soon as the comment is handed to the presenter, not
                // after it is stored.
                mMessage.setText("");
            }
        });
    }

    @Override
    public void fillWithComments(ArrayList comments) {
        // Each call replaces all rows, so the list delivered must be the full set of comments.
        mAdapter.clear();
        for (Object o : comments) {
            FeedComments comment = (FeedComments) o;
            mAdapter.add(Utils.getFullName(comment.getUserFirstName(), comment.getUserLastName()) + "\n" + comment.getMessage());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the presenter lets go of its listeners while the
        // activity is still intact.
        presenter.deleteListeners();
        super.onDestroy();
    }
}
