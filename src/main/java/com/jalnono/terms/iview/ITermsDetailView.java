package com.jalnono.terms.iview;

/**
 * The screen of one term: its content and the accept button, enabled once the end of the content
 * has been seen.
 */
public interface ITermsDetailView {

    void setUpActionBar();

    void initListView();

    void initAcceptButton();

    /**
     * Shows the term's content (HTML).
     */
    void setContentView(String content);

    /**
     * The term was accepted.
     */
    void refreshView();

    void enableAcceptButton();

    void disableAcceptButton();
}
