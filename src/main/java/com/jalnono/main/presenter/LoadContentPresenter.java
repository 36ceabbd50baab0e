/*
 * Passes the container screen's header and banner steps to its LoadContentView, and fetches a
 * banner when a broadcast names one. prepareBanner sets up and registers the banner, and
 * leavingBanner unregisters it, so the two are meant to be called in pairs. refreshBannerContent
 * looks the banner id up through UseCaseGetBanner and loads the image into the given ImageView.
 */
package com.jalnono.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.interfaces.IBannerRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Banner;
import com.jalnono.main.domain.UseCaseGetBanner;
import com.jalnono.main.iview.LoadContentView;

/**
 * Drives the header and the bottom banner of the container screen, as MenuPresenter does for the
 * menu.
 */
public class LoadContentPresenter {

    private Context context;
    private LoadContentView view;
    private UseCaseGetBanner getBannerUseCase;

    public LoadContentPresenter(Context context, LoadContentView view, IBannerRepository bannerRepository) {
        this.context = context;
        this.view = view;
        this.getBannerUseCase = new UseCaseGetBanner(bannerRepository);
    }

    public void setUpActivityHeader() {
        view.setUpActionBar();
    }

    public void prepareBanner() {
        view.setUpBanner();
        view.registerBanner();
    }

    public void leavingBanner() {
        view.unregisterBanner();
    }

    /**
     * Shows the banner named by the "banner" extra of the broadcast; an unknown banner is ignored.
     */
    public void refreshBannerContent(Intent intent, final ImageView bannerImage, final Activity bannerActivity) {
        // A missing extra gives null, which is passed on to the repository unchanged.
        String bannerId = intent.getStringExtra("banner");
        getBannerUseCase.execute(bannerId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {
                Banner banner = (Banner) response;
                // A null result leaves the current image in place.
                if (banner != null) {
                    BannerUtils.uploadColoredbanner(bannerActivity, bannerImage, banner.getImagePath());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
