package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Banner;

/**
 * Receives the banner to show.
 */
public interface IBanner {

    void setBanner(Banner banner);
}
