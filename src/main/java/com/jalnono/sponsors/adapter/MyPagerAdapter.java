/*
 * Supplies the pages of a sponsor view pager: a page listing sponsors and, for users whose status
 * for the event is attendee, a second favorites page. The constructor builds both fragments up
 * front into a map keyed by their localized labels, and getItem, getCount and getPageTitle all
 * read from that map or the parallel title list. setPagerLocked caps the page count at one, and
 * because getItemPosition reports every page as gone, a notifyDataSetChanged call after locking or
 * unlocking makes the pager rebuild its pages.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.main.R;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.sponsors.fragments.SponsorsFavsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import com.jalnono.eccore.StaticResources;

public class MyPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Holds both labels in page order whatever the user's status, so page titles are indexed
     * directly by position.
     */
    private ArrayList<String> title;
    private ArrayList<String> mListFragments;
    /**
     * Insertion order keeps the all-sponsors fragment first, and the map's size, one or two, is
     * the unlocked page count.
     */
    private LinkedHashMap<String, Fragment> mFragments;
    private Context mContext;
    private boolean locked;
    private String mEventId;
    private String sponsorLabel = "";
    private String sponsorMyFavsLabel = "";

    public MyPagerAdapter(FragmentManager fm, Context context, String eventId, String categoriesId)
    {
        super(fm);
        mContext = context;
        title = new ArrayList<>();
        mEventId = eventId;

        sponsorLabel = context.getString(R.string.favorites_all);
        sponsorMyFavsLabel = context.getString(R.string.favorites);

        mFragments = new LinkedHashMap<>();
        mFragments.put(sponsorLabel, SponsorFragment.newInstance(mEventId, categoriesId));
        ORMUser.getInstance(context).getUser();

        int status = UserManager.getInstance(context).userStatus(mEventId);
        if(status == StaticResources.USER_STATUS_USER_ATTENDEE) mFragments.put(sponsorMyFavsLabel, SponsorsFavsFragment.newInstance(mEventId, categoriesId));

        title.add(sponsorLabel);
        title.add(sponsorMyFavsLabel);
    }

    @Override
    public Fragment getItem(int i)
    {
        switch (i)
        {
            case 0:
                return mFragments.get(sponsorLabel);
            case 1:
                return mFragments.get(sponsorMyFavsLabel);
            default:
                return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removal, state saving and cleanup are handled by the parent adapter.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

    @Override
    public int getCount()
    {
        // Locked shows only position zero, the all-sponsors page.
        if(locked) return 1;

        return mFragments.size();
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setPagerLocked(Boolean locked)
    {
        this.locked = locked;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // refresh all fragments when data set changed
        return PagerAdapter.POSITION_NONE;
    }

    public void refresh()
    {
    }
}
