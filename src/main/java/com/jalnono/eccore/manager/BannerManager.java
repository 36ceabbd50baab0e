package com.jalnono.eccore.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.model.Banner;

/**
 * Rotates the bottom banners of the current event on the screen that started it: every rotation
 * it picks a stored "bottom" banner and broadcasts its id ("com.jalnono.banner", extra "banner"),
 * and the screen's receiver shows its image. With no bottom banner the banner strip is hidden.
 */
public class BannerManager {

    public static final String ACTION_BANNER = "com.jalnono.banner";
    public static final String TYPE_BOTTOM = "bottom";
    /** Seconds between two banners when the banner names no rotation time. */
    private static final int DEFAULT_ROTATION_SECONDS = 8;

    private static BannerManager ourInstance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable rotation;

    private BannerManager() {
    }

    public static synchronized BannerManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new BannerManager();
        }
        ourInstance.context = context.getApplicationContext();
        return ourInstance;
    }

    /**
     * bannerMarginLayout (optional) is the space kept under the content for the strip;
     * trackerScrollview (optional) is the content scrolled above it.
     */
    public void startService(final RelativeLayout bannerLayout, LinearLayout bannerMarginLayout, ScrollView trackerScrollview) {
        stopService();
        final String eventId = ORMInfo.getInstance(context).getCurrentEvent();
        boolean hasBanners = eventId != null && !eventId.isEmpty()
                && ORMBanner.getInstance(context).getCountBannerWithType(eventId, TYPE_BOTTOM) > 0;
        if (bannerLayout != null) {
            bannerLayout.setVisibility(hasBanners ? View.VISIBLE : View.GONE);
        }
        if (bannerMarginLayout != null) {
            bannerMarginLayout.setVisibility(hasBanners ? View.VISIBLE : View.GONE);
        }
        if (!hasBanners) {
            return;
        }
        rotation = new Runnable() {
            @Override
            public void run() {
                Banner banner = ORMBanner.getInstance(context).getRandomBanner(eventId, TYPE_BOTTOM);
                if (banner == null) {
                    return;
                }
                Intent intent = new Intent(ACTION_BANNER);
                intent.setPackage(context.getPackageName());
                intent.putExtra("banner", banner.getId());
                context.sendBroadcast(intent);
                handler.postDelayed(this, getRotationSeconds(banner) * 1000L);
            }
        };
        handler.post(rotation);
    }

    public void stopService() {
        if (rotation != null) {
            handler.removeCallbacks(rotation);
            rotation = null;
        }
    }

    private static int getRotationSeconds(Banner banner) {
        try {
            int seconds = Integer.parseInt(banner.getTimeRotation());
            return seconds > 0 ? seconds : DEFAULT_ROTATION_SECONDS;
        } catch (NumberFormatException | NullPointerException e) {
            return DEFAULT_ROTATION_SECONDS;
        }
    }
}
