package com.jalnono.main.domain;

import com.jalnono.eccore.interfaces.IBannerRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Reads a stored banner by its id (the id BannerManager broadcasts).
 */
public class UseCaseGetBanner {

    private IBannerRepository bannerRepository;

    public UseCaseGetBanner(IBannerRepository bannerRepository) {
        this.bannerRepository = bannerRepository;
    }

    public void execute(String bannerId, IRepositoryResponse listener) {
        this.bannerRepository.getBannerById(bannerId, listener);
    }
}
