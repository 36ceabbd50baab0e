package com.jalnono.banner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.model.Banner;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * The full-screen banner shown on entering an event. It stays for the banner's preview time (or
 * until tapped), then goes on into the event: to log in when the event is private and there is no
 * user ("userOnEvent" 3), else to the menu.
 */
public class FullBannerActivity extends BaseActivity {

    /** Seconds the banner shows when it names no preview time. */
    private static final int DEFAULT_PREVIEW_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int userOnEvent;
    private boolean done = false;
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            goIntoEvent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_full_banner);
        super.onCreate(savedInstanceState);

        String bannerId = getIntent().getStringExtra("banner");
        userOnEvent = getIntent().getIntExtra("userOnEvent", 0);

        ImageView image = findViewById(R.id.full_banner_image);
        Banner banner = bannerId != null ? ORMBanner.getInstance(this).getBannerById(bannerId) : null;
        int seconds = DEFAULT_PREVIEW_SECONDS;
        if (banner != null) {
            BannerUtils.uploadColoredbanner(this, image, banner.getImagePath());
            try {
                int preview = Integer.parseInt(banner.getTimePreview());
                if (preview > 0) seconds = preview;
            } catch (NumberFormatException | NullPointerException e) {
                // keeps the default time
            }
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goIntoEvent();
            }
        });
        handler.postDelayed(goOn, seconds * 1000L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goIntoEvent();
    }

    private void goIntoEvent() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(goOn);
        if (userOnEvent == 3) {
            RoutingManager.getInstance().openMainActivityAndLogin(this);
        } else {
            RoutingManager.getInstance().openMainMenuActivity(this);
        }
        finish();
    }
}
