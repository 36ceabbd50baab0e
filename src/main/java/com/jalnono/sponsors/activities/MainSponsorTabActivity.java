/*
 * Shows the sponsor screen for one event. It reads an event id and a result filter from the
 * launching intent, styles the action bar, and has RoutingManager place the sponsor fragment.
 * While the screen is in the foreground it runs the banner service into the banner layout. It also
 * receives banner broadcasts and loads the named banner's image from the local banner table.
 */
package com.jalnono.sponsors.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

public class MainSponsorTabActivity extends BaseActivity {

    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    private String eventId, resultFilter;

    /**
     * Listens for the "com.jalnono.banner" broadcast and is registered only between onResume
     * and onPause, so banner updates reach this screen only while it is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    /**
     * The "banner" extra is looked up in the local banner table. If there is no matching row, the
     * image already shown stays as it is.
     */
    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");

        Banner b = ORMBanner.getInstance(this).getBannerById(bannerId);
        if(b != null){
            BannerUtils.uploadColoredbanner(this, bannerImage, b.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main menu first, then lets the base handling finish this screen.
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        // Without extras, both values stay null and are passed on as null to styling and fragment
        // routing.
        if (getIntent().getExtras() != null) {
            eventId = getIntent().getExtras().getString("eventId");
            resultFilter = getIntent().getExtras().getString("result");
        }

        bannerImage = findViewById(R.id.content_banner);
        bannerLayout = findViewById(R.id.view_banner);

        setActionBarStyle(eventId, this);
        RoutingManager.getInstance().openSponsorFragment(getSupportFragmentManager(), eventId, resultFilter);
    }

    @Override
    public void onPause() {
        // Matches the registration made in every onResume. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners are shown inside bannerLayout. onPause stops the service again.
        BannerManager.getInstance(this).startService(bannerLayout, null, null);
        // The flag parameter exists from API 33 on. RECEIVER_EXPORTED lets broadcasts sent by
        // other apps reach this receiver as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
    }
}
