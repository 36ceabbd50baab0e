/*
 * Shows the event's floor maps as a vertical stack of images. onCreateView first draws whatever
 * ORMMaps holds for the event. When the device is online it also queues a MapsService request, and
 * onResponse redraws the stack with the answer. showMaps rebuilds the container each time, so the
 * second draw replaces the first instead of adding to it. An error leaves the earlier drawing in
 * place.
 */
package com.jalnono.maps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMMaps;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.jalnono.eccore.services.MapsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Floor maps of the event: one image per map, from MapsService (stored in ORMMaps, which is shown
 * when offline or until the answer comes).
 */
public class MapsFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {

    private String mEventId;
    private LinearLayout mMapsContainer;
    private TextView mNoResultsView;

    public MapsFragment() {
    }

    public static Fragment newInstance(String eventId) {
        MapsFragment fragment = new MapsFragment();
        Bundle args = new Bundle();
        // newInstance and onCreate use the same argument key. Changing one without the other
        // leaves mEventId null.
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
        View view = inflater.inflate(R.layout.fragment_maps, container, false);
        mMapsContainer = (LinearLayout) view.findViewById(R.id.maps_container);
        mNoResultsView = (TextView) view.findViewById(R.id.maps_noresults);

        ActionBar actionBar = getDefaultAcctionBar();
        // The title and menu icon are set only on an action bar with a custom view.
        if (actionBar != null && actionBar.getCustomView() != null) {
            setTitle("floor_plan", mEventId, actionBar, 1);
            setMenuIcon(actionBar, this);
        }
        setFirebaseAnalitycs(mEventId, "");

        // The stored maps are drawn before any request, so something is on screen offline and
        // while the request is pending.
        showMaps(ORMMaps.getInstance(getContext()).getMapsByEventId(mEventId));
        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(MapsService.getRequest(getContext(), this, mEventId));
        }
        return view;
    }

    private void showMaps(ArrayList<Maps> maps) {
        // This guards against being called before the view exists or when the fragment has no
        // context, such as after it is detached.
        if (mMapsContainer == null || getContext() == null) {
            return;
        }
        // Removing the old images makes a second call replace the first set. For example, 2 stored
        // maps followed by an answer with 3 gives 3 images, not 5.
        mMapsContainer.removeAllViews();
        if (maps != null) {
            for (Maps map : maps) {
                ImageView image = new ImageView(getContext());
                // Full width, wrap-content height and adjustViewBounds let each image keep its
                // aspect ratio at the screen's width.
                image.setAdjustViewBounds(true);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mMapsContainer.addView(image);
                Picasso.with(getContext()).load(map.getImage()).into(image);
            }
        }
        // The no-results text shows for a null or empty list and hides otherwise.
        mNoResultsView.setVisibility(maps == null || maps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponse(Object response, int code) {
        // Anything that is not an ArrayList is ignored and leaves the current maps on screen. The
        // element type is not checked.
        if (response instanceof ArrayList) {
            showMaps((ArrayList<Maps>) response);
        }
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onMenuClicked() {
        // The menu icon opens the main menu activity from the hosting activity.
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
