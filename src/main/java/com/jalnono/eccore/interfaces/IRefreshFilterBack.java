package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;

/**
 * Asked to show a list again filtered by a stream or a sponsor category.
 */
public interface IRefreshFilterBack {

    void onRefreshRequest(Stream stream);

    void onRefreshRequest(SponsorCategory sponsorCategory);
}
