package com.jalnono.banner;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows banner images.
 */
public class BannerUtils {

    /**
     * Loads the banner image at imagePath into bannerImage, unless the activity is already going
     * away (Glide refuses destroyed activities).
     */
    public static void uploadColoredbanner(Activity activity, ImageView bannerImage, String imagePath) {
        if (activity == null || bannerImage == null || imagePath == null || imagePath.isEmpty()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(imagePath).into(bannerImage);
    }
}
