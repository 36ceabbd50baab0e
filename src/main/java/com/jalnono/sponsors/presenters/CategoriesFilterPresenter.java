package com.jalnono.sponsors.presenters;

import android.content.Context;

/**
 * Drives a category filter screen: builds it when its view is created, and passes the Apply and
 * Clear taps (bound in the layout as presenter.onApplyClicked / presenter.onClearClicked) to it.
 */
public class CategoriesFilterPresenter {

    private final Context context;
    private final CategoriesFilterView view;

    public CategoriesFilterPresenter(Context context, CategoriesFilterView view) {
        this.context = context;
        this.view = view;
    }

    public void OnViewCreated() {
        view.bindingViews();
        view.setUpActionBar();
        view.setUpBanner();
        view.initListView();
    }

    public void onApplyClicked() {
        view.onButtonOKClicked();
    }

    public void onClearClicked() {
        view.onButtonCancelClicked();
    }
}
