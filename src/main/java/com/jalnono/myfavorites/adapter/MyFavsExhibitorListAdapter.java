/*
 * Shows an event's favourite exhibitors as list rows, each with a heart button that removes it.
 * getView binds rows through AttendeeHolder, and the button's listener reads the exhibitor from
 * the button's tag. When online, the listener queues a delete request answered in onResponse; when
 * offline, it updates FavoriteManager and reloads at once. Both paths reload from ORMExhibitor for
 * mEventID via refresh, which redraws the list. Nothing is loaded in the constructor, so the list
 * stays empty until refresh is called.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;

import java.util.ArrayList;

public class MyFavsExhibitorListAdapter extends BaseAdapter
        implements VolleyResponseListenerLike, IUserRegistrationBack {
    ArrayList<Exhibitor> exhibitors = new ArrayList<>();//Exhibitors in this adapter
    private Context mContext;
    private String mEventID = "";
    /**
     * Set to this adapter, so replies to the delete requests queued in getView reach onResponse.
     */
    private VolleyResponseListenerLike listener;
    private LayoutInflater mInflater;
    private IUserRegistrationBack mListenerUserback;
    private IRefreshBack mListenerBack;
    private DatabaseHandler database;

    public MyFavsExhibitorListAdapter(Context context, String eventId, IRefreshBack listenerBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventId;
        listener = this;
        mListenerUserback = this;
        mListenerBack = listenerBack;
        database = new DatabaseHandler(context);
    }

    public int getCount() {
        return exhibitors.size();
    }

    public Exhibitor getItem(int i) {
        return exhibitors.get(i);
    }

    /**
     * The row id comes from the exhibitor's hashCode, not from its position.
     */
    public long getItemId(int id) {
        return exhibitors.get(id).hashCode();
    }

    public View getView(int i, View v, ViewGroup vg) {
        final AttendeeHolder holder;
        Exhibitor item = getItem(i);
        // The recycled row is reused only when its tag is an AttendeeHolder; any other view is
        // replaced by a fresh inflation of item_exhibitor_view.
        if (v != null && v.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) v.getTag();
        } else {//generating the holder and setting the view
            v = mInflater.inflate(R.layout.item_exhibitor_view, null);
            holder = new AttendeeHolder();
            holder.photo = (CustomImageView) v.findViewById(R.id.item_image);
            holder.nameText = (TextView) v.findViewById(R.id.item_text1);
            holder.roleText = (TextView) v.findViewById(R.id.item_text2);
            holder.companyText = (TextView) v.findViewById(R.id.item_text3);
            holder.favouriteButton = (CustomImageView) v.findViewById(R.id.item_favourite);
            holder.container = (LinearLayout) v.findViewById(R.id.cw_ll);
            v.setTag(holder);
        }

        holder.container.setBackgroundColor(
                Styles.getInstance().getBackgroundColor(mEventID));
        // The tag holds the bound exhibitor and is read at click time, so a recycled button acts
        // on its current row rather than on the one it was first bound to.
        holder.favouriteButton.setTag(item);
        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exhibitor exhibitor = (Exhibitor) v.getTag();
                boolean isOnline = Utils.isOnline(v.getContext());
                // The favourite check goes through FavoriteManager; a null or false result makes
                // the click do nothing.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouriteExhibitors(exhibitor.getId()))) {
                    if (isOnline) {
                        // Request code 8 lets onResponse recognise this removal, so when online
                        // the row stays until the server answers.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, exhibitor.getId(), "https://app.example/api/v2/users/%s/like_exhibitor/%s", 8));
                    } else {
                        // When offline, the exhibitor is removed from local favourites and the
                        // list is reloaded straight away.
                        FavoriteManager.getInstance(v.getContext()).removeExhibitorFromFavorites(exhibitor.getId(), "2");
                        refresh(ORMExhibitor.getInstance(MyFavsExhibitorListAdapter.this.mContext).getMyFavsExhibitorList(mEventID));

                    }
                }
            }
        });
        holder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);

        holder.nameText.setText(item.getName());
        holder.roleText.setText(item.getRoleString());
        holder.companyText.setText(item.getCompanyString());
        holder.nameText.setMaxLines(2);
        holder.roleText.setMaxLines(2);
        holder.companyText.setMaxLines(2);

        // No crop transformation is applied here, so the photo keeps its own shape. The
        // placeholder is the default user image tinted for the event. Prefixing "" yields a String
        // even for a null URL, which becomes "null".
        Glide.with(mContext)
                .load("" + item.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventID))
                .into(holder.photo);

        return v;
    }

    public void onResponse(Object response, int requestCode, String id) {
        FavoriteManager manager = FavoriteManager.getInstance(this.mContext);
        // Only code 8 removes the exhibitor locally; every reply then reloads the list and calls
        // the owner's onRefreshRequest.
        if (requestCode == 8) {
            manager.removeExhibitorFromFavorites(id);
        }
        refresh(ORMExhibitor.getInstance(mContext).getMyFavsExhibitorList(mEventID));

        this.mListenerBack.onRefreshRequest();
    }

    public void onError(String error) {
    }

    /**
     * Clears and refills the existing list, keeping the same instance. A null argument swaps in a
     * new empty list instead, so refresh(null) makes getCount return 0. notifyDataSetChanged then
     * redraws the rows.
     */
    public void refresh(ArrayList<Exhibitor> sessions) {
        if (sessions != null) {
            if (this.exhibitors != null) {
                this.exhibitors.clear();
                this.exhibitors.addAll(sessions);
            } else {
                this.exhibitors = new ArrayList();
                this.exhibitors.addAll(sessions);
            }
        } else {
            this.exhibitors = new ArrayList();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    static class AttendeeHolder {
        LinearLayout container;
        TextView companyText;
        CustomImageView favouriteButton;
        CustomImageView photo;
        TextView nameText;
        TextView roleText;

        AttendeeHolder() {
        }
    }
}
