package com.jalnono.sponsors.presenters;

import android.content.Intent;

/**
 * A category filter screen: a list of categories to tick, with Apply (OK) and Clear (Cancel)
 * buttons, and the event's banner.
 */
public interface CategoriesFilterView {

    void bindingViews();

    void setUpActionBar();

    void initListView();

    void setUpBanner();

    void registerBanner();

    void unregisterBanner();

    void RefreshUIBanner(Intent intent);

    void onButtonOKClicked();

    void onButtonCancelClicked();
}
