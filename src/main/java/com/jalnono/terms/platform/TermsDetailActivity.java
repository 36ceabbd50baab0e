/*
 * Reads a Term from the "term" extra and gives it to a TermsDetailPresenter, together with the
 * stored user's id and a SaveRemotelyTermsUseCase. The presenter then drives the screen through
 * the ITermsDetailView callbacks implemented here. The activity finds the views, forwards scroll
 * changes and Accept taps to the presenter, and enables or disables Accept when told to.
 * OnViewCreated runs after the layout is set, so the views the callbacks look up exist.
 * refreshView finishes the activity.
 */
package com.jalnono.terms.platform;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.main.R;
import com.jalnono.terms.domain.SaveRemotelyTermsUseCase;
import com.jalnono.terms.iview.ITermsDetailView;
import com.jalnono.terms.presentation.TermsDetailPresenter;

/**
 * One term ("term"): its content, and Accept, enabled once the end of the content is in view.
 * Accepting sends it and goes back to the list.
 */
public class TermsDetailActivity extends BaseActivity implements ITermsDetailView {

    private TermsDetailPresenter presenter;
    private ScrollView scrollView;
    private TextView contentText;
    private TextView titleText;
    private Button acceptButton;
    private Term term;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_detail);
        super.onCreate(savedInstanceState);

        term = (Term) getIntent().getSerializableExtra("term");
        User user = ORMUser.getInstance(this).getUser();
        // With no stored user the id is empty, and SaveRemotelyTermsUseCase then reports "no user
        // found" instead of sending the acceptance.
        String userId = user != null ? user.getId() : "";
        presenter = new TermsDetailPresenter(term, this,
                new SaveRemotelyTermsUseCase(term, new DefaultTermRepository(this)), this, userId);
        presenter.OnViewCreated();
    }

    @Override
    public void setUpActionBar() {
        titleText = (TextView) findViewById(R.id.terms_detail_title);
        titleText.setText(term.getMessage());
    }

    @Override
    public void initListView() {
        scrollView = (ScrollView) findViewById(R.id.terms_detail_scroll);
        contentText = (TextView) findViewById(R.id.terms_detail_content);
        // Every scroll change asks the presenter whether the end of the content has been reached;
        // the method called depends on whether the device runs API 23 (M) or newer.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    presenter.scrollingUp23(scrollView);
                } else {
                    presenter.scrollingUnder23(scrollView);
                }
            }
        });
    }

    @Override
    public void initAcceptButton() {
        acceptButton = (Button) findViewById(R.id.terms_accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.acceptTerm();
            }
        });
        // An accepted term has nothing more to accept.
        if ("true".equals(term.getAccepted())) {
            acceptButton.setVisibility(View.GONE);
        } else {
            // Any value other than "true", null included, starts Accept disabled until the
            // presenter enables it.
            disableAcceptButton();
        }
    }

    @Override
    public void setContentView(String content) {
        // Null content is shown as empty text instead of being passed to Html.fromHtml.
        contentText.setText(Html.fromHtml(content != null ? content : ""));
        // Once laid out, content that does not scroll can be accepted at once.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // For example, 2400 px of text in a 1600 px ScrollView gives true, so Accept waits
                // for scrolling; 800 px gives false.
                presenter.setIfScrollable(scrollView.getChildAt(0).getHeight() > scrollView.getHeight());
            }
        });
    }

    @Override
    public void refreshView() {
        // Returns to TermsMainActivity, which reloads the list and re-checks Continue in its
        // onResume.
        finish();
    }

    @Override
    public void enableAcceptButton() {
        acceptButton.setEnabled(true);
    }

    @Override
    public void disableAcceptButton() {
        acceptButton.setEnabled(false);
    }
}
