package com.jalnono.eccore.interfaces;

/**
 * Presenter of a screen with a list: told which row was tapped.
 */
public interface IBasePresenterAdapter {

    void onItemClick(int position);
}
