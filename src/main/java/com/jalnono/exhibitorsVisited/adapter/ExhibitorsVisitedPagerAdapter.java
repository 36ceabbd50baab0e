package com.jalnono.exhibitorsVisited.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnono.exhibitorsVisited.fragment.ExhibitorVisitedFragment;
import com.jalnono.exhibitorsVisited.fragment.ExhibitorsFavsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The pages of the exhibitor game, in the order of the map (titles are its keys): all, visited,
 * not visited and, when the event keeps favourites, the favourites. Each page gets its
 * arguments here (event, filter, and the visited mode from its position).
 */
public class ExhibitorsVisitedPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public ExhibitorsVisitedPagerAdapter(FragmentManager fm, Context context, LinkedHashMap<String, Fragment> fragmentsMap,
                                         String eventId, String result, HashMap<String, ArrayList<String>> resultMap,
                                         ArrayList<String> titleList, boolean hasFavs) {
        super(fm);
        int position = 0;
        for (String title : fragmentsMap.keySet()) {
            Fragment fragment = fragmentsMap.get(title);
            if (fragment instanceof ExhibitorsFavsFragment) {
                if (!hasFavs) {
                    continue;
                }
                fragment = ExhibitorsFavsFragment.newInstance(eventId, result, resultMap, true);
            } else if (fragment instanceof ExhibitorVisitedFragment) {
                // Position 0 all, 1 visited, 2 not visited.
                fragment = ExhibitorVisitedFragment.newInstance(eventId, position, result, resultMap);
            }
            fragments.add(fragment);
            titles.add(titleList != null && position < titleList.size() ? titleList.get(position) : title);
            position++;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
