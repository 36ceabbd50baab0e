/*
 * Shows the exhibitor tab fragment of an event under a banner that changes on broadcasts. onCreate
 * reads the event id, the filter text and the category map from the extras and passes them to
 * RoutingManager, which places the fragment. onResume starts the banner service on the banner
 * layout and registers a receiver for "com.jalnono.banner" broadcasts. onPause stops the service
 * and unregisters the receiver, so the receiver runs only while the activity is in the foreground.
 * Each broadcast names a banner id, and the stored image of that banner is drawn into the banner
 * view.
 */
package com.jalnono.exhibitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the exhibitors (ExhibitorTabFragment) of the event in "eventId" under a rotating banner,
 * with the category filter of "result" and "bundle"/"map"; "isgame" shows the exhibitor game.
 */
public class MainExhibitorsTabActivity extends BaseActivity {

    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    private String eventId, resultFilter;
    private HashMap<String, ArrayList<String>> resultMap;

    /**
     * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");

        // An unknown id, or one with no stored banner, leaves the current banner image in place.
        Banner b = ORMBanner.getInstance(this).getBannerById(bannerId);
        if(b != null){
            BannerUtils.uploadColoredbanner(this, bannerImage, b.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main menu first; the default back handling then closes this activity.
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            eventId = getIntent().getExtras().getString("eventId");
            resultFilter = getIntent().getExtras().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
            Bundle bundle = getIntent().getExtras().getBundle("bundle");
            if (bundle != null) {
                // The map holds the selected category ids for each filter group. The Serializable
                // extra is cast without a check.
                resultMap = (HashMap<String, ArrayList<String>>) bundle.getSerializable("map");
            }
        }

        bannerImage = findViewById(R.id.content_banner);
        bannerLayout = findViewById(R.id.view_banner);

        // eventId stays null when the intent has no extras, and it is passed on that way to
        // styling and to the fragment.
        setActionBarStyle(eventId, this);
        RoutingManager.getInstance().openExhibitorsTabFragment(getSupportFragmentManager(), eventId, resultFilter, resultMap);
    }

    @Override
    public void onPause() {
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerManager.getInstance(this).startService(bannerLayout, null, null);
        // From API 33, registerReceiver takes an exported flag for receivers of non-system
        // broadcasts, so older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
    }
}
