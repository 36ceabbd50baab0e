/*
 * Supplies the rows of a list widget that shows staff members, each with name, role, company and a
 * circular photo. getView reads each row's data through getItem from the staffMembers list and
 * caches the row's child views in a StaffMembersHolder stored as the view tag, so recycled rows
 * skip the lookups. The photo is loaded with Glide over a generated initials avatar that acts as
 * the placeholder. refresh swaps in a new copy of the data and calls notifyDataSetChanged, which
 * makes the list ask for its rows again.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.main.R;

import java.util.ArrayList;

public class StaffListAdapter extends BaseEcAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list for getCount, getItem and getView; the constructor keeps the caller's list
     * itself, while refresh replaces it with a private copy.
     */
    private ArrayList<StaffMember> staffMembers = new ArrayList<>();
    /**
     * Passed to the avatar generator so the placeholder is styled for this event.
     */
    private String eventId;

    public StaffListAdapter(Context pContext, ArrayList<StaffMember> staffMembers,String eventId) {
        mContext = pContext;
        mInflater = LayoutInflater.from(mContext);
        this.eventId = eventId;
        this.staffMembers = staffMembers;
    }

    /**
     * Holds the views found once per inflated row, so that a recycled row only needs its tag read
     * instead of repeated findViewById calls.
     */
    static class StaffMembersHolder {
        CustomImageView imageView;
        TextView nameText;
        TextView roleText;
        TextView companyText;
        CustomImageView favouriteIcon;
        CustomImageView visitedIcon;
    }

    //Count method for listView
    @Override
    public int getCount() {
        return staffMembers.size() ;
    }

    //Get the staff member in a defined position
    @Override
    public StaffMember getItem(int position) {
        return staffMembers.get(position) ;
    }

    //Get the id of the item in a defined position
    @Override
    public long getItemId(int position) {
        // The row id comes from StaffMember's hashCode, not from the position.
        return staffMembers.get(position).hashCode();
    }

    // Prepares the view of the staff member
    @Override
    public View getView(int position, View pView, ViewGroup pParent) {
        final StaffMember item = getItem(position);
        StaffMembersHolder staffMembersHolder;

        // A recycled view is only reused when its tag is a StaffMembersHolder; any other view, or
        // none, leads to a fresh inflation.
        if (pView != null && pView.getTag() instanceof StaffMembersHolder) {
            //There is an view available for reuse.
            staffMembersHolder = (StaffMembersHolder) pView.getTag();
        } else {
            //There is no view available to reuse, create a new one.
            pView = mInflater.inflate(R.layout.item_exhibitor_view, null);

            staffMembersHolder = new StaffMembersHolder();
            staffMembersHolder.imageView = (CustomImageView) pView.findViewById(R.id.item_image);
            staffMembersHolder.nameText = (TextView) pView.findViewById(R.id.item_text1);

            staffMembersHolder.roleText = (TextView) pView.findViewById(R.id.item_text2);
            staffMembersHolder.companyText = (TextView) pView.findViewById(R.id.item_text3);

            staffMembersHolder.favouriteIcon = (CustomImageView) pView.findViewById(R.id.item_favourite);
            staffMembersHolder.visitedIcon = (CustomImageView) pView.findViewById(R.id.item_visited);
            pView.setTag(staffMembersHolder);
        }

        staffMembersHolder.visitedIcon.setVisibility(View.GONE);

        String name = item.getFirstName() + " " + item.getLastName();
        if (!name.equals("")) {
            staffMembersHolder.nameText.setText(name);
            staffMembersHolder.nameText.setVisibility(View.VISIBLE);
        } else
            staffMembersHolder.nameText.setVisibility(View.GONE);

        // Role and company must be non-null strings, since equals is called on them; an empty
        // value hides its text view instead of leaving a blank line.
        if (!item.getRole().equals("")) {
            staffMembersHolder.roleText.setText(item.getRole());
            staffMembersHolder.roleText.setVisibility(View.VISIBLE);
        } else
            staffMembersHolder.roleText.setVisibility(View.GONE);

        if (!item.getCompany().equals("")) {
            staffMembersHolder.companyText.setText(item.getCompany());
            staffMembersHolder.companyText.setVisibility(View.VISIBLE);
        } else
            staffMembersHolder.companyText.setVisibility(View.GONE);

        // Every visual property is set again on each call, because a recycled holder still carries
        // the state of whichever item it showed last.
        staffMembersHolder.nameText.setMaxLines(1);
        staffMembersHolder.roleText.setMaxLines(1);
        staffMembersHolder.companyText.setMaxLines(1);
        staffMembersHolder.favouriteIcon.setVisibility(View.GONE);
        staffMembersHolder.visitedIcon.setVisibility(View.GONE);

        // The dimension is in pixels and is rounded, e.g. 48.4 becomes 48; width and height share
        // the same dimension, so the avatar is square.
        final int imageWidth = Math.round(pView.getResources().getDimension(R.dimen.lists_image_size)); // crop size
        final int imageHeight = Math.round(pView.getResources().getDimension(R.dimen.lists_image_size));

        // Prefixing with an empty string gives load a non-null string; a null URL becomes the text
        // "null".
        Glide.with(mContext)
                .load("" + item.getPhotoUrl())
                .placeholder(Styles.getInstance().generateAvatar(item.getInitials(), imageWidth, imageHeight, eventId))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(staffMembersHolder.imageView);

        return pView;
    }

    /**
     * A null list resets the data to empty; otherwise items are copied into a new list. Either
     * way the view is told to redraw.
     */
    public void refresh(ArrayList<StaffMember> pStaffListItems) {
        if (pStaffListItems == null) {
            staffMembers = new ArrayList<>();
            notifyDataSetChanged();
        } else {
            staffMembers = new ArrayList<>();
            staffMembers.clear();
            // Copying into a fresh list means later changes to the caller's list do not reach the
            // adapter until the next refresh.
            staffMembers.addAll(pStaffListItems);
            notifyDataSetChanged();
        }

    }
}
