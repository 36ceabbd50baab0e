/*
 * Backs a ListView of an event's sponsors, mixing sponsor rows with category header rows.
 * formattedSectionList builds header rows, refresh stores the result in mSponsorList, and getView
 * draws each entry as either a header or a sponsor row with a favourite toggle. A toggle sends a
 * like or unlike request through Volley when online, with this adapter as listener, or edits
 * FavoriteManager directly when offline. onResponse then writes the result into FavoriteManager.
 * refreshFav and refreshFavs copy the favourite ids from FavoriteManager into mSessionFavourite,
 * which getView reads to pick the icon, and then redraw the list.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSponsorsCategories;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import com.jalnono.eccore.StaticResources;

public class SponsorsListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    private ArrayList<Sponsor> mSponsorList;
    private Context mContext;
    /**
     * Cached favourite sponsor ids; getView reads only this copy, so it must be reloaded from
     * FavoriteManager after every favourite change.
     */
    private ArrayList<String> mSessionFavourite;
    private String mEventID;
    private LayoutInflater mInflater;
    private DatabaseHandler mDatabaseHandler;
    private String currentCategory;
    private VolleyResponseListenerLike mListener;
    private DatabaseHandler database;
    private int mWitdhScreenSize;
    /**
     * Read once in the constructor, so getView keeps using the user's status from when the adapter
     * was built.
     */
    private int status;
    private IUserRegistrationBack mListenerUserBack;

    public SponsorsListAdapter(Context context, String eventID,int witdhScreenSize,IUserRegistrationBack listenerBack) {
        mSponsorList = new ArrayList<>();
        mEventID = "";
        mSessionFavourite = new ArrayList<>();
        this.currentCategory = "";
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventID;
        mDatabaseHandler = new DatabaseHandler(mContext);
        // Loads the favourite cache before any row is drawn.
        refreshFavs();
        // Like responses are routed back to this adapter's onResponse.
        mListener = this;
        mListenerUserBack = listenerBack;
        mWitdhScreenSize = witdhScreenSize;
        this.status = ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventID,mContext);

    }

    /**
     * Adds a header row each time the category id differs from the previous sponsor's, so the
     * input must already be grouped by category. For categories A, A, B the output is header A,
     * s1, s2, header B, s3. If the event has no categories, the input list comes back unchanged
     * and without headers.
     */
    public ArrayList<Sponsor> formattedSectionList(ArrayList<Sponsor> inputlist) {
        // Reset so that the first sponsor of each call always opens a new section.
        currentCategory = "";
        ArrayList<Sponsor> orderList = new ArrayList<>();
        if(ORMSponsorsCategories.getInstance(mContext).getSponsorCategories(mEventID).size() > 0){

            for(Sponsor s:inputlist){

                if(currentCategory.equals("")){
                    //Sono al primo elemento della mia lista//

                    orderList.add(new Sponsor(ORMSponsorsCategories.getInstance(mContext).getSponsorCategoriesNameById(s.getCategoryId()),true));
                    orderList.add(s);
                    currentCategory = s.getCategoryId();

                }else{

                    if (!s.getCategoryId().equals(currentCategory)) {

                        orderList.add(new Sponsor(ORMSponsorsCategories.getInstance(mContext).getSponsorCategoriesNameById(s.getCategoryId()),true));
                        orderList.add(s);
                        currentCategory = s.getCategoryId();
                    } else {

                        orderList.add(s);
                    }
                }
            }

            return orderList;
        }else{

            return inputlist;
        }
    }

    @Override
    public int getCount() {
        return mSponsorList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the Sponsor's own hashCode, so it depends on how Sponsor defines that.
        return mSponsorList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Sponsor item = getItem(position);

        // A new row is inflated on every call instead of reusing convertView, so nothing set on an
        // earlier row carries over.
        convertView = mInflater.inflate(R.layout.item_sponsor_view, null);

        ImageView sponsorImage = convertView.findViewById(R.id.sponsor_image);
        TextView titleText = convertView.findViewById(R.id.sponsor_tittle);
        CustomImageView favouriteIcon = convertView.findViewById(R.id.sponsor_favourite);
        RelativeLayout titleLayout = convertView.findViewById(R.id.rl_sponsor_title);
        TextView sectionTitle = convertView.findViewById(R.id.sponsor_section_tittle);

        sectionTitle.setBackground(Styles.getInstance().getShapeColorEvent(mEventID));
        sectionTitle.setTextColor(Styles.getInstance().getPrimaryColor(mEventID));
        sectionTitle.setGravity(Gravity.CENTER);

       // Header rows reuse the Sponsor model, and the title holds the category name.
       if (item.isSection()) {

            sectionTitle.setVisibility(View.VISIBLE);
           sectionTitle.setText(item.getTitle());
           titleLayout.setVisibility(View.GONE);

           // A header whose category name is empty is hidden completely, leaving an empty row.
           if (item.getTitle().equals("")) {
               sectionTitle.setVisibility(View.GONE);
           }

        } else {

           sectionTitle.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }

        // Only attendees see the icon, and only when the event privileges allow favourites;
        // everyone else has it hidden.
        if(status == StaticResources.USER_STATUS_USER_ATTENDEE) {
            boolean favsEnabled = getEventPrivileges(mEventID,mContext).getFavs();
            favouriteIcon.setVisibleByPrivileges(favsEnabled);
        }else{
            favouriteIcon.setVisibility(View.GONE);
        }

        // The filled or outline icon depends on the cached ids, not on a fresh FavoriteManager
        // query.
        if (mSessionFavourite.contains(item.getId())) {
            favouriteIcon.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp),mEventID);
        } else {
            favouriteIcon.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp),mEventID);
        }

        favouriteIcon.setTag(item);
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sponsor comes from the view tag, so the click acts on the row's own item.
                Sponsor itemSingle = (Sponsor) v.getTag();
                boolean isOnline = Utils.isOnline(v.getContext());

                // The current state is read from FavoriteManager, which may be newer than the
                // cached mSessionFavourite.
                if(Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouriteSponsor(itemSingle.getId()))){

                    if(isOnline){

                        // Type 5 marks this as a removal, and onResponse removes the favourite
                        // once the server replies.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(
                                LikeService.getDeleteLikeRequest(v.getContext(),mListener,itemSingle.getId(),"https://events.example/api/v2/users/%s/like_sponsor/%s",5));


                    }else {

                        // Offline, the favourite is removed locally straight away, with the "2"
                        // marker passed to FavoriteManager.
                        FavoriteManager.getInstance(v.getContext()).removeSponsorFromFavorites(itemSingle.getId(), "2");
                        refreshFav();
                    }
                } else{

                    if(isOnline){
                        // Type 4 marks this as an addition, and mListenerUserBack is handed over
                        // along with it.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(
                                LikeService.getPostLikeRequest(mEventID,v.getContext(),mListener,itemSingle.getId(),"https://events.example/api/v2/users/%s/like_sponsor/%s", 4,mListenerUserBack));

                    }else {

                        // Offline, the favourite is added locally straight away, with the "1"
                        // marker.
                        FavoriteManager.getInstance(v.getContext()).addSponsorToFavorites(itemSingle.getId(), "1");
                    }

                }

                // On the online paths this redraw runs before the reply arrives, so the icon only
                // changes when onResponse refreshes again.
                refreshFav();
            }
        });

        titleText.setText(item.getTitle());
        titleText.setMaxLines(2);

        // A missing image, or one equal to that fixed address, hides the image view instead of
        // loading it.
        if (item.getImage() != null && !item.getImage().equals("https://events.example")) {

                Glide.with(mContext)
                        .load(SponsorsListAdapter.this.getItem(position).getImage())
                        .into(sponsorImage);

        } else {

            sponsorImage.setVisibility(View.GONE);

        }

        return convertView;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onResponse(Object response, int type, String sponsorId) {

        final FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);

        if (type == 5) {

            favoriteManager.removeSponsorFromFavorites(sponsorId);

        } else  if (type == 4) {

            favoriteManager.addSponsorToFavorites(sponsorId,"0");
        }

        refreshFavs();
    }


    @Override
    public Sponsor getItem(int position) {
        return mSponsorList.get(position);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

        // Opens login through the adapter's own context; the context argument is not used.
        RoutingManager
                .getInstance()
                .openMainActivityAndLogin(mContext);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String event_id) {

    }

    /**
     * Replaces the list with a new sectioned copy, so the caller's list is never changed.
     * refreshFavs then triggers the redraw.
     */
    public void refresh(ArrayList<Sponsor> results) {

        mSponsorList = new ArrayList<>();
        mSponsorList.addAll(formattedSectionList(results));
        refreshFavs();
    }

    /**
     * Does nothing to the cache if it is null, but still notifies the list.
     */
    public void refreshFav() {

        if (mSessionFavourite != null) {

            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        }

        notifyDataSetChanged();
    }

    /**
     * Same reload as refreshFav, except that a null cache is replaced with an empty list.
     */
    public void refreshFavs() {

        if (mSessionFavourite != null) {

            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        } else {

            mSessionFavourite = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

}
