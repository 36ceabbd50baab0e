/*
 * Builds a tabbed, swipeable schedule for one event, with an optional "now" tab followed by one
 * tab per day. The view model is created and starts its service call in onCreateView. Each
 * onResume rebuilds the pager adapter from the view model's days and now-sessions, and rebuilds it
 * again whenever the view model's refresh flag emits. Every tab is a SchedulePageFragment built
 * with the event id, the current position and the shared filter string. The page-change listener
 * keeps curentPos and each page's own position up to date, and the active stream filter id is
 * cleared when the fragment detaches.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentScheduleBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.adapter.DynamicPagerAdapter;
import com.jalnono.schedule.viewModels.SceduleFragmentViewModel;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ScheduleFragment extends BaseFragment implements IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {


    /**
     * Tab title format; its time zone is set to UTC before each use so a day's title does not
     * shift with the device time zone.
     */
    private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
    private DynamicPagerAdapter mPagerAdapter;
    private String mEventId;
    private ArrayList<Days> mDays;
    private String[] mTitles;
    private ViewPager mPager;
    private SceduleFragmentViewModel viewModel;
    private TabLayout tabsStrip;
    private String resultFilter;
    private Button mBtnFilterStream;
    /**
     * Index of the selected tab; it comes from the arguments, is updated on page selection and is
     * restored with setCurrentItem after each rebuild.
     */
    private int curentPos;
    private FragmentScheduleBinding binding;


    public ScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a fresh adapter on every call, so the pages and titles always match the view model's
     * current days and now-sessions; old page fragments are dropped with the old adapter.
     */
    private void initScreenWithDatabase() {
        mPagerAdapter = new DynamicPagerAdapter(getChildFragmentManager());

        mDays = viewModel.getDays();

        ArrayList<Session> nowSessions = viewModel.getNowSessions(resultFilter);


        // Next free slot in mTitles; it becomes 1 when a "now" tab takes slot 0, otherwise day
        // titles start at 0.
        int contador = 0;

        // The "now" tab is added only when the now-session list is non-null and non-empty. For
        // example, with three days and two current sessions, mTitles has length 4, slot 0 is "now"
        // and the days fill slots 1 to 3; with no current sessions, the length is 3.
        if (nowSessions != null) {
            if (nowSessions.size() > 0) {
                // An empty day id marks this page as the "now" page;
                // SchedulePageFragment.refreshAdapter branches on that empty string.
                SchedulePageFragment tabFrag = SchedulePageFragment.newInstance("", mEventId, curentPos, resultFilter);
                tabFrag.setListenerFilterTitleRefresh(ScheduleFragment.this);
                mPagerAdapter.add(tabFrag);
                mTitles = new String[mDays.size() + 1];
                mTitles[0] = getResources().getString(R.string.now);
                contador = 1;
            } else {
                mTitles = new String[mDays.size()];
            }
        } else {
            mTitles = new String[mDays.size()];
        }

        for (int i = 0; i < mDays.size(); i++) {

            long daySeconds = new Date().getTime();
            // The day field is parsed as epoch seconds and multiplied by 1000 below, because Date
            // expects milliseconds; a non-numeric value throws NumberFormatException.
            daySeconds = Long.parseLong(mDays.get(i).getDay());
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateObj = new Date(daySeconds * 1000);

            dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateTitle = dataformat.format(dateObj.getTime());
            mTitles[contador] = dateTitle;
            contador++;
            // Pages are added in the same order as the titles, so title index and page index stay
            // aligned.
            SchedulePageFragment tabFrag = SchedulePageFragment.newInstance(mDays.get(i).getId(), mEventId, curentPos, resultFilter);
            tabFrag.setListenerFilterTitleRefresh(ScheduleFragment.this);
            mPagerAdapter.add(tabFrag);
        }

        mPagerAdapter.setTitle(mTitles);

        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(0);

        tabsStrip.setupWithViewPager(mPager);
        // Posted so that it runs after layout, when the strip's width has been measured. Tabs fill
        // a fixed strip when the strip is narrower than the stored "width" preference (default
        // 250), and scroll otherwise.
        tabsStrip.post(new Runnable() {
            @Override
            public void run() {

                if (tabsStrip.getWidth() < Preferences.getInt("width", 250, MainApplication.getCurrent().getApplicationContext())) {
                    tabsStrip.setTabMode(TabLayout.MODE_FIXED);
                    tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
                } else {
                    tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });
        mPager.setCurrentItem(curentPos);
    }


    /**
     * Packs the arguments that onCreate reads back under the same keys.
     */
    public static ScheduleFragment newInstance(String eventId, int curentPos, String result) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        args.putString("result", result);
        args.putInt("position", curentPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString("eventId");
            // The filter is passed through Utils.checkForNull before it is handed to every page
            // and view-model query.
            resultFilter = Utils.checkForNull(getArguments().getString("result"));
            curentPos = getArguments().getInt("position");
        }
        setActionBarStyle(mEventId, getContext());
        hideActionbar(false);
        setFirebaseAnalitycs(mEventId, "");
        saveState(StaticResources.STATE_AGENDA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, container, false);
        mPager = binding.scheduleViewPager;
        tabsStrip = binding.tabs;
        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));

        mBtnFilterStream = binding.programFilterStream;
        viewModel = new SceduleFragmentViewModel(getContext(), mEventId);
        // The service call starts before any observer is attached; onResume observes getrefreshUI
        // afterwards to pick up its result.
        viewModel.serviceCall();

        mBtnFilterStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The cast holds because initScreenWithDatabase adds only SchedulePageFragment
                // pages. This fires repeatedly while a swipe is in progress, so the page under the
                // finger keeps its position current and reloads its list, but only while attached
                // to an activity.
                SchedulePageFragment schedulePageFragment = (SchedulePageFragment) ((DynamicPagerAdapter) mPager.getAdapter()).getItem(position);
                schedulePageFragment.setCurrentPos(position);
                if (getActivity() != null)
                    schedulePageFragment.refreshAdapter();

            }

            @Override
            public void onPageSelected(int position) {
                curentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Storing an empty id clears any stream filter when the schedule leaves its activity.
        saveStreamFilterId("");
    }

    @Override
    public void onRefreshRequest(Stream stream) {

    }

    @Override
    public void onRefreshRequest(SponsorCategory sponsorCategory) {

    }

    @Override
    public void onMenuClicked() {
        // Finishes the current activity before routing to the main menu.
        getActivity().finish();
        RoutingManager.getInstance().openMainMenuActivity(getContext());
    }

    @Override
    public void onRefreshRequest() {

    }


    @Override
    public void onResume() {
        // The screen is rebuilt on every resume, so changes made elsewhere, such as on the filter
        // screen, show up when the user returns.
        initScreenWithDatabase();
        mPagerAdapter.notifyDataSetChanged();
        // Existing observers are removed first so that repeated resumes do not stack duplicate
        // observers, each of which would rebuild the pager again.
        viewModel.getrefreshUI().removeObservers(this);
        viewModel.getrefreshUI().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {
                initScreenWithDatabase();
                mPagerAdapter.notifyDataSetChanged();
            }
        });

        super.onResume();
    }


}
