/*
 * Adapts the current event's starred attendees into rows. Each row shows name, role, company,
 * avatar, an online dot, a checked-in marker, a starred badge, and a favourite icon that removes
 * the attendee from favourites when tapped. When online, removal goes through a delete-like
 * request whose reply reaches onResponse here; when offline, it goes straight through
 * FavoriteManager. Both paths reload the favourites from ORMAttendeeStarred via refresh, which
 * also toggles the nores empty-state view. The longer constructor also loads the initial rows and
 * subscribes to online users, while the shorter one only loads favourite ids.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMAttendeeStarred;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.useCases.useronline.GetAllUsersOnlineUseCase;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;

public class AttendeesFavsListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Rows shown by the adapter. refresh replaces their contents instead of keeping the caller's
     * list.
     */
    ArrayList<AttendeeStarred> starredAttendees = new ArrayList<>();
    /**
     * Refilled from FavoriteManager each time refreshFav runs.
     */
    ArrayList<String> favouriteIds = new ArrayList<>();
    private LayoutInflater mInflater;
    private String mEventID = "";
    ArrayList<String> onlineUserIds = new ArrayList<>();
    /**
     * Both constructors set this to the adapter itself, so replies to the favourite request arrive
     * in onResponse below.
     */
    private VolleyResponseListenerLike listener;
    /**
     * Asked to refresh once a removal reply has been applied, so the host can update as well.
     */
    private IRefreshBack listenerBack;
    private IUserRegistrationBack mListenerUserback;
    private DatabaseHandler database;
    private Context mContext;
    /**
     * Empty-state view toggled by refresh. Only the longer constructor assigns it.
     */
    private RelativeLayout nores;
    FirebaseUserOnlineRepository repository;

    @Override
    public int getCount() {
        return starredAttendees.size();
    }

    @Override
    public AttendeeStarred getItem(int i) {
        return starredAttendees.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from AttendeeStarred.hashCode, so equal entries share an id.
        return starredAttendees.get(i).hashCode();

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AttendeeStarred attendeeStarred = getItem(position);
        Attendee attendee = attendeeStarred.getAttendee();
        AttendeeHolder holder;
        // The instanceof check reuses only rows built by this adapter's holder and inflates a
        // fresh row for anything else.
        if (view != null && view.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) view.getTag();

        } else {
            view = mInflater.inflate(R.layout.item_user_view, null);
            holder = new AttendeeHolder();
            holder.image = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_image);
            holder.fullName = (TextView) view.findViewById(com.jalnono.main.R.id.item_text1);
            holder.role = (TextView) view.findViewById(com.jalnono.main.R.id.item_text2);
            holder.company = (TextView) view.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.layout = (LinearLayout) view.findViewById(com.jalnono.main.R.id.cw_ll);
            holder.isHere = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_ishere);
            holder.hasNotes = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_has_notes);
            holder.onlineFlag = (ImageView) view.findViewById(com.jalnono.main.R.id.flag_user_online);
            holder.starredLayout = (FrameLayout) view.findViewById(com.jalnono.main.R.id.starred_layout);
            view.setTag(holder);
        }

        // The attendee rides in the icon's tag so the click handler reads whichever attendee is
        // bound to the row at click time.
        holder.favourite.setTag(attendee);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Attendee clickedAttendee = (Attendee) view.getTag();
                boolean isConnected = Utils.isOnline(view.getContext());
                // Boolean.TRUE.equals treats a null result like false, so a tap does nothing
                // unless the attendee is known to be a favourite.
                Boolean isAttendeeFavourite = ORMAttendee.getInstance(view.getContext()).isAttendeeFavourite(clickedAttendee.getUser_id());
                if (Boolean.TRUE.equals(isAttendeeFavourite)) {
                    // When online, local removal waits for the request's reply in onResponse; when
                    // offline, favourites are changed locally at once and the list is reloaded.
                    if (isConnected) {
                        // request type 7: delete from favourites, handled in onResponse
                        VolleyConnector.getInstance(view.getContext())
                                .addToRequestQueue(LikeService.getDeleteLikeRequest(view.getContext(),
                                        listener, clickedAttendee.getUser_id(), "https://events.example/api/v2/users/%s/follow_user/%s", 7));

                    } else {
                        // The offline path reloads the rows itself but, unlike the online path,
                        // never calls listenerBack.
                        FavoriteManager favoriteManager = FavoriteManager.getInstance(view.getContext());
                        favoriteManager.removeAttendeeFromFavorites(clickedAttendee.getUser_id(), "2");
                        refresh(ORMAttendeeStarred.getInstance(view.getContext()).getAttendeeStarredMyFavsList(mEventID));
                    }
                }
            }
        });
        holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        // The row background follows the style colour configured for this event.
        holder.layout.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));


        if (AppConfig.SURNAME_FIRST) {
            holder.fullName.setText(attendee.getFullNameLastNameFirst());
        } else {
            holder.fullName.setText(attendee.getFullName());
        }

        holder.role.setText(attendee.getRoleString());
        holder.company.setText(attendee.getCompanyString());
        // Only a confirmed value of exactly 1 shows the checked-in icon; any other value hides it.
        if (attendee.getConfirmed() == 1) {
            holder.isHere.setVisibility(View.VISIBLE);
            holder.isHere.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_icons_app_visited), mEventID);
        } else {
            holder.isHere.setVisibility(View.GONE);
        }
        holder.fullName.setMaxLines(2);
        holder.role.setMaxLines(2);
        holder.company.setMaxLines(2);
        // Rounded to whole pixels and used as both sides of the placeholder avatar. For example,
        // 55.5 px becomes 56.
        int size = Math.round(view.getResources().getDimension(com.jalnono.main.R.dimen.lists_image_size));
        Glide.with(mContext).load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().generateAvatar(attendee.getInitials(), size, size, mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);

        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baseline_star_24), mEventID);
        // Only entries whose AttendeeStarred id is non-null get the starred badge.
        if (attendeeStarred.getId() != null) {
            holder.starredLayout.setVisibility(View.VISIBLE);
        }else{
            holder.starredLayout.setVisibility(View.GONE);
        }
        // Visible only while the attendee's user_id is among the ids from the latest online-users
        // reply.
        if (onlineUserIds.contains(attendee.getUser_id())) {
            holder.onlineFlag.setVisibility(View.VISIBLE);
        } else {
            holder.onlineFlag.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * A null argument empties the list. nores becomes visible whenever the result has no rows, for
     * example after the last favourite is removed.
     */
    public void refresh(ArrayList<AttendeeStarred> featuredattendees) {

        if ((featuredattendees != null)) {
            if (this.starredAttendees != null) {
                this.starredAttendees.clear();
                this.starredAttendees.addAll(featuredattendees);
            } else {
                this.starredAttendees = new ArrayList<>();
                this.starredAttendees.addAll(featuredattendees);
            }
        } else {
            this.starredAttendees = new ArrayList<>();
        }
        if ((starredAttendees.size() > 0)) {
            nores.setVisibility(View.GONE);
        } else {
            nores.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }

    /**
     * The list is refilled in place rather than replaced, and the adapter is notified either way.
     */
    public void refreshFav() {
        if (favouriteIds != null) {
            favouriteIds.clear();
            favouriteIds.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }
        notifyDataSetChanged();
    }

    /**
     * nores is assigned before refresh runs, because refresh dereferences it. The initial rows
     * show before the online-users subscription reports anything.
     */
    public AttendeesFavsListAdapter(FirebaseUserOnlineRepository repository, ArrayList<AttendeeStarred> featuredattendees, Context context, String eventIdParam, IRefreshBack listener, RelativeLayout novres) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventIdParam;
        this.listener = this;
        this.listenerBack = listener;
        this.mListenerUserback = this;
        this.nores = novres;
        database = new DatabaseHandler(context);
        this.repository = repository;
        refresh(featuredattendees);
        // Each online-users reply replaces onlineUserIds and redraws. Errors are ignored, so the
        // last known set stays.
        new GetAllUsersOnlineUseCase(repository).execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int requestCode) {
                ArrayList<String> userIds = (ArrayList<String>) response;
                onlineUserIds.clear();
                onlineUserIds.addAll(userIds);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {

            }
        });
        // Favourite ids are loaded last, after the rows and the subscription are in place.
        refreshFav();
    }

    /**
     * Builds an adapter with no rows, no online subscription, no repository and no nores; only
     * favourite ids are loaded.
     */
    public AttendeesFavsListAdapter(Context context, String eventIdParam, IRefreshBack listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventIdParam;
        this.listener = this;
        this.listenerBack = listener;
        this.mListenerUserback = this;
        database = new DatabaseHandler(context);
        refreshFav();
    }

    @Override
    public void onResponse(Object response, int type, String user_id) {

        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        // Only replies of type 7 remove the user locally. Replies of any other type still reload
        // the rows and call listenerBack.
        if (type == 7) {

            favoriteManager.removeAttendeeFromFavorites(user_id);

        }
        refresh(ORMAttendeeStarred.getInstance(mContext).getAttendeeStarredMyFavsList(mEventID));
        // listenerBack is dereferenced without a check, so every constructor caller must pass a
        // non-null listener.
        listenerBack.onRefreshRequest();
    }


    @Override
    public void onError(String error) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }


    /**
     * Caches the row's child views in its tag so rebinding a recycled row skips the findViewById
     * lookups.
     */
    static class AttendeeHolder {
        CustomImageView image;
        TextView fullName;
        TextView role;
        TextView company;
        CustomImageView favourite;
        LinearLayout layout;
        CustomImageView isHere;
        CustomImageView hasNotes;
        ImageView onlineFlag;
        FrameLayout starredLayout;
    }

}
