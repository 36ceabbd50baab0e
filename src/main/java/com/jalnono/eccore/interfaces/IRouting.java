/*
 * Fragment screens receive the FragmentManager that will place them; the speaker detail takes a
 * Context instead, since it opens an activity.
 */
package com.jalnono.eccore.interfaces;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jalnono.eccore.model.Speaker;

/**
 * Optional navigation override for RoutingManager: each method answers true when it handled the
 * navigation itself.
 */
public interface IRouting {

    boolean openAttendeesFragment(FragmentManager fragmentManager, String eventId, boolean addBack, int from);

    boolean openCategoryEventsFragment(FragmentManager fragmentManager);

    boolean openEventsFragment(FragmentManager fragmentManager);

    boolean openFavsFragment(FragmentManager fragmentManager, String eventId);

    boolean openMyProfileFragment(FragmentManager fragmentManager, String eventId);

    boolean openPonentsFragment(FragmentManager fragmentManager, String eventId, boolean addBack);

    /**
     * favorites is handed over unchanged; when this returns false, the caller does the opening
     * itself.
     */
    boolean openSpeakerDetailActivity(Context context, Speaker speaker, boolean favorites);
}
