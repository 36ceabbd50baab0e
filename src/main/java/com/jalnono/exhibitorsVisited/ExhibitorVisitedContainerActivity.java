/*
 * Shows one event's exhibitors in four tabs (all, visited, not visited, favourites) and lets a
 * logged-in user scan an exhibitor's QR code to mark it as visited. onCreate reads the intent
 * extras and styles the views. Each onResume builds a new pager adapter, may jump to a tab,
 * refreshes data, starts the banner service and registers the banner receiver. onPause undoes the
 * banner steps. A scan runs from the button to openScan, then onActivityResult, a share-details
 * dialog and saveLead. saveLead posts the visit and, on success, stores it locally and refreshes
 * the counter and tabs.
 */
package com.jalnono.exhibitorsVisited;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.AnyOrientationCaptureActivity;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.exhibitorsVisited.adapter.ExhibitorsVisitedPagerAdapter;
import com.jalnono.exhibitorsVisited.fragment.ExhibitorVisitedFragment;
import com.jalnono.exhibitorsVisited.fragment.ExhibitorsFavsFragment;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ExhibitorVisitedContainerActivity extends BaseActivity implements VolleyResponseListener, IMenuIconActionBar {

    /**
     * Kept as a Context for the scanner integrator, toasts and alerts created inside anonymous
     * listeners, where this would mean the listener.
     */
    private Activity activity;
    /**
     * User status for the event, read once in onCreate from UserManager.
     */
    int userStatus;
    /**
     * Event id from the "eventId" extra; it keys styles, privileges, database lookups and every
     * request, and stays null when the intent has no extras.
     */
    private String mEventId;

    private ImageView bannerImage;
    private RelativeLayout bannerLayout;

    private ViewPager mPager;
    private TabLayout tabsStrip;
    private ExhibitorsVisitedPagerAdapter pagerAdapter;
    private CustomImageView ivScan;
    private TextView txExhibitorsVisited;

    /**
     * Passed unchanged, together with extrasMap, to the fragments and the pager adapter.
     */
    private String mResult;
    HashMap<String, ArrayList<String>> extrasMap;
    /**
     * From the "flag_from" extra; onResume maps 2 to tab index 3 and 5 to index 0, and getInt
     * yields 0 when the key is absent.
     */
    private int openfrom;
    /**
     * Favourites privilege for the event, handed to the pager adapter.
     */
    private boolean hasfavs;

    // LISTENS FOR UPDATES IN BANNER
    //MESSAGE -> CALLS UPDATEUI
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Receives only between onResume, which registers it for "com.jalnono.banner", and
        // onPause, which unregisters it.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;

        // The layout is inflated before super.onCreate and before any findViewById or action-bar
        // styling below.
        setContentView(R.layout.fragment_exhibitorsvisitedcontainer);
        super.onCreate(savedInstanceState);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            mResult = extras.getString("result");
            openfrom = extras.getInt("flag_from");

            // The nested "bundle" extra carries the serialized "map" entry, read here with an
            // unchecked cast to the filter map type.
            Bundle bundle = new Bundle();
            bundle = extras.getBundle("bundle");
            extrasMap = (HashMap<String, ArrayList<String>>) bundle.getSerializable("map");
        }
        setActionBarStyle(mEventId,this);
        Utils.setStatusBarCustomColor(this, mEventId);

        userStatus = UserManager.getInstance(getApplicationContext()).userStatus(mEventId);


        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        mPager = (ViewPager) findViewById(R.id.exhibitors_visited_view_pager);
        tabsStrip = (TabLayout) findViewById(R.id.exhibitors_visited_fragment_tabs);
        ivScan = (CustomImageView) findViewById(R.id.exhibitor_visited_fragment_scan);
        ivScan.setImageColorDrawable(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_scan), "#ffffff");
        // The favourites flag comes from the locally stored privileges list for this event.
        hasfavs = ORMPrivileges.getInstance(getApplicationContext()).getPrivilegesList(mEventId).getFavs();
        txExhibitorsVisited = (TextView) findViewById(R.id.exhibitor_visited_fragment_numvisited);
        txExhibitorsVisited.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId));
        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        // Scrollable only until onResume attaches the adapter and switches the strip to fixed
        // mode.
        tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
        ivScan.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId));

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no stored user, the scan is replaced by a login prompt whose callback
                // routes to the main activity's login; the event-id variant of the callback does
                // nothing.
                if (ORMUser.getInstance(v.getContext()).getUser() == null) {
                    showUserAlertForLogin(new IUserRegistrationBack() {
                        @Override
                        public void onUserRegistrationRequest(Context context) {
                            RoutingManager.getInstance().openMainActivityAndLogin(context);
                        }

                        @Override
                        public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

                        }
                    }, v.getContext());
                } else {
                    openScan();
                }


            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Positions 0 to 3 each call newInstance for the selected list and the later ones,
            // with mode 1 or 2 for the visited-filter lists, then fall through to the favourites
            // call after the switch; any other position returns before it.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ExhibitorFragment.newInstance(true,mEventId,mResult,extrasMap);
                        ExhibitorVisitedFragment.newInstance(mEventId, 1,mResult,extrasMap);
                        ExhibitorVisitedFragment.newInstance(mEventId, 2,mResult,extrasMap);
                        break;
                    case 1:
                        ExhibitorVisitedFragment.newInstance(mEventId, 1,mResult,extrasMap);
                        ExhibitorVisitedFragment.newInstance(mEventId, 2,mResult,extrasMap);
                        break;
                    case 2:
                        ExhibitorVisitedFragment.newInstance(mEventId, 2,mResult,extrasMap);
                        break;
                    case 3:
                        break;
                    default:
                        return;
                }
                ExhibitorsFavsFragment.newInstance(mEventId, mResult,extrasMap,true);


            }
        });

        hideActionbar(false);

    }

    /**
     * Search and filter items from the shared main menu are hidden, and the title is looked up
     * under the "exhibitor_game" key for this event.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem item_search = menu.findItem(R.id.s_action_search);
        MenuItem item_filter = menu.findItem(R.id.s_action_filter);
        item_search.setVisible(false);
        item_filter.setVisible(false);

        ActionBar mActionBar = getSupportActionBar();

        setTitle("exhibitor_game", mEventId, mActionBar, getApplicationContext(), 0);
        setMenuIcon(mActionBar, this, mEventId);

        return true;
    }

    /**
     * Limits decoding to QR_CODE, with no beep, no saved barcode image and an unlocked orientation
     * in a custom capture activity; the result returns through onActivityResult under
     * IntentIntegrator.REQUEST_CODE.
     */
    private void openScan() {
        Collection<String> desiredBarcodeFormats = new ArrayList<String>();
        desiredBarcodeFormats.add("QR_CODE");
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.initiateScan(desiredBarcodeFormats);
    }

    /**
     * Both counts come from the local database, so the text reflects only what has been stored
     * there; for example 3 visited out of 20 exhibitors fills the format with 3 and then 20.
     */
    private void refreshNumVisited() {
        int maxVisited = ORMExhibitor.getInstance(this).getExhibitorsCount(mEventId);
        int visited = ORMExhibitor.getInstance(this).getExhibitorsVisitedCount(mEventId);
        txExhibitorsVisited.setText(String.format(getResources().getString(R.string.visited_xx_from_xx), visited, maxVisited));
    }

    /**
     * Matches the scanned code against exhibitor QR codes of this event; an unknown code gets an
     * alert, with an extra attendee hint when the same code matches an attendee's QR.
     */
    private void saveLead(final String code) {
        final Exhibitor exhibitor = ORMExhibitor.getInstance(getApplicationContext()).isExhibitorQrOnList(code, mEventId);
        if (exhibitor != null) {
            // The POST that marks the exhibitor visited is queued here; its success callback alone
            // updates local storage, the counter and the tabs.
            VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(ExhibitorService.setVisitedPostRequest(getApplicationContext(), new VolleyResponseListener() {
                @Override
                public void onResponse(Object response, int id) {
                    Toast.makeText(activity, getResources().getString(com.jalnono.eccore.R.string.myprofile_updated), Toast.LENGTH_SHORT).show();
                    // The code is recorded as visited locally only after the server accepts it.
                    // A failed request leaves no local record and is reported to the user in onError.
                    ORMExhibitor.getInstance(getApplicationContext()).insertExhibitorVisitedList(exhibitor.getId(), mEventId);
                    refreshNumVisited();
                    if (pagerAdapter != null) {
                        // The adapter exists only after the first onResume, hence the null check.
                        pagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }, mEventId, exhibitor.getId()));

            // Runs right after queuing the POST without waiting for it, so the count it shows at
            // once comes from local data that does not yet include this visit.
            serviceCall();

        } else {
            String message = getResources().getString(R.string.exhibitor_not_found);
            if (ORMAttendee.getInstance(getApplicationContext()).getAttendeeInfoFromQR(code) != null) {
                message += "\n" + getResources().getString(R.string.could_be_an_attendee);
            }
            showAlert(message, activity); // See BaseActivity
        }
    }

    /**
     * The scan result is parsed first but only acted on for the integrator's request code with
     * RESULT_OK; other results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final String contents = scanResult.getContents();
                Utils.printMessage(contents);

                // Stored as false before the dialog, so the preference has a value even before the
                // user answers.
                Preferences.put("givedetailswhenscan", false, getBaseContext());

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ivScan.getContext());

                String title = ivScan.getContext().getString(R.string.app_name_title);
                String no = ivScan.getContext().getString(com.jalnono.eccore.R.string.no);
                String yes = ivScan.getContext().getString(com.jalnono.eccore.R.string.yes);
                String route = ivScan.getContext().getString(com.jalnono.eccore.R.string.share_information);

                // The dialog cannot be cancelled, so the user must choose; both buttons call
                // saveLead with the same code and differ only in the "givedetailswhenscan" value
                // they store.
                alertDialog.setTitle(title).setMessage(route).setCancelable(false)
                        .setNegativeButton(no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Preferences.put("givedetailswhenscan", false, getBaseContext());
                                saveLead(contents);
                                dialog.dismiss();
                            }
                        }).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Preferences.put("givedetailswhenscan", true, getBaseContext());
                        saveLead(contents);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }

        }
    }

    /**
     * When online, queues three requests with this activity as listener (short exhibitor list,
     * visited list, cached liked exhibitors); the counter is refreshed from local data straight
     * away whether or not the device is online.
     */
    private void serviceCall() {


        if (Utils.isOnline(this)) {
            VolleyConnector.getInstance(this).getRequestQueue().add(ExhibitorService.getShortRequest(this,this,mEventId));
            VolleyConnector.getInstance(this).addToRequestQueue(ExhibitorService.getVisitedRequest(this, this, mEventId));
            VolleyConnector.getInstance(this).addToRequestQueue(LikeService.getCachedExhibitorsRequest(this, this, mEventId));
        }

        refreshNumVisited();
    }


    /**
     * The id is ignored: a success from any of the three serviceCall requests just recounts from
     * the local database.
     */
    @Override
    public void onResponse(Object response, int id) {
        refreshNumVisited();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(this);
    }


    /**
     * Each resume builds new fragments and a new adapter; LinkedHashMap keeps insertion order, so
     * the tabs run all, visited, not visited, favourites, matching arrayListNormal and the indices
     * used in onPageSelected and the openfrom switch.
     */
    @Override
    public void onResume() {
        String allVis = getResources().getString(R.string.all_visited);
        String vis = getResources().getString(R.string.visited);
        String notvis = getResources().getString(R.string.not_visited);
        String favs = getResources().getString(R.string.favorites);

        ArrayList<String> arrayListNormal = new ArrayList<>();
        arrayListNormal.add(allVis);
        arrayListNormal.add(vis);
        arrayListNormal.add(notvis);
        arrayListNormal.add(favs);


        LinkedHashMap<String, Fragment> fragmentsMap = new LinkedHashMap<>();

        fragmentsMap.put(allVis, new ExhibitorVisitedFragment());
        fragmentsMap.put(vis, new ExhibitorVisitedFragment());
        fragmentsMap.put(notvis, new ExhibitorVisitedFragment());
        fragmentsMap.put(favs, new ExhibitorsFavsFragment());

        pagerAdapter = new ExhibitorsVisitedPagerAdapter(getSupportFragmentManager(),
                this, fragmentsMap, mEventId, mResult,extrasMap,arrayListNormal,hasfavs);
        mPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles, after which fixed mode
        // spreads them across the strip.
        tabsStrip.setupWithViewPager(mPager);
        tabsStrip.setTabMode(TabLayout.MODE_FIXED);


        // Only flags 2 and 5 move the pager; any other value leaves the position the new adapter
        // starts at.
        switch(openfrom){
            case 2:
                mPager.setCurrentItem(3);
                break;
            case 5:
                mPager.setCurrentItem(0);
                break;
        }

        // Data and the visited counter are refreshed on every return to the screen, including
        // after the scanner activity closes.
        serviceCall();

        // Started here and stopped in onPause, so the banner rotates only while the activity is in
        // the foreground.
        BannerManager.getInstance(this).startService(bannerLayout, null, null);

        // The overload taking receiver flags exists from API 33; RECEIVER_EXPORTED lets the
        // receiver get broadcasts sent from outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }

        super.onResume();
    }

    /**
     * Mirrors onResume by unregistering the banner receiver and then stopping the banner service.
     */
    @Override
    public void onPause() {
        Utils.unregisterFromReceiver(this, broadcastReceiver);
        BannerManager.getInstance(this).stopService();

        super.onPause();
    }

    /**
     * The "banner" extra holds the banner id; when no stored banner matches it, the current image
     * is left as it is.
     */
    private void updateUI(Intent intent) {

        // BANNER INTENT
        String bannerIdString = intent.getStringExtra("banner");
        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerIdString);

        if (banner != null) {
            BannerUtils.uploadColoredbanner(this, bannerImage, banner.getImagePath());
        }
    }


}
