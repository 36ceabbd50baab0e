/*
 * Lists an event's favorite sponsors grouped under category headers, with a heart button that
 * removes a sponsor from favorites. refresh runs incoming sponsors through formattedSectionList,
 * which inserts header entries, and getView draws either a header or a sponsor row from each
 * entry. A heart tap sends an unlike request when online, or removes the favorite locally when
 * offline. The adapter is its own response listener, so onResponse updates FavoriteManager and
 * reloads the list from ORMSponsors with the same event and filter.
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
import com.jalnono.eccore.database.ORMSponsors;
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

public class SponsorsFavListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack
{
    ArrayList<Sponsor> sponsors = new ArrayList<>();
    private VolleyResponseListenerLike mListener;
    private Context mContext;
    private String mEventID = "";
    /**
     * Filter string given at construction; every reload passes it back to
     * getFavsSponsorsByCategories so the list keeps the same category filter.
     */
    private String resultFilter;
    private String actualCat = "";
    private LayoutInflater mInflater;
    private int status = 0;

    public SponsorsFavListAdapter(Context context, String eventId, String result)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventId;
        mListener = this;
        resultFilter = result;
        status = ORMUser.getInstance(mContext).statusOfUserForThisEvent(mEventID, mContext);
    }

    /**
     * Walks the sponsors in order and starts a new header whenever the category id differs from
     * the previous sponsor's, so the input should be grouped by category; for categories A, A, B
     * it yields header A, s1, s2, header B, s3. When the event has no categories, the input list
     * itself is returned without headers.
     */
    public ArrayList<Sponsor> formattedSectionList(ArrayList<Sponsor> sponsors)
    {
        // Reset on each call so the first sponsor always opens a section, even after an earlier
        // call left a category here.
        actualCat = "";
        ArrayList<Sponsor> sponsorsSection = new ArrayList<>();

        int size = ORMSponsorsCategories.getInstance(mContext).getSponsorCategories(mEventID).size();
        if (size > 0)
        {
            for (Sponsor sponsor : sponsors)
            {
                if (actualCat.equals(""))
                {
                    String catName = ORMSponsorsCategories.getInstance(mContext).getSponsorCategoriesNameById(sponsor.getCategoryId());
                    sponsorsSection.add(new Sponsor(catName, true));
                    sponsorsSection.add(sponsor);
                    actualCat = sponsor.getCategoryId();
                }
                else
                {
                    if (!sponsor.getCategoryId().equals(actualCat))
                    {
                        String catName = ORMSponsorsCategories.getInstance(mContext).getSponsorCategoriesNameById(sponsor.getCategoryId());
                        sponsorsSection.add(new Sponsor(catName, true));
                        sponsorsSection.add(sponsor);
                        actualCat = sponsor.getCategoryId();
                    }
                    else sponsorsSection.add(sponsor);
                }
            }
        } else return sponsors;

        return sponsorsSection;
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public Sponsor getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return sponsors.get(position).hashCode();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        Sponsor sponsor = getItem(pos);

        View v = mInflater.inflate(R.layout.item_sponsor_view, null);

        ImageView imageView = v.findViewById(R.id.sponsor_image);
        TextView title = v.findViewById(R.id.sponsor_tittle);
        CustomImageView like = v.findViewById(R.id.sponsor_favourite);
        RelativeLayout relAdapterList = v.findViewById(R.id.rl_sponsor_title);
        TextView titleCat = v.findViewById(R.id.sponsor_section_tittle);
        titleCat.setBackground(Styles.getInstance().getShapeColorEvent(mEventID));
        titleCat.setTextColor(Styles.getInstance().getPrimaryColor(mEventID));
        titleCat.setGravity(Gravity.CENTER);

        // Header entries hide the sponsor row and show only the category title, and a header with
        // an empty title is hidden entirely.
        if (sponsor.isSection())
        {
            titleCat.setVisibility(View.VISIBLE);
            titleCat.setText(sponsor.getTitle());
            relAdapterList.setVisibility(View.GONE);

            if (sponsor.getTitle().equals(""))
                titleCat.setVisibility(View.GONE);
        }
        else
        {
            titleCat.setVisibility(View.GONE);
            relAdapterList.setVisibility(View.VISIBLE);
        }

            like.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
            // The sponsor travels in the button's tag, so the listener reads the entry this row
            // was bound to.
            like.setTag(sponsor);

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sponsor s = (Sponsor) v.getTag();

                    boolean isOnline = Utils.isOnline(v.getContext());

                    // Acts only when the sponsor is currently a favorite; tapping a non-favorite
                    // does nothing.
                    if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouriteSponsor(s.getId())))
                    {
                        if (isOnline)
                        {
                            // The tag 5 passed here comes back to onResponse, which then removes
                            // the sponsor from favorites and reloads the list.
                            VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), mListener, s.getId(), "https://events.example/api/v2/users/%s/like_sponsor/%s", 5));
                        }
                        else
                        {
                            // Offline, the favorite is dropped locally at once and the list
                            // reloaded, without waiting for a server reply.
                            FavoriteManager.getInstance(v.getContext()).removeSponsorFromFavorites(s.getId(), "2");
                            refresh(ORMSponsors.getInstance(v.getContext()).getFavsSponsorsByCategories(mEventID, resultFilter));
                        }
                    }
                }
            });

        title.setText(sponsor.getTitle());
        title.setMaxLines(2);

        // No image, or one equal to the fixed string compared here, hides the image view instead
        // of loading it through Glide.
        if (sponsor.getImage() == null || sponsor.getImage().equals("https://events.example"))
        {
            imageView.setVisibility(View.GONE);
        }
        else
        {
            Glide.with(mContext)
                    .load(sponsor.getImage() + "")
                    .into(imageView);
        }

        return v;
    }

    /**
     * Copies the formatted result into a fresh list, so even when formattedSectionList returns the
     * caller's own list for an event without categories, the adapter keeps its own copy.
     */
    public void refresh(ArrayList<Sponsor> sponsor)
    {
        this.sponsors = new ArrayList<>();
        this.sponsors.addAll(formattedSectionList(sponsor));
        notifyDataSetChanged();
    }

    @Override
    public void onError(String result)
    {

    }

    @Override
    public void onResponse(Object response, int tag, String sp_like)
    {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);

        // Tag 5 removes the sponsor and tag 4 adds it; any other tag changes nothing, but the list
        // is still reloaded.
        if(tag == 5) favoriteManager.removeSponsorFromFavorites(sp_like);
        else
        if(tag == 4) favoriteManager.addSponsorToFavorites(sp_like, "0");

        refresh(ORMSponsors.getInstance(mContext).getFavsSponsorsByCategories(mEventID, resultFilter));
    }

    @Override
    public void onUserRegistrationRequest(Context mContext) {
        // Routing uses the adapter's own context rather than the one passed in.
        RoutingManager.getInstance().openMainActivityAndLogin(this.mContext);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context mContext, String eventId) {

    }
}
