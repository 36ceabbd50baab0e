/*
 * Hosts a ViewPager of sponsor pages supplied by MyPagerAdapter, driven by an event id and a
 * category filter string. newInstance puts both values in the fragment arguments, onCreate reads
 * them back into fields, and onCreateView passes them to the adapter. onCreateView then binds the
 * tab strip to the pager, colours the strip with the event's primary colour, and hides it when the
 * adapter has one page or fewer.
 */
package com.jalnono.sponsors.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.main.R;
import com.jalnono.sponsors.adapter.MyPagerAdapter;

/**
 * The sponsors screen of MainSponsorTabActivity: a pager with all sponsors and, for attendees,
 * their favourite sponsors (MyPagerAdapter), filtered by the categories in "result". The tab
 * strip shows only when there is more than one page.
 */
public class SponsorTabFragment extends BaseFragment {

    private String mEventId;
    private String mResult;

    public SponsorTabFragment() {
    }

    /**
     * The values travel in arguments rather than constructor parameters so they survive the system
     * recreating the fragment; the attendee key constants serve as the keys.
     */
    public static SponsorTabFragment newInstance(String eventId, String result) {
        SponsorTabFragment fragment = new SponsorTabFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and are passed to the adapter as null.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mResult = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_tab, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.sponsor_view_pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.sponsor_tabs);

        // The child fragment manager ties the page fragments to this fragment, so they go away
        // with it.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), getContext(), mEventId, mResult);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        tabs.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId));
        // With a count of 1 the strip is GONE and takes no space; with 2 or more it shows.
        tabs.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
