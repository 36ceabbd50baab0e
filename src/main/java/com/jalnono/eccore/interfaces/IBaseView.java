package com.jalnono.eccore.interfaces;

import android.content.Intent;

/**
 * What every screen contract asks of its view: the action bar, the list and the bottom banner
 * (fed by the "com.jalnono.banner" broadcast).
 */
public interface IBaseView {

    void setUpActionBar();

    void initListView();

    void setUpBanner();

    void registerBanner();

    void unregisterBanner();

    void RefreshUIBanner(Intent intent);
}
