package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Banner;

/**
 * The banners of the events (full-screen and bottom banners).
 */
public interface IBannerRepository extends IRepository<Banner> {

    /**
     * Answers the stored banner with this id.
     */
    void getBannerById(String id, IRepositoryResponse response);
}
