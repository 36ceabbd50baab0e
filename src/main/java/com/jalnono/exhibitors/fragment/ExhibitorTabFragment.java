/*
 * Hosts a single ExhibitorFragment inside a container layout. newInstance packs the event id, the
 * category string and the per-group map into the arguments Bundle, and onCreate reads them back
 * into the fields. onCreateView then adds the child with those values and the game flag taken from
 * the hosting activity's intent.
 */
package com.jalnono.exhibitors.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The exhibitors screen of MainExhibitorsTabActivity: holds the exhibitor list
 * (ExhibitorFragment) of the event with the selected categories ("result" and the map per
 * group). The game mode comes from the hosting activity's "isgame" extra.
 */
public class ExhibitorTabFragment extends BaseFragment {

    private String mEventId;
    private String mResult;
    private HashMap<String, ArrayList<String>> mResultMap;

    /**
     * Kept public and empty because the system recreates fragments through this constructor; the
     * values then come back through the arguments, not through fields.
     */
    public ExhibitorTabFragment() {
    }

    public static ExhibitorTabFragment newInstance(String eventId, String result, HashMap<String, ArrayList<String>> resultHM) {
        ExhibitorTabFragment fragment = new ExhibitorTabFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT, result);
        args.putSerializable("map", resultHM);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null and are handed on to ExhibitorFragment as
        // null.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mResult = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
            mResultMap = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("map");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_container, container, false);
        // The flag is false when the fragment has no activity or the intent has no "isgame" extra.
        boolean isGame = getActivity() != null && getActivity().getIntent().getBooleanExtra("isgame", false);
        // After a configuration change the child manager already holds the restored
        // ExhibitorFragment. Adding a new one only when the container is empty keeps that instance
        // and its state.
        if (getChildFragmentManager().findFragmentById(R.id.tab_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_content, ExhibitorFragment.newInstance(isGame, mEventId, mResult, mResultMap))
                    .commit();
        }
        return view;
    }
}
