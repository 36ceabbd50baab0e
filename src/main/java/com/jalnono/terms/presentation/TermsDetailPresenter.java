/*
 * Drives a terms detail screen through ITermsDetailView: OnViewCreated sets up the action bar,
 * list and accept button, then shows the term content. The accept button is enabled only when the
 * content cannot scroll or has been scrolled to its end, checked by two methods that use different
 * scroll checks. acceptTerm runs the save use case with the context and userId, and asks the view
 * to refresh once the save succeeds.
 */
package com.jalnono.terms.presentation;

import android.content.Context;
import android.widget.ScrollView;

import com.jalnono.eccore.interfaces.IBasePresenterAdapter;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.terms.domain.SaveRemotelyTermsUseCase;
import com.jalnono.terms.iview.ITermsDetailView;

public class TermsDetailPresenter implements IBasePresenterAdapter, IRepositoryResponse {


    private ITermsDetailView itermsView;
    private Context context;
    private Term term;
    private String eventId, userId;
    SaveRemotelyTermsUseCase saveTermsUseCase;


    public TermsDetailPresenter(Term term, Context context, SaveRemotelyTermsUseCase saveTermsUseCase, ITermsDetailView itermsView, String userId) {
        this.userId = userId;
        this.itermsView = itermsView;
        this.context = context;
        this.saveTermsUseCase = saveTermsUseCase;
        // The event id comes from Preferences rather than the constructor, and is "" when none is
        // stored.
        this.eventId = Preferences.getString("eventId", "", context);
        this.term = term;
    }

    /**
     * The view is loaded.
     */


    public void OnViewCreated() {
        itermsView.setUpActionBar();
        itermsView.initListView();
        itermsView.initAcceptButton();
        itermsView.setContentView(term.getContent());
    }

    //click on the accept button
    public void acceptTerm() {
        saveTermsUseCase.execute(context, userId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int pending) {
                itermsView.refreshView();
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    /**
     * Content that cannot scroll has nothing left to read, so the button is enabled at once;
     * scrollable content leaves the decision to the scroll methods.
     */
    public void setIfScrollable(boolean mScrollable) {
        if (!mScrollable) {
            itermsView.enableAcceptButton();
        }
    }


    @Override
    public void onItemClick(int position) {

    }

    public void setUpActivityHeader() {
        itermsView.setUpActionBar();
    }

    public void scrollingUnder23(ScrollView scrollView) {
        // The end is reached when the first child's bottom is within the visible height plus the
        // scroll offset: with a bottom of 1500 and a height of 1000, scrollY 500 enables the
        // button (1500 ≤ 1500), while scrollY 400 disables it.
        if ((scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY()))) {
            itermsView.enableAcceptButton();
        } else {
            itermsView.disableAcceptButton();
        }
    }

    public void scrollingUp23(ScrollView scrollView) {
        // canScrollVertically(1) is true while there is still content below, so the button stays
        // off until the end is reached.
        if (scrollView.canScrollVertically(1) == true) {
            itermsView.disableAcceptButton();
        } else {
            itermsView.enableAcceptButton();
        }
    }

    @Override
    public void onResponse(Object response, int pending) {

    }

    @Override
    public void onError(String message) {

    }


}
