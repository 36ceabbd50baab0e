package com.jalnono.eccore.interfaces;

/**
 * Click on the menu / back icon of the custom action bar.
 */
public interface IMenuIconActionBar {

    void onMenuClicked();
}
