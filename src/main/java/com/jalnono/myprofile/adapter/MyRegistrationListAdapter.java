/*
 * Supplies the rows of a list of registration questions and their answers. getView shows the
 * question text and picks one of two ways to show the response. If Utils can build a file drawable
 * from it, the row gets a blue label and an icon, and a tap opens the response as a URI. Otherwise
 * the row shows the response as plain text with links made clickable. The data changes only
 * through refresh, which swaps in a new list and notifies observers. Recycled rows are reused
 * through an AttendeeHolder kept in the view's tag.
 */
package com.jalnono.myprofile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;

public class MyRegistrationListAdapter extends BaseAdapter {
    /**
     * The backing list. refresh replaces it instead of editing it, so an outside reference to the
     * old list no longer reflects what is shown.
     */
    ArrayList<Registration> registrations;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Passed as the second argument to CustomImageView.setImageDrawable whenever a file icon is
     * shown.
     */
    private String mEventid;


    public MyRegistrationListAdapter(Activity context, String eventId) {
        registrations = new ArrayList<Registration>();
        this.mContext = context;
        this.mEventid = eventId;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return registrations.size();
    }

    @Override
    public Registration getItem(int position) {
        return registrations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from Registration.hashCode, so two registrations with the same hash get the
        // same id.
        return registrations.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Registration registration = getItem(position);
        AttendeeHolder holder = null;
        // A recycled view is reused only if its tag is an AttendeeHolder. Any other view is
        // replaced by a freshly inflated row.
        if ((convertView != null)
                && convertView.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_myregistration_question_list_view, null);
            holder = new AttendeeHolder();
            holder.questionText = (TextView) convertView
                    .findViewById(com.jalnono.main.R.id.item_text1);
            holder.responseText = (TextView) convertView
                    .findViewById(com.jalnono.main.R.id.item_text2);
            // Saves the layout's original response colors at inflation time. A row recycled from a
            // file entry (set blue below) can then get its normal colors back in the plain-text
            // branch.
            holder.responseTextColors = holder.responseText.getTextColors();
            holder.fileImage = (CustomImageView) convertView
                    .findViewById(com.jalnono.main.R.id.file_image);
            convertView.setTag(holder);
        }
        holder.questionText.setText(registration.getQuestion());
        // A null drawable selects the plain-text path. Any non-null result treats the response as
        // a file reference.
        Drawable fileDrawable = Utils.getFileDrawableFromUri(registration.getResponse(), mContext);
        if (fileDrawable == null) {
            // Clears a listener left from a recycled file row. Without this, tapping plain text
            // would still try to open a viewer.
            holder.responseText.setOnClickListener(null);
            holder.responseText.setTextColor(holder.responseTextColors);
            holder.fileImage.setVisibility(View.GONE);
            holder.responseText.setText(registration.getResponse());
            // Linkify scans the text already set, so it must run after setText. The movement
            // method makes the found links respond to taps.
            Linkify.addLinks(holder.responseText, Linkify.ALL);
            holder.responseText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            // The label comes from Utils, based on the response and the type derived from it. It
            // goes through Html.fromHtml, so markup in the label is rendered instead of shown as
            // text.
            holder.responseText.setText(Html.fromHtml(Utils.getFileLabelFromType(registration.getResponse(), Utils.getTypeFromUri(registration.getResponse()), mContext)));
            holder.responseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Stores the int 33 under "state" in the activity's private preferences
                        // before launching. If this throws, the message is only logged and the
                        // launch still goes ahead.
                        SharedPreferences.Editor editor = mContext.getPreferences(Context.MODE_PRIVATE).edit();
                        editor.putInt("state", 33);
                        editor.commit();
                    } catch (Exception e1) {
                        Utils.printMessage(e1.getMessage());
                    }
                    // The raw response is parsed as the URI to view. Any exception from
                    // startActivity is caught, so a URI that no app handles leaves the screen
                    // unchanged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registration.getResponse()));
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            });
            holder.responseText.setTextColor(Color.BLUE);
            holder.fileImage.setImageDrawable(Utils.getFileDrawableFromUri(registration.getResponse(), mContext), mEventid);
            // The plain-text branch sets this back to GONE, so a recycled row never keeps a stale
            // file icon.
            holder.fileImage.setVisibility(View.VISIBLE);

        }


        return convertView;
    }


    /**
     * A null list empties the data and calls notifyDataSetChanged. Otherwise the items are
     * copied into a new list, so later changes to the caller's list do not reach the adapter.
     */
    public void refresh(ArrayList<Registration> newRegistrations) {

        if (newRegistrations == null) {
            registrations = new ArrayList<Registration>();
            notifyDataSetChanged();
            return;
        }

        registrations = new ArrayList<Registration>();
        registrations.clear();

        registrations.addAll(newRegistrations);

        notifyDataSetChanged();
    }


    /**
     * Caches the row's views and the original response colors so findViewById runs only when a row
     * is inflated.
     */
    static class AttendeeHolder {
        TextView questionText;
        TextView responseText;
        ColorStateList responseTextColors;
        CustomImageView fileImage;
    }
}
