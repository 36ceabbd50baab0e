/*
 * Lists the event's favourite sponsors as rows with a title, an image and a heart, from a private
 * copy of the list passed to refresh. A heart tap checks that the sponsor is still a favourite.
 * Online it queues a delete request whose answer comes back to onResponse. Offline it removes the
 * favourite locally. Either path reloads the favourites from the local sponsors table through
 * refresh, which also toggles the no-results view.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Lists the event's favourite sponsors (no category headers: every row is a sponsor) and shows the
 * no-results view when there are none. Tapping the heart unlikes: online a delete request with
 * code 5, the local favourite removed when it succeeds; offline at once.
 */
public class MyFavsSponsorsListAdapter extends BaseAdapter implements VolleyResponseListenerLike {
    /**
     * Replaced as a whole by refresh.
     */
    ArrayList<Sponsor> sponsors = new ArrayList<>();
    private Context mContext;
    private String mEventID;
    private LayoutInflater mInflater;
    private NoResultsView mNoResultsView;

    public MyFavsSponsorsListAdapter(Context context, String eventId, NoResultsView noResultsView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventId;
        mNoResultsView = noResultsView;
    }

    public int getCount() {
        return sponsors.size();
    }

    public Sponsor getItem(int i) {
        return sponsors.get(i);
    }

    public long getItemId(int i) {
        // The row id is the sponsor's hashCode.
        return sponsors.get(i).hashCode();
    }

    public View getView(int i, View v, ViewGroup vg) {
        Sponsor sponsor = getItem(i);
        if (v == null) {
            // Inflated with no parent. The section title is hidden only here, but every reused
            // view was inflated here, so it stays hidden.
            v = mInflater.inflate(R.layout.item_sponsor_view, null);
            v.findViewById(R.id.sponsor_section_tittle).setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(R.id.sponsor_tittle)).setText(sponsor.getTitle());
        ImageView image = v.findViewById(R.id.sponsor_image);
        if (sponsor.getImage() != null) {
            Glide.with(mContext).load(sponsor.getImage()).into(image);
        } else {
            // Clearing stops a reused row from keeping the previous sponsor's image.
            Glide.clear(image);
        }
        CustomImageView like = v.findViewById(R.id.sponsor_favourite);
        like.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        // The listener reads the sponsor from the tag, so a reused view acts on the sponsor of its
        // current row.
        like.setTag(sponsor);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sponsor s = (Sponsor) view.getTag();
                // A null answer counts as not a favourite, and the tap does nothing.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouriteSponsor(s.getId()))) {
                    if (Utils.isOnline(mContext)) {
                        // The answer arrives in onResponse with the sponsor's id and request code
                        // 5.
                        VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, MyFavsSponsorsListAdapter.this, s.getId(), BrandingResources.URL_PATH_LIKE_SPONSOR, 5));
                    } else {
                        // Offline, the favourite goes at once and the list reloads right away.
                        FavoriteManager.getInstance(mContext).removeSponsorFromFavorites(s.getId(), "2");
                        refresh(ORMSponsors.getInstance(mContext).getMyFavsSponsorsList(mEventID));
                    }
                }
            }
        });
        return v;
    }

    public void onResponse(Object response, int requestCode, String id) {
        // Only code 5 removes a favourite, but any answer reloads the list.
        if (requestCode == 5) {
            FavoriteManager.getInstance(mContext).removeSponsorFromFavorites(id);
        }
        refresh(ORMSponsors.getInstance(mContext).getMyFavsSponsorsList(mEventID));
    }

    /**
     * On failure nothing changes and the row stays.
     */
    public void onError(String error) {
    }

    /**
     * The list is copied; a null list empties the adapter. The no-results view shows when empty.
     */
    public void refresh(ArrayList<Sponsor> list) {
        // A new list, so the adapter never shares the caller's list.
        sponsors = new ArrayList<>();
        if (list != null) {
            sponsors.addAll(list);
        }
        // The no-results view is optional and is skipped when null.
        if (mNoResultsView != null) {
            mNoResultsView.setVisibility(sponsors.isEmpty() ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }
}
