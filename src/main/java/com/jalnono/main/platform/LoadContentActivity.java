/*
 * Hosts one content screen, chosen by an integer fragment type from the launching intent, plus a
 * banner strip inside the activity_main layout. On each resume it re-reads the intent extras and
 * the current event from ORMInfo. It then replaces the content frame with the matching fragment or
 * routes to another screen, and asks LoadContentPresenter to prepare the banner and header. The
 * activity passes itself to the presenter, so banner registration, banner layout and refreshes run
 * through the view callbacks below, and onPause calls leavingBanner. Back navigation branches on
 * the same fragment type.
 */
package com.jalnono.main.platform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnono.attendees.fragment.AttendeesChatFragment;
import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.GetAppStatus;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.login.LogInRouter;
import com.jalnono.login.recoverPassword.RecoverPasswordFragmentFactory;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.main.iview.LoadContentView;
import com.jalnono.main.presenter.LoadContentPresenter;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.qrview.fragments.QRFragment;
import com.jalnono.schedule.fragments.ScheduleFragment;

public class LoadContentActivity extends BaseActivity implements LoadContentView{

    private Context context;
    private Activity activity;
    /**
     * Read from the "fragmenttype" extra on resume. It selects both the content in
     * loadFragmentOnContent and the back behaviour, and a missing extra gives 0, which falls to
     * the default branches.
     */
    private int fragmentType;
    private ListClientLoginDTO clientLoginDTO;

    private String webTitle;
    private String object;
    private String eventId;

    private int additionalInfo;

    private String filtering;
    private int pos;


    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    private String eventCategory;


    private LoadContentPresenter presenter;
    /**
     * Set to this in onCreate; the banner receiver forwards each broadcast through it.
     */
    private LoadContentView loadContentView;

    /**
     * Forwards each "com.jalnono.banner" broadcast to RefreshUIBanner. registerBanner adds it
     * and unregisterBanner removes it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so the banner view
            // can be updated directly from here.
            loadContentView.RefreshUIBanner(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate; setUpBanner later looks up content_banner,
        // view_banner and margin_layout in it.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        this.loadContentView = this;
        this.context = this;
        this.activity = this;
        presenter = new LoadContentPresenter(this, this, new ORMBanner(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ORMUser ormUser;
        ormUser = ORMUser.getInstance(context);
        // The GetAppStatus instance is not kept, so any effect comes from its constructor, which
        // runs before every back branch.
        new GetAppStatus(ormUser,context);

        // Example: type 1 or 15 closes every activity of the task with finishAffinity, while 6, 27
        // and 40 open the main menu.
        switch (fragmentType){
            case 1: {
                finishAffinity();
                break;
            }
            case 15: {
                finishAffinity();
                break;
            }
            case 4: {
                // Boolean.TRUE never equals Boolean.FALSE, so this branch is never taken and type
                // 4 always ends in finishAffinity.
                if (Boolean.TRUE.equals(Boolean.FALSE)) {
                    RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(this);
                } else {
                    finishAffinity();
                }
                break;
            }
            case 6: {
                RoutingManager.getInstance().openMainMenuActivity(this);
                break;
            }
            case 27: {
                RoutingManager.getInstance().openMainMenuActivity(this);
                break;
            }
            case 19: {
                RoutingManager.getInstance().openListChatActivity(this);
                break;
            }
            case 13: {
                // getPreferences is this activity's own private file; the IMAGE entry is blanked
                // with a synchronous commit before leaving the profile screen.
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("IMAGE", "");
                editor.commit();
                // finish only marks the activity to close, so the routing call below still runs.
                this.finish();
                RoutingManager.getInstance().openMainMenuActivity(this);
                break;

            }
            case 37: {
                // back is ignored on this screen
                break;
            }
            case 40: {
                 RoutingManager.getInstance().openMainMenuActivity(this);
                break;
            }

            // Types with no branch here, such as 26 or 32, use the normal back stack.
            default: {
                super.onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        presenter.leavingBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are re-read on every resume; getInt gives 0 and getString gives null for absent
        // keys. If the intent has no extras, the fields keep their previous values.
        Bundle returned_bundle = getIntent().getExtras();
        if (returned_bundle != null)
        {
            object = returned_bundle.getString("object");
            fragmentType = returned_bundle.getInt("fragmenttype");
            additionalInfo = returned_bundle.getInt("object");
            filtering = returned_bundle.getString("filter");
            webTitle = returned_bundle.getString("title");
            eventCategory = returned_bundle.getString("eventCategory");
            pos = returned_bundle.getInt("position");
        }

        // Refreshed on each resume, so the fragments built below and the action bar styling use
        // the event that is current now.
        eventId = ORMInfo.getInstance(context).getCurrentEvent();

        // Each resume replaces the content with a new fragment instance before the presenter sets
        // up the banner and header.
        loadFragmentOnContent();
        presenter.prepareBanner();
        presenter.setUpActivityHeader();
        presenter.prepareBanner();
    }



    private void  loadFragmentOnContent(){
        // Types that only route elsewhere, such as 1, 15 and 29, load no fragment here; unlisted
        // types, including 0, open the main menu with the application context.
        switch (fragmentType){
            case 1:{
                LogInRouter.getInstance().openEmptyActivityLoginMailFragment(context,"");
                break;
            }
            case 4:{
                // The stored eventId preference is blanked before the events list is shown.
                Preferences.put("eventId","",this);
                Fragment frg =  EventsFragment.newInstance(eventCategory,filtering);
                loadFragment(frg,"events");
                break;
            }
            case 19: {
                loadFragment(AttendeesChatFragment.newInstance(eventId),"chats");
                break;
            }
            case 6:{
                loadFragment(ScheduleFragment.newInstance(eventId,pos,filtering),"agenda");
                break;
            }
            case 26: {
                loadFragment(QRFragment.newInstance(eventId,additionalInfo),"agenda");
                break;
            }
            case 27: {
                loadFragment(MyScheduleFragment.newInstance(eventId,pos,filtering),"my_schedule");
                break;
            }
            case 32: {
                loadFragment(MapsFragment.newInstance(eventId),"floor_map");
                break;
            }
            case 40: {
                loadFragment(MyFavoritesFragment.newInstance(eventId),"my_favourites");
                break;
            }
            case 43: {
                // Reads "user_mail" (default empty) and "show_otp" (default false) straight from
                // the intent, so this type needs extras on the intent.
                loadFragment(new RecoverPasswordFragmentFactory(this.context,this.getSupportFragmentManager(),getIntent().getExtras().getString("user_mail",""),getIntent().getBooleanExtra("show_otp",false)).create(),"login");
                break;
            }
            case 29: {
                getSupportActionBar().show();
                // The action bar is shown before the title, event id and object are handed to the
                // web screen with mode 2.
                RoutingManager.getInstance().openWebctivity(this, webTitle, eventId, object, 2);
                break;
            }
            case 15: {
                RoutingManager.getInstance().openCategoryEventsFragment(getSupportFragmentManager(),this);
                break;
            }
            case 13: {
                // The profile fragment receives the state saved earlier; only after that is 13
                // saved as the new state.
                Fragment frg =  MyProfileTabFragment.newInstance(eventId, getState() );
                saveState(13);
                loadFragment(frg,"my_profile");
                break;
            }
            default: {
                RoutingManager.getInstance().openMainMenuActivity(getApplicationContext());
                break;
            }
        }
    }


    /**
     * replace drops whatever is in content_frame and tags the new fragment. commit is queued, and
     * it is called from onResume, before any instance state is saved.
     */
    public void loadFragment(Fragment fragment, String TAG) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment,TAG)
                .commit();
    }

    @Override
    public void initListView() {
    }

    @Override
    public void registerBanner() {
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
        {
            this.context.registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"),Context.RECEIVER_NOT_EXPORTED);
        }
        else{
            this.context.registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }

    }

    @Override
    public void unregisterBanner() {
        // The receiver is removed before the banner service is stopped.
        Utils.unregisterFromReceiver(this,broadcastReceiver);
        BannerManager.getInstance(this).stopService();
    }

    @Override
    public void setUpActionBar() {
        // Both calls are keyed by eventId, which onResume sets before the presenter runs.
        setActionBarStyle(eventId ,this);
        Utils.setStatusBarCustomColor(this,eventId );
    }

    @Override
    public void setUpBanner() {
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);
        // The events list (type 4) hides the banner; every other type starts BannerManager with
        // the banner and margin layouts.
        if(fragmentType == 4)
        {
            bannerLayout.setVisibility(View.GONE);
        }else{
            BannerManager.getInstance(this).startService(bannerLayout,bannerMarginLayout,null);
        }
    }

    @Override
    public void RefreshUIBanner(Intent intent) {
        // bannerImage is set only once setUpBanner has run; before that it is null.
        presenter.refreshBannerContent(intent,bannerImage, this);
    }


}
