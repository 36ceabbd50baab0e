package com.jalnono.speakers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.main.R;

/**
 * The speakers screen of MainSpeakerTabActivity: a pager with the speaker list (SpeakerFragment) of
 * the event given to newInstance and, for attendees, their favourite speakers (SpeakerFavsFragment).
 * The tab strip shows only when there is more than one page.
 */
public class SpeakerTabFragment extends BaseFragment {

    private String mEventId;

    public SpeakerTabFragment() {
    }

    public static SpeakerTabFragment newInstance(String eventId) {
        SpeakerTabFragment fragment = new SpeakerTabFragment();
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
        View view = inflater.inflate(R.layout.fragment_speaker_tab, container, false);
        ViewPager pager = view.findViewById(R.id.speaker_view_pager);
        TabLayout tabs = view.findViewById(R.id.speaker_tabs);
        // Only attendees (status 2) have likes: the list shows its heart to them alone.
        final boolean hasFavs = UserManager.getInstance(getContext()).userStatus(mEventId) == StaticResources.USER_STATUS_USER_ATTENDEE;
        final String[] titles = {getString(R.string.favorites_all), getString(R.string.favorites)};

        // Only the shown page is resumed, so the favourites page reloads each time it is opened.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return i == 0 ? SpeakerFragment.newInstance(mEventId) : SpeakerFavsFragment.newInstance(mEventId);
            }

            @Override
            public int getCount() {
                return hasFavs ? 2 : 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.setupWithViewPager(pager);
        tabs.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId));
        tabs.setVisibility(hasFavs ? View.VISIBLE : View.GONE);
        return view;
    }
}
