package com.jalnono.speakers.adapter;

import android.content.Context;

import com.jalnono.sponsors.adapter.SponsorFilesAdapter;

/**
 * Lists the files of a speaker or an exhibitor: the same rows as the sponsor files (title and an
 * icon picked from the MIME type).
 */
public class SpeakerFilesAdapter extends SponsorFilesAdapter {

    public SpeakerFilesAdapter(Context context, String eventId) {
        super(context, eventId);
    }
}
