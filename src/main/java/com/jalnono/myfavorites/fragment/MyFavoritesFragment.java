/*
 * Shows the event's favourites in four tabs on a ViewPager. The first and last tabs are
 * FavouritesPage instances for speakers and followed attendees. The middle two are the exhibitors
 * and sponsors fragments. The pager resumes only the shown page, so each FavouritesPage reloads
 * from the local tables in its own onResume. The outer onResume refreshes the exhibitors or
 * sponsors page when it is the one shown. The event id travels in the arguments under the
 * attendees parameter key to every page.
 */
package com.jalnono.myfavorites.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myfavorites.adapter.MyFavsAttendeesListAdapter;
import com.jalnono.myfavorites.adapter.MyFavsPonentListAdapter;

import java.util.ArrayList;

/**
 * The user's favourites of the event, one tab a kind: speakers, exhibitors (MyFavsExhibitorsFragment),
 * sponsors (MyFavSponsorsFragment) and followed attendees.
 */
public class MyFavoritesFragment extends BaseFragment implements IMenuIconActionBar {

    /**
     * Read from the arguments in onCreate; it stays null without arguments.
     */
    private String mEventId;
    /**
     * Kept from onCreateView so onResume can find the shown page.
     */
    private Fragment[] mPages;
    private ViewPager mPager;

    public MyFavoritesFragment() {
    }

    /**
     * The event id goes under the attendees parameter key, the key onCreate reads back.
     */
    public static Fragment newInstance(String eventId) {
        MyFavoritesFragment fragment = new MyFavoritesFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorites, container, false);
        // The order must match titles below: index i of pages gets index i of titles.
        final Fragment[] pages = {FavouritesPage.newInstance(mEventId, true), MyFavsExhibitorsFragment.newInstance(mEventId),
                MyFavSponsorsFragment.newInstance(mEventId), FavouritesPage.newInstance(mEventId, false)};
        final int[] titles = {R.string.my_favorites_speakers, R.string.my_favorites_exhibitors,
                R.string.my_favorites_sponsors, R.string.my_favorites_attendees};
        ViewPager pager = view.findViewById(R.id.my_favorites_pager);
        // With this behaviour only the current page reaches onResume, so a page's onResume runs
        // when its tab becomes the shown one.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        mPages = pages;
        mPager = pager;
        TabLayout tabs = view.findViewById(R.id.my_favorites_tabs);
        tabs.setupWithViewPager(pager);
        // Tabs take the event's primary colour.
        tabs.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId));

        ActionBar actionBar = getDefaultAcctionBar();
        // Title and menu icon are set only when the action bar has a custom view.
        if (actionBar != null && actionBar.getCustomView() != null) {
            setTitle("my_favourites", mEventId, actionBar, 1);
            setMenuIcon(actionBar, this);
        }
        setFirebaseAnalitycs(mEventId, "");
        return view;
    }

    /**
     * Back from a detail screen, where a favourite may have been removed: the shown exhibitors or
     * sponsors tab reads its list again (the speakers and attendees tabs do so in their onResume).
     */
    @Override
    public void onResume() {
        super.onResume();
        // mPages and mPager are set in onCreateView, which runs before onResume.
        Fragment page = mPages[mPager.getCurrentItem()];
        // The page may not have its view yet, for instance on the first resume, and then it is not
        // refreshed.
        if (page.getView() == null) {
            return;
        }
        // Only the exhibitors and sponsors pages are refreshed here.
        if (page instanceof MyFavsExhibitorsFragment) {
            ((MyFavsExhibitorsFragment) page).refresh(getContext(), mEventId);
        } else if (page instanceof MyFavSponsorsFragment) {
            ((MyFavSponsorsFragment) page).refresh(getContext(), mEventId);
        }
    }

    @Override
    public void onMenuClicked() {
        // The menu icon opens the main menu.
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }

    /**
     * The speakers tab (MyFavsPonentListAdapter) or the followed attendees tab
     * (MyFavsAttendeesListAdapter): read from the local like tables when shown and whenever an
     * adapter reports an unlike; a row opens the detail.
     */
    public static class FavouritesPage extends BaseFragment implements IRefreshBack {

        /**
         * Read from the arguments in onCreateView.
         */
        private String mEventId;
        /**
         * True for the speakers tab and false for the attendees tab; it chooses both the adapter
         * and the list reloaded.
         */
        private boolean mSpeakers;
        /**
         * Its concrete type follows mSpeakers, and onRefreshRequest casts by that flag.
         */
        private BaseAdapter mAdapter;
        /**
         * Shown only when the adapter has no rows.
         */
        private View mNoResultsView;

        /**
         * Puts the event id and the speakers flag in the arguments that onCreateView reads.
         */
        static FavouritesPage newInstance(String eventId, boolean speakers) {
            FavouritesPage page = new FavouritesPage();
            Bundle args = new Bundle();
            args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
            args.putBoolean("speakers", speakers);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The arguments are read without a null check, so the page must be built through
            // newInstance.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mSpeakers = getArguments().getBoolean("speakers");
            View view = inflater.inflate(R.layout.fragment_ponents, container, false);
            ListView list = view.findViewById(R.id.ponent_list);
            mNoResultsView = view.findViewById(R.id.no_res_view);
            // Both adapters get this page as their refresh callback.
            mAdapter = mSpeakers ? new MyFavsPonentListAdapter(getContext(), mEventId, this)
                    : new MyFavsAttendeesListAdapter(getContext(), mEventId, this);
            list.setAdapter(mAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Any row that is not a Speaker is cast to Attendee, so the attendees adapter
                    // must hand out Attendee items.
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof Speaker) {
                        RoutingManager.getInstance().openSpeakerDetailActivity(v.getContext(), (Speaker) item, true);
                    } else {
                        RoutingManager.getInstance().openAttendeeDetailActivity(v.getContext(), mEventId, (Attendee) item, 1);
                    }
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloads every time the page is resumed, which includes each time its tab becomes
            // current.
            onRefreshRequest();
        }

        @Override
        public void onRefreshRequest() {
            // The cast matches the adapter chosen in onCreateView by the same flag.
            if (mSpeakers) {
                ArrayList<Speaker> speakers = ORMSpeakers.getInstance(getContext()).getMyFavsSpeakerList(mEventId);
                ((MyFavsPonentListAdapter) mAdapter).refresh(speakers);
            } else {
                ArrayList<Attendee> attendees = ORMAttendee.getInstance(getContext()).getMyFavsAttendeesList(mEventId);
                ((MyFavsAttendeesListAdapter) mAdapter).refresh(attendees);
            }
            // Set after the refresh, so the count reflects the reloaded list; onCreateView must
            // have run first.
            mNoResultsView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
