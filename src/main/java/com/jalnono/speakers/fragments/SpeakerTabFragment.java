package com.jalnono.speakers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.main.R;

/**
 * The speakers screen of MainSpeakerTabActivity: holds the speaker list (SpeakerFragment) of the
 * event given to newInstance.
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
        View view = inflater.inflate(R.layout.fragment_tab_container, container, false);
        // A recreated fragment finds its list again in the child manager.
        if (getChildFragmentManager().findFragmentById(R.id.tab_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_content, SpeakerFragment.newInstance(mEventId))
                    .commit();
        }
        return view;
    }
}
