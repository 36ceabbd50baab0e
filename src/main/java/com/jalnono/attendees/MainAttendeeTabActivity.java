/*
 * Hosts the attendee screen for the stored current event. It opens the attendees fragment through
 * RoutingManager, starts the banner service, and swaps the banner image whenever a banner
 * broadcast arrives. The receiver is registered in onCreate and unregistered in onStop. Each
 * resume fires three attendee requests whose callbacks ignore the results. Activity results are
 * fanned out to every attached fragment.
 */
package com.jalnono.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.List;

public class MainAttendeeTabActivity extends BaseActivity {
    private String eventId;
    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    /**
     * Runs for each broadcast matching the filter registered in onCreate and hands the intent to
     * updateUI.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };
    private LinearLayout bannerMarginLayout;


    /**
     * Looks up the banner extra in the local banner table; an unknown or missing id leaves the
     * current image as it is.
     */
    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");
        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null) {
            BannerUtils.uploadColoredbanner(this, bannerImage, banner.getImagePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Every fragment in the support manager gets the result, not only the one that started the
        // request, so each fragment must check requestCode itself.
        for(Fragment fragment : fragments){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        Bundle intent = getIntent().getExtras();
        // The event id comes from the stored current event, not from the launching intent's
        // extras.
        eventId = ORMInfo.getInstance(this).getCurrentEvent();
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = findViewById(R.id.view_banner);
        Utils.setStatusBarCustomColor(this, eventId);
        setActionBarStyle(eventId,this);
        RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(), eventId,false, 0);

        //register broadcast receiver to detect banner updates
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), RECEIVER_EXPORTED);
        }else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        }

        BannerManager.getInstance(this).startService(bannerLayout,  null, null);
        setFirebaseAnalitycs(eventId,"");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // These requests repeat on every resume. Both callbacks of all three are empty, so
        // responses and errors are dropped at this level.
        ECAttendeesService.handleRequestAttendeeQuestions(this, eventId, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int requestCode) {

            }
        });
        ECAttendeesService.handleRequestAttendeeQuestionsResponse(this, eventId, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int requestCode) {

            }
        });
        ECAttendeesService.handleRequestAttendeeHightlighted(this, eventId, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int requestCode) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Resets the stored filteratttende flag to false each time the screen stops.
        Preferences.put("filteratttende", false, this);
        try {
            unregisterReceiver(broadcastReceiver);
        }catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }


}
