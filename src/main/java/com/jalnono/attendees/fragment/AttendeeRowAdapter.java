package com.jalnono.attendees.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.Attendee;

import java.util.List;

/**
 * Two-line attendee row: the name, then role and company.
 */
class AttendeeRowAdapter extends ArrayAdapter<Attendee> {

    AttendeeRowAdapter(Context context, List<Attendee> attendees) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, attendees);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Attendee attendee = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(Utils.getFullName(attendee.getFirst_name(), attendee.getLast_name()));
        String role = attendee.getRole() == null ? "" : attendee.getRole();
        String company = attendee.getCompany() == null ? "" : attendee.getCompany();
        ((TextView) view.findViewById(android.R.id.text2)).setText(role.isEmpty() || company.isEmpty() ? role + company : role + " · " + company);
        return view;
    }
}
