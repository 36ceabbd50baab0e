/*
 * Builds an expandable filter list from three structures keyed by group id. groupIds sets the
 * order of the groups, groupNames gives each group's title, and children gives each group's
 * categories, each looked up by the id at a group position. The constructor replaces null inputs
 * with empty collections, so an adapter built from nothing shows no groups. Check marks follow
 * selectedIds, which only refresh changes. refresh stores a copy and redraws, so the caller can
 * change its own list afterwards without affecting the view.
 */
package com.jalnono.exhibitors.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.model.Dupla;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The exhibitor filter: one group per filter group (in the order of groupIds, titled from
 * groupNames) holding its categories, each with a check mark when its id is selected.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private String eventId;
    private Activity activity;
    private LayoutInflater mInflater;
    private ArrayList<String> groupIds;
    private HashMap<String, String> groupNames;
    private HashMap<String, ArrayList<Dupla>> children;
    /**
     * Starts empty, so every category shows unchecked until refresh is first called.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public CustomExpandableListAdapter(String eventId, Activity activity, ArrayList<String> groupIds,
                                       HashMap<String, String> groupNames, HashMap<String, ArrayList<Dupla>> children) {
        this.eventId = eventId;
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.groupIds = groupIds == null ? new ArrayList<String>() : groupIds;
        this.groupNames = groupNames == null ? new HashMap<String, String>() : groupNames;
        this.children = children == null ? new HashMap<String, ArrayList<Dupla>>() : children;
    }

    /**
     * A group id with no entry in children gives an empty list, so that group shows with no rows
     * instead of failing. A position past the end of groupIds still throws from the list.
     */
    private ArrayList<Dupla> getChildren(int groupPosition) {
        ArrayList<Dupla> list = children.get(groupIds.get(groupPosition));
        return list == null ? new ArrayList<Dupla>() : list;
    }

    @Override
    public int getGroupCount() {
        return groupIds.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when the group id has no name, and getGroupView then shows "".
        return groupNames.get(groupIds.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Each kind of row uses a single layout, so any recycled view can be reused as it is.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_filter_group, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.listTitle);
        Object name = getGroup(groupPosition);
        title.setText(name == null ? "" : name.toString());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_filter_list, parent, false);
        }
        Dupla item = (Dupla) getChild(groupPosition, childPosition);
        TextView text = (TextView) view.findViewById(R.id.expandedListItem);
        CustomImageView selected = (CustomImageView) view.findViewById(R.id.category_selected);
        text.setText(item.getName());
        // A category is checked when its id is in selectedIds, whatever group it sits under, so an
        // id that appears in two groups is checked in both.
        if (selectedIds.contains(item.getId())) {
            // Both branches set the drawable because a recycled row may still show the mark of
            // another category.
            selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_selected), eventId);
        } else {
            selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_default), eventId);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every category row can be clicked, so the host can toggle its selection.
        return true;
    }

    /**
     * Redraws the check marks for these ids.
     */
    public void refresh(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds == null ? new ArrayList<String>() : new ArrayList<>(selectedIds);
        notifyDataSetChanged();
    }
}
