/*
 * Binds one row per event and reuses row views through a holder kept in the view tag. refresh
 * reads the events for a time filter and a category from the local events table and hands them to
 * refreshList, which replaces the shown list and reports whether it is empty to the EventsView,
 * when one was given. getView fills the title, a date range built by getDates, the venue and an
 * image loaded with Glide, and hides the date, venue or image when it is empty.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.model.Event;
import com.jalnono.events.fragment.EventsView;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Rows of the event list: image, title, dates and venue of each event stored in eventsTable.
 * Tells the screen (when given) whether the list is empty.
 */
public class EventsListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until the first refresh.
     */
    private ArrayList<Event> events = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private EventsView eventsView;

    public EventsListAdapter(Context context, EventsView eventsView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.eventsView = eventsView;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Event getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an event's id changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Event event = events.get(position);
        EventHolder holder;
        // A recycled view whose tag is not an EventHolder is inflated again instead of being cast.
        if (view == null || !(view.getTag() instanceof EventHolder)) {
            view = mInflater.inflate(R.layout.item_event, parent, false);
            holder = new EventHolder();
            holder.image = (ImageView) view.findViewById(R.id.event_image);
            holder.title = (TextView) view.findViewById(R.id.event_title);
            holder.date = (TextView) view.findViewById(R.id.event_date);
            holder.venue = (TextView) view.findViewById(R.id.event_venue);
            view.setTag(holder);
        } else {
            holder = (EventHolder) view.getTag();
        }

        holder.title.setText(Utils.getStringNotNull(event.getTitle()));
        String date = getDates(event);
        holder.date.setText(date);
        // An empty date or venue is set to GONE so the row collapses instead of leaving a blank
        // line.
        holder.date.setVisibility(date.equals("") ? View.GONE : View.VISIBLE);
        String venue = Utils.getStringNotNull(event.getVenue_name());
        holder.venue.setText(venue);
        holder.venue.setVisibility(venue.equals("") ? View.GONE : View.VISIBLE);
        // Visibility is set in both branches because a recycled row may still be hiding, or
        // showing, the image of another event.
        if (event.getImage() != null && !event.getImage().equals("")) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(event.getImage()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Joins the formatted start and end. For example, start "3 May" and end "5 May" give "3 May -
     * 5 May". Equal dates or an empty end give the start alone, and an empty start gives "" even
     * when there is an end. A runtime exception while formatting also gives "", which getView then
     * hides.
     */
    private String getDates(Event event) {
        try {
            String start = Utils.getFormattedDate(event.getStart_time(), event);
            String end = Utils.getFormattedDate(event.getEnd_time(), event);
            if (start.equals("") || start.equals(end)) {
                return start;
            }
            return end.equals("") ? start : start + " - " + end;
        } catch (RuntimeException e) {
            return "";
        }
    }

    static class EventHolder {
        ImageView image;
        TextView title;
        TextView date;
        TextView venue;
    }

    /**
     * Reloads the stored events of the time filter (0 all, 1 past, 2 upcoming) and category ("" or
     * null for every category).
     */
    public void refresh(int filter, String categoryId) {
        refreshList(ORMEvents.getInstance(mContext).getEventsListPastOrIncoming(filter, categoryId));
    }

    /**
     * Shows a copy of the list.
     */
    public void refreshList(ArrayList<Event> list) {
        // A new list is built instead of clearing the old one, so the caller's list is never
        // touched by later refreshes.
        events = new ArrayList<>();
        if (list != null) {
            events.addAll(list);
        }
        notifyDataSetChanged();
        // Passing isEmpty tells the screen to show its no-results view only when no event is left.
        if (eventsView != null) {
            eventsView.refreshNoView(events.isEmpty());
        }
    }
}
