package com.jalnono.eccore.interfaces;

/**
 * A paged list asks for its next page.
 */
public interface IRefreshToPosition {

    void onLoadMore(int page);
}
