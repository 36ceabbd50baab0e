/*
 * Shows an event's schedule as a tabbed pager with one MySchedulePageFragment per day, titled with
 * that day's date. newInstance sets the event id, the filter string and the starting tab, and
 * onCreateView binds the pager, tab strip and filter button and builds the view model. Each resume
 * rebuilds the pager from the view model's days, attaches listeners and starts the view model's
 * service call. Its refreshUI signal rebuilds the pager again and its hideProgress signal
 * dismisses the progress dialog. While the user scrolls, the page at the scroll position is given
 * its position and reloaded with the current filter.
 */
package com.jalnono.myschedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentScheduleBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.adapter.MyDynamicPagerAdapter;
import com.jalnono.myschedule.viewModels.MyScheduleFragmentViewModel;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyScheduleFragment extends BaseFragment implements IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {

    private ViewPager mPager;
    private MyDynamicPagerAdapter pagerAdapter;

    /**
     * Selected tab index: starts from the "position" argument, is updated in onPageSelected, and
     * is handed to every page built on a later rebuild and to setCurrentItem.
     */
    private int currentPos;
    /**
     * Shared by every title in the loop; its time zone is set to UTC there before each format
     * call.
     */
    private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
    private ArrayList<Days> mDays;
    private String[] mTitles;
    private String mEventId;
    private String resultFilter;
    private CustomButtom btnStreamFilter;
    private LinearLayout llStreamSelected;
    private TabLayout tabsStrip;
    private FragmentScheduleBinding binding;
    private MyScheduleFragmentViewModel viewModel;
    private Button mBtnFilterStream;

    public MyScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new adapter and new page fragments on every call, so earlier pages are replaced,
     * not reused. It needs onCreateView to have run first, because it reads viewModel, mPager and
     * tabsStrip.
     */
    private void initScreenWithDatabase() {

        pagerAdapter = new MyDynamicPagerAdapter(getChildFragmentManager());
        mDays = viewModel.getDays();
        mTitles = new String[mDays.size()];
        for (int i = 0; i < mDays.size(); i++) {
            new Date().getTime();

            // getDay holds seconds since the epoch as text; a non-numeric value makes parseLong
            // throw NumberFormatException and aborts the rebuild.
            Long day = Long.parseLong(mDays.get(i).getDay());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Seconds become milliseconds. day is a Long, so the product is computed in long
            // arithmetic; for example 86400 becomes 86400000 ms, one day after the epoch, with no
            // int overflow.
            Date date = new Date(day * 1000);
            // Formatting in UTC gives the same title on any device, whatever its local zone.
            dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dataStr = dataformat.format(date.getTime());
            mTitles[i] = dataStr;

            // This fragment is registered as the page's title listener, so a page's
            // onRefreshRequest(Stream) with a non-null stream calls back into this class.
            MySchedulePageFragment fragment = MySchedulePageFragment.newInstance(mDays.get(i).getId(), mEventId, currentPos, resultFilter);
            fragment.setListenerFilterTitleRefresh(this);
            pagerAdapter.add(fragment);
        }
        pagerAdapter.setTitle(mTitles);

        mPager.setAdapter(pagerAdapter);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still created.
        mPager.setOffscreenPageLimit(0);
        // Bind the tabs to the ViewPager
        tabsStrip.setupWithViewPager(mPager);
        // Deferred with post so the tab strip has been laid out and getWidth returns its measured
        // width.
        tabsStrip.post(new Runnable() {
            @Override
            public void run() {
                // If the strip is narrower than the stored "width" preference (250 when unset),
                // tabs are fixed and fill the strip; otherwise they scroll.
                if (tabsStrip.getWidth() < Preferences.getInt("width", 250, MainApplication.getCurrent().getApplicationContext())) {
                    tabsStrip.setTabMode(TabLayout.MODE_FIXED);
                    tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
                } else {
                    tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });

        // Restores the selected tab after the new adapter is attached.
        mPager.setCurrentItem(currentPos);
    }

    /**
     * The bundle keys must match the ones read back in onCreate.
     */
    public static MyScheduleFragment newInstance(String eventId, int position, String result) {
        MyScheduleFragment fragment = new MyScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eventId", eventId);
        bundle.putString("result", result);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mEventId and resultFilter stay null and currentPos stays 0.
        if (getArguments() != null) {
            mEventId = getArguments().getString("eventId");
            resultFilter = getArguments().getString("result");
            currentPos = getArguments().getInt("position");
        }
        setActionBarStyle(mEventId, getContext());
        hideActionbar(false);

        setFirebaseAnalitycs(mEventId, "");
        saveState(StaticResources.STATE_MYSCHEDULE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, container, false);
        View view = binding.getRoot();

        mPager = binding.scheduleViewPager;
        tabsStrip = binding.tabs;
        llStreamSelected = binding.streamFilter;
        btnStreamFilter = binding.programFilterStream;
        mBtnFilterStream = (Button) btnStreamFilter;

        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));

        // Created here, after onCreate has set mEventId, and before onResume needs it.
        viewModel = new MyScheduleFragmentViewModel(getContext(), mEventId);
        return view;
    }


    @Override
    public void onDetach() {

        super.onDetach();
        // Resets the stored stream filter id to empty when the fragment detaches.
        saveStreamFilterId("");
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getContext());
    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onResume() {

        // onResume runs each time the fragment comes back. Clearing first keeps a single
        // page-change listener instead of stacking one per resume.
        mPager.clearOnPageChangeListeners();
        initScreenWithDatabase();

        mBtnFilterStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // setto i nuovi valori del filtro all'adapter
                MySchedulePageFragment currentFragment = (MySchedulePageFragment) ((MyDynamicPagerAdapter) mPager.getAdapter()).getItem(position);
                currentFragment.setCurrentPos(position);
                // Once the fragment is detached getActivity is null, and the reload is skipped.
                if (getActivity() != null) {
                    currentFragment.refreshAdapter(getActivity(), resultFilter);
                }

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Removing old observers before observing keeps one observer per LiveData across repeated
        // resumes.
        viewModel.getHideProgress().removeObservers(this);
        viewModel.getHideProgress().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                dismissProgress();
            }
        });

        viewModel.getRefreshUI().removeObservers(this);
        viewModel.getRefreshUI().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A refresh signal rebuilds the whole pager, including its adapter and pages,
                // using the current currentPos.
                initScreenWithDatabase();
            }
        });

        viewModel.serviceCall();


        // Applies to the adapter built above, or to a newer one if refreshUI has already rebuilt
        // it.
        pagerAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onRefreshRequest(SponsorCategory sponsorCategory) {

    }

    @Override
    public void onRefreshRequest(Stream stream) {


    }
}
