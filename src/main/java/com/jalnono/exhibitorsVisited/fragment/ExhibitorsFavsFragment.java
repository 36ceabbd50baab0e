/*
 * Reuses the parent page's layout, adapter, click handling and resume reload, and changes only
 * where the rows come from: getExhibitors() asks for the favourite exhibitors by category instead
 * of running the visited query. newInstance builds the parent's Bundle with mode 0 and adds the
 * hasFavs flag.
 */
package com.jalnono.exhibitorsVisited.fragment;

import android.os.Bundle;

import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.model.Exhibitor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourites page of the exhibitor game: the attendee's favourite exhibitors within the
 * selected categories, with their visited marks.
 */
public class ExhibitorsFavsFragment extends ExhibitorVisitedFragment {

    private static final String ARG_HAS_FAVS = "hasfavs";

    public ExhibitorsFavsFragment() {
    }

    public static ExhibitorsFavsFragment newInstance(String eventId, String result, HashMap<String, ArrayList<String>> resultMap, boolean hasFavs) {
        ExhibitorsFavsFragment fragment = new ExhibitorsFavsFragment();
        Bundle args = getArguments(eventId, 0, result, resultMap);
        args.putBoolean(ARG_HAS_FAVS, hasFavs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    ArrayList<Exhibitor> getExhibitors() {
        // Without the favourites privilege the page stays empty.
        if (getArguments() != null && !getArguments().getBoolean(ARG_HAS_FAVS, true)) {
            return new ArrayList<>();
        }
        // The values are read again from the arguments because the parent's fields are private to
        // it.
        Bundle args = getArguments();
        String eventId = args == null ? null : args.getString(com.jalnono.eccore.StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        String result = args == null ? null : args.getString(com.jalnono.eccore.StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
        HashMap<String, ArrayList<String>> map = args == null ? null : (HashMap<String, ArrayList<String>>) args.getSerializable("map");
        // With no arguments at all, a null event id, category string and map are passed to the
        // query.
        return ORMExhibitor.getInstance(getContext()).getMyFavsExhibitorListByCat(eventId, map, result, "");
    }
}
