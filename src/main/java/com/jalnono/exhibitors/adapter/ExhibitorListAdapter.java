/*
 * Binds rows of exhibitors from a private copy that refresh replaces. It also keeps two id lists
 * read from local storage, the favourite exhibitors and, in the game, the visited ones, and
 * refreshFav reloads both. getView shows the heart only when UserManager reports the user as an
 * attendee of the event. Tapping the heart asks FavoriteManager to toggle the favourite, with this
 * adapter as the listener. onResponse then stores or removes the favourite locally, reloads the
 * marks and redraws the rows.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import com.jalnono.eccore.StaticResources;

/**
 * Lists the exhibitors of an event: logo, name, stand and company, a heart for attendees
 * (favourite toggle, like type 5) and, in the exhibitor game, a mark on the ones already visited.
 */
public class ExhibitorListAdapter extends BaseAdapter implements VolleyResponseListenerLike {

    /**
     * Replaced rather than changed in place by refresh, and empty until the first refresh.
     */
    private ArrayList<Exhibitor> exhibitors = new ArrayList<>();
    private ArrayList<String> favourites = new ArrayList<>();
    /**
     * Filled only when isGame is true; otherwise it stays empty and no visited mark is shown.
     */
    private ArrayList<String> visited = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The event id is used for colours, the user status, favourite requests and the visited
     * lookup.
     */
    private String mEventID = "";
    private boolean fromFavs;
    private boolean isGame;

    public ExhibitorListAdapter(Context context, String eventId, boolean fromFavs, boolean isGame) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventId;
        this.fromFavs = fromFavs;
        this.isGame = isGame;
        // Loads the marks at once, so the first getView already knows the favourites and visited
        // ids.
        refreshFav();
    }

    @Override
    public int getCount() {
        return exhibitors.size();
    }

    @Override
    public Exhibitor getItem(int position) {
        return exhibitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the exhibitor object, not its position, so it stays with the
        // exhibitor when the list order changes.
        return exhibitors.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ExhibitorHolder holder;
        Exhibitor item = getItem(position);
        // A recycled row is reused only if it carries an ExhibitorHolder. Otherwise a fresh row is
        // inflated and its views are looked up once and kept in the tag.
        if (view != null && view.getTag() instanceof ExhibitorHolder) {
            holder = (ExhibitorHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.item_exhibitor_view, null);
            holder = new ExhibitorHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.cw_ll);
            holder.photo = (CustomImageView) view.findViewById(R.id.item_image);
            holder.nameText = (TextView) view.findViewById(R.id.item_text1);
            holder.standText = (TextView) view.findViewById(R.id.item_text2);
            holder.companyText = (TextView) view.findViewById(R.id.item_text3);
            holder.favouriteButton = (CustomImageView) view.findViewById(R.id.item_favourite);
            holder.visitedIcon = (CustomImageView) view.findViewById(R.id.item_visited);
            view.setTag(holder);
        }

        holder.container.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));

        setText(holder.nameText, item.getName());
        setText(holder.standText, item.getStand());
        setText(holder.companyText, item.getCompanyString());

        // The placeholder is the default user image tinted for the event, and it shows while the
        // logo loads.
        Glide.with(mContext)
                .load("" + item.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventID))
                .into(holder.photo);

        // Only attendees of the event keep favourites.
        if (UserManager.getInstance(mContext).userStatus(mEventID) == StaticResources.USER_STATUS_USER_ATTENDEE) {
            holder.favouriteButton.setVisibility(View.VISIBLE);
            // The heart is filled when the exhibitor's id is among the stored favourites, and
            // outlined otherwise.
            boolean isFavourite = favourites.contains(item.getId());
            holder.favouriteButton.setImageDrawable(mContext.getResources().getDrawable(isFavourite
                    ? com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp
                    : com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
            // The click handler reads the exhibitor back from this tag, so it always acts on the
            // exhibitor the row shows when it was last bound.
            holder.favouriteButton.setTag(item);
            holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Exhibitor exhibitor = (Exhibitor) v.getTag();
                    // This adapter is passed as the listener so the server answer reaches
                    // onResponse. The refreshFav and redraw right after it show the local state at
                    // once, and onResponse updates them again when the answer arrives.
                    FavoriteManager.getInstance(v.getContext()).manageFavourites(mEventID, 5, exhibitor.getId(),
                            ExhibitorListAdapter.this, RoutingManager.getInstance(), null);
                    refreshFav();
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.favouriteButton.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from toggling a favourite for a user who
            // is not an attendee.
            holder.favouriteButton.setOnClickListener(null);
        }

        // The visited mark needs both game mode and the id in visited, so outside the game no row
        // is marked even if visited ids are stored.
        if (isGame && visited.contains(item.getId())) {
            holder.visitedIcon.setVisibility(View.VISIBLE);
            holder.visitedIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_visited), mEventID);
        } else {
            holder.visitedIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Hides the text for a null or empty value. Otherwise it shows the text, capped at two lines.
     */
    private void setText(TextView text, String value) {
        if (value == null || value.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(value);
            text.setMaxLines(2);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the favourite marks (and, in the game, the visited marks) from the local tables.
     */
    public void refreshFav() {
        // A null result from either store becomes an empty list, so the contains checks in getView
        // cannot fail.
        ArrayList<String> favs = FavoriteManager.getInstance(mContext).getFavouriteExhibitorsAsArray();
        favourites = favs == null ? new ArrayList<String>() : favs;
        if (isGame) {
            ArrayList<String> ids = ORMExhibitor.getInstance(mContext).getExhibitorsVisitedId(mEventID);
            visited = ids == null ? new ArrayList<String>() : ids;
        }
    }

    public void refresh(ArrayList<Exhibitor> list) {
        // Copies into a new list, so the caller's list is never changed by the adapter.
        exhibitors = new ArrayList<>();
        if (list != null) {
            exhibitors.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Like answers: 9 the like was stored (kept as synchronised, "0"), 8 it was deleted.
     */
    @Override
    public void onResponse(Object response, int requestCode, String id) {
        // Any other request code changes no favourite, but the marks are still reloaded and the
        // rows redrawn.
        if (requestCode == 9) {
            FavoriteManager.getInstance(mContext).addExhibitorToFavorites(id, "0");
        } else if (requestCode == 8) {
            FavoriteManager.getInstance(mContext).removeExhibitorFromFavorites(id);
        }
        refreshFav();
        notifyDataSetChanged();
    }

    /**
     * An error changes nothing, so the marks stay as refreshFav last read them.
     */
    @Override
    public void onError(String error) {
    }

    static class ExhibitorHolder {
        LinearLayout container;
        CustomImageView photo;
        TextView nameText;
        TextView standText;
        TextView companyText;
        CustomImageView favouriteButton;
        CustomImageView visitedIcon;
    }
}
