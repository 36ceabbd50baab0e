/*
 * Builds the tabs of the attendees screen: the caller's all-attendees fragment, a recommended tab
 * when the event's registration configuration enables matchmaking, and a favourites tab when a
 * user is stored. Fragments are kept in a LinkedHashMap keyed by their translated labels. getItem
 * maps a position to a label depending on whether the match tab exists. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged recreates the pages, and setPagerLocked makes
 * getCount report one page.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalnono.attendees.fragment.AttendeesFavFragment;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.attendees.fragment.AttendeesMatchFragment;
import com.jalnono.attendees.starred.StarredAttendeesFragmentFactory;
import com.jalnono.eccore.database.ORMEventRegistrationConfiguration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.EventRegistrationConfiguration;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mListFragments;
    /**
     * Insertion order follows the tab order, and getCount uses its size.
     */
    private LinkedHashMap<String, Fragment> mFragments;
    private Context context;
    private String mEventId;
    private String attendeLabel = "";
    private String attendeMatchLabel = "";
    private String attendeeMyFavsLabel = "";
    private boolean locked;
    private boolean hasMatchTab = false;
    private ArrayList<String> title = new ArrayList<>();

    public MyPagerAdapter(FragmentManager fm, Context context, String eventId, AttendeesFragment attendeesFragment) {
        super(fm);
        this.context = context;
        mFragments = new LinkedHashMap<>();
        this.mEventId = eventId;

        attendeLabel = context.getString(R.string.favorites_all);
        attendeeMyFavsLabel = context.getString(R.string.favorites);
        attendeMatchLabel = context.getString(R.string.recomended);

        EventRegistrationConfiguration config =
                ORMEventRegistrationConfiguration
                        .getInstance(context)
                        .getRegistrationConfiguration(mEventId);

        // A missing configuration counts as no matchmaking.
        hasMatchTab = config != null && config.getMatchmaking();

        mFragments.put(attendeLabel, attendeesFragment);


        if(hasMatchTab) {

            // The tinder-style flag picks the swipe-card fragment; otherwise the fragment comes
            // from StarredAttendeesFragmentFactory.
            boolean tinderStyle = config != null && config.getTinderStyle();
            if (tinderStyle) {

                mFragments.put(attendeMatchLabel, AttendeesMatchFragment.newInstance(mEventId));
            }
            else
            {

                mFragments.put(attendeMatchLabel, new StarredAttendeesFragmentFactory(context).create());
            }
        }

        if (ORMUser.getInstance(context).getUser() != null) {
            mFragments.put(attendeeMyFavsLabel, AttendeesFavFragment.newInstance(mEventId));
        }

        // Titles follow the order getItem uses: with the match tab, 0 is all, 1 recommended and 2
        // favourites; without it, 0 is all and 1 favourites.
        if (hasMatchTab) {
            title.add(attendeLabel);
            title.add(attendeMatchLabel);
            title.add(attendeeMyFavsLabel);
        } else {
            title.add(attendeLabel);
            title.add(attendeeMyFavsLabel);
        }

    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Position 2 without the match tab, or any position above 2, returns null.
        if (i == 0)
            fragment = mFragments.get(attendeLabel);
        else if (i == 1)
            if (hasMatchTab) {
                fragment = mFragments.get(attendeMatchLabel);
            } else {
                fragment = mFragments.get(attendeeMyFavsLabel);
            }
        else if (i == 2)
            if (hasMatchTab)
                fragment = mFragments.get(attendeeMyFavsLabel);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // While locked, only the first page, all attendees, is reported.
        if (locked) return 1;
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

    public void refresh() {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal, state saving and cleanup are handled by the parent adapter.
        super.destroyItem(container, position, object);
    }

    public void setPagerLocked(Boolean locked) {
        this.locked = locked;
    }
}
