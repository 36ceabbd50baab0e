/*
 * Backs a list of starred-attendee rows for one event, each showing name, role, company, photo, an
 * online dot, a starred frame, a check-in icon and a heart. Three lists feed the rows: the
 * attendees given to refreshList, the favourite user ids reread from FavoriteManager by
 * refreshFav, and the online user ids filled by the use case started in the constructor. Tapping a
 * heart sends a favourite request with this adapter as listener. onResponse then updates the local
 * favourites and calls refreshFav. Each list change ends in notifyDataSetChanged, so rows are
 * rebuilt from the current lists.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.useCases.useronline.GetAllUsersOnlineUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;

public class AttendeesListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Rows shown by the adapter; refreshList clears and refills this list instead of keeping the
     * caller's list.
     */
    ArrayList<AttendeeStarred> starredAttendees = new ArrayList<>();
    private String mEventID = "";
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * User ids currently marked favourite, checked against each row's user id to pick the filled
     * or outlined heart.
     */
    ArrayList<String> favouriteUserIds = new ArrayList<>();
    /**
     * User ids reported online; empty until the use case answers, so no online dot shows before
     * then.
     */
    ArrayList<String> onlineUserIds = new ArrayList<>();
    /**
     * Points at this adapter, so favourite answers come back to onResponse below.
     */
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private DatabaseHandler database;
    /**
     * Read once from the boolean preference in the constructor, false when unset.
     */
    private boolean filterset;
    /**
     * Whether the event's privileges allow favourites; when false the heart is hidden on every
     * row.
     */
    private boolean hasPrivilegesFavs;


    public AttendeesListAdapter(
            FirebaseUserOnlineRepository useronline,
            ArrayList<AttendeeStarred> attendeeStarreds,
            Context context,
            String eventID,
            IUserRegistrationBack listenerUserback
    ) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventID;
        listener = this;
        mListenerUserback = listenerUserback;
        database = new DatabaseHandler(mContext);
        // Favourites load before the rows are set, so the first layout already shows the right
        // heart states.
        refreshFav();
        this.filterset = Preferences.getBoolean("filteratttende", false, mContext);
        hasPrivilegesFavs = getEventPrivileges(mEventID, mContext).getFavs();
        this.refreshList(attendeeStarreds);
        // The online list arrives asynchronously: the response is cast to a list of user-id
        // strings and replaces the previous set. Errors are ignored, which leaves the online list
        // as it was.
        new GetAllUsersOnlineUseCase(useronline).execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int resultCode) {
                ArrayList<String> array = (ArrayList<String>) response;
                onlineUserIds.clear();
                onlineUserIds.addAll(array);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public int getCount() {
        return starredAttendees.size();
    }

    @Override
    public AttendeeStarred getItem(int position) {
        return starredAttendees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the item's hashCode rather than from its position.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendeeStarred attendeeStarredItem = getItem(position);
        Attendee attendee = attendeeStarredItem.getAttendee();
        AttendeeHolder holder;
        // A recycled row is reused only if its tag is an AttendeeHolder; otherwise a new row is
        // inflated and its child views are found once and cached in the tag.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_user_view, null);
            holder = new AttendeeHolder();
            holder.image = convertView.findViewById(com.jalnono.main.R.id.item_image);
            holder.fullName = convertView.findViewById(com.jalnono.main.R.id.item_text1);
            holder.role = convertView.findViewById(com.jalnono.main.R.id.item_text2);
            holder.company = convertView.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite = convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.hasNotes=(CustomImageView)convertView.findViewById(com.jalnono.main.R.id.item_has_notes);
            holder.isHere = convertView.findViewById(com.jalnono.main.R.id.item_ishere);
            holder.onlineFlag = convertView.findViewById(com.jalnono.main.R.id.flag_user_online);
            holder.starredLayout = convertView.findViewById(com.jalnono.main.R.id.starred_layout);
            convertView.setTag(holder);
        }
        // Each visibility is set in both branches because a recycled row keeps whatever state the
        // previous attendee left on it.
        if(onlineUserIds.contains(attendee.getUser_id())){
            holder.onlineFlag.setVisibility(View.VISIBLE);
        } else {
            holder.onlineFlag.setVisibility(View.GONE);
        }
        holder.hasNotes.setImageDrawable( mContext.getResources().getDrawable(R.drawable.ic_baseline_star_24), mEventID);


        //STARRED ATTENDEES
        if(attendeeStarredItem.getId() != null) {
            // A non-null id on the starred wrapper is what shows the starred frame.
            holder.starredLayout.setVisibility(View.VISIBLE);
        } else {
            holder.starredLayout.setVisibility(View.GONE);
        }



        // The heart shows only for attendees with a user id, and only while favourites are allowed
        // for the event.
        if (attendee.getUser_id() != null && hasPrivilegesFavs) {
            holder.favourite.setVisibility(View.VISIBLE);
        } else {
            holder.favourite.setVisibility(View.GONE);
        }
        // The attendee is stored on the heart view, and the click handler reads it from the view's
        // tag.
        holder.favourite.setTag(attendee);

        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.isOnline(v.getContext());
                Attendee clickedAttendee = (Attendee) v.getTag();
                // This adapter is passed as the response listener, so the local favourites change
                // in onResponse.
                FavoriteManager.getInstance(v.getContext()).manageFavourites(mEventID, 2, clickedAttendee.getUser_id(),listener,mListenerUserback,null);


                // Rereads the favourites at once; onResponse rereads them again after the answer
                // arrives.
                refreshFav();
            }
        });


        if (favouriteUserIds.contains(attendee.getUser_id()))
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        else
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);

        // AppConfig.SURNAME_FIRST picks the surname-first form of the name.
        if (AppConfig.SURNAME_FIRST)
            holder.fullName.setText(attendee.getFullNameLastNameFirst());
        else
            holder.fullName.setText(attendee.getFullName());

        holder.role.setText(attendee.getRoleString());
        holder.company.setText(attendee.getCompanyString());

        // Only a confirmed value of 1 shows the check-in icon; any other value hides it.
        if (attendee.getConfirmed() == 1) {
            holder.isHere.setVisibility(View.VISIBLE);
            holder.isHere.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_icons_app_visited), mEventID);
        } else {
            holder.isHere.setVisibility(View.GONE);
        }
        holder.fullName.setMaxLines(2);
        holder.role.setMaxLines(2);
        holder.company.setMaxLines(2);

        // The list image size in pixels, rounded, sizes the initials avatar shown until Glide
        // loads the photo, which is then cropped to a circle.
        int size = Math.round(convertView.getResources().getDimension(com.jalnono.main.R.dimen.lists_image_size));
        Glide
                .with(mContext)
                .load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().generateAvatar(attendee.getInitials(), size, size, mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);

        return convertView;
    }



    @Override
    public void onError(String errorResponse) {

    }

    @Override
    public void onResponse(Object object, int identificator, String attendeeId) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
        if (identificator == 7) {
            favoriteManager.removeAttendeeFromFavorites(attendeeId);
        } else if (identificator == 6) {
            favoriteManager.addAttendeeToFavorites(attendeeId, "0");
        }
        refreshFav();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // do nothing here
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
        // do nothing here
    }

    /**
     * Clears and refills the favourite ids from FavoriteManager, then redraws every row.
     */
    public void refreshFav() {
        if (favouriteUserIds != null) {
            favouriteUserIds.clear();
            favouriteUserIds.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }
        notifyDataSetChanged();
    }



    /**
     * Caches a row's child views, so a recycled row skips the findViewById lookups.
     */
    static class AttendeeHolder {
        CustomImageView image;
        TextView fullName;
        TextView role;
        TextView company;
        CustomImageView favourite;
        CustomImageView isHere;
        CustomImageView hasNotes;
        ImageView onlineFlag;
        FrameLayout starredLayout;
    }


    /**
     * Copies the given attendees into the adapter's own list, so later changes to the caller's
     * list show only after the next call. A null argument throws from addAll.
     */
    public void refreshList(ArrayList<AttendeeStarred> starredAttendees) {
        if (this.starredAttendees != null) {
            this.starredAttendees.clear();
            this.starredAttendees.addAll(starredAttendees);
        } else {
            this.starredAttendees = new ArrayList<>();
            this.starredAttendees.addAll(starredAttendees);
        }
        notifyDataSetChanged();
    }
}
