/*
 * Shows the stored event categories as a plain text list and opens the events of a category when
 * it is tapped. The view and its click listener are built once in onCreateView, while the list
 * contents are read again from the local category table on every onResume, so coming back to the
 * fragment shows categories stored in the meantime.
 */
package com.jalnono.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMEventsCategory;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The event categories stored in eventsCategoryTable. Picking one opens the event list of that
 * category.
 */
public class CategoryEventsFragment extends BaseFragment {

    private ListView mListView;

    public static CategoryEventsFragment newInstance() {
        return new CategoryEventsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_events, container, false);
        mListView = rootView.findViewById(R.id.category_events_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's item is the EventCategory object itself, taken from the adapter, so
                // its id can be passed straight to routing.
                EventCategory category = (EventCategory) adapterView.getItemAtPosition(position);
                RoutingManager.getInstance().openMainActivityAndEvents(getActivity(), category.getId());
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<EventCategory> categories = ORMEventsCategory.getInstance(getContext()).getEventCategoryList();
        // A null list from the table becomes an empty one, so the adapter always gets a list.
        // ArrayAdapter shows each category through its toString.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                categories != null ? categories : new ArrayList<EventCategory>()));
    }
}
