package com.jalnono.attendees.starred;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.database.ORMInfo;

/**
 * The "Recommended" tab when matchmaking is not in card style: the list of the attendees
 * matchmaking starred for the user, in the current event.
 */
public class StarredAttendeesFragmentFactory {

    private final Context context;

    public StarredAttendeesFragmentFactory(Context context) {
        this.context = context;
    }

    public Fragment create() {
        return AttendeesFragment.newInstance(ORMInfo.getInstance(context).getCurrentEvent(), true);
    }
}
