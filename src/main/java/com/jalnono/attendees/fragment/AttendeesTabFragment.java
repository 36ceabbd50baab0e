/*
 * Builds the attendees pager for one event and links it to a tab strip coloured with the event's
 * primary colour. The pages come from MyPagerAdapter, which receives the "All" page ready-made.
 * The strip is hidden when the adapter reports one page or none, leaving a bare list.
 */
package com.jalnono.attendees.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnono.attendees.adapter.MyPagerAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.main.R;

/**
 * The attendees screen of MainAttendeeTabActivity: a pager (MyPagerAdapter) with all attendees,
 * the recommended ones when the event has matchmaking, and the people the user follows. The tab
 * strip shows only when there is more than one page.
 */
public class AttendeesTabFragment extends Fragment {

    private static final String ARG_EVENT_ID = "eventId";
    private static final String ARG_FROM = "from";

    public static Fragment newInstance(String eventId, int from) {
        AttendeesTabFragment fragment = new AttendeesTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        args.putInt(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String eventId = getArguments() != null ? getArguments().getString(ARG_EVENT_ID) : null;
        View view = inflater.inflate(R.layout.fragment_attendees_tab, container, false);
        ViewPager pager = view.findViewById(R.id.attendees_view_pager);
        TabLayout tabs = view.findViewById(R.id.attendees_tabs);
        // The child fragment manager is used because the pages live inside this fragment and must
        // follow its lifecycle rather than the activity's.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), getContext(), eventId, AttendeesFragment.newInstance(eventId));
        pager.setAdapter(adapter);
        // Once linked, the tabs take their titles from the adapter's page titles.
        tabs.setupWithViewPager(pager);
        tabs.setBackgroundColor(Styles.getInstance().getPrimaryColor(eventId));
        tabs.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
