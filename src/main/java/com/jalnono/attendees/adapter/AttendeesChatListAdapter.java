/*
 * Adapts a list of Attendee objects into list rows showing avatar, name, role, company and an
 * online dot. The constructor subscribes to the online-users use case, and each reply replaces
 * onlineUserIds and redraws, so the dot follows the latest reply. Rows are bound from the
 * attendees list, which refresh replaces wholesale. The favourite and notes icons of the shared
 * row layout are kept hidden in this list.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.useCases.useronline.GetAllUsersOnlineUseCase;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;

public class AttendeesChatListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Backing list for getCount and getItem. refresh copies into it instead of keeping the
     * caller's list.
     */
    ArrayList<Attendee> attendees = new ArrayList<Attendee>();
    private LayoutInflater mInflater;
    private String mEventID = "";
    /**
     * User ids last reported online; getView scans this list once per bound row.
     */
    ArrayList<String> onlineUserIds = new ArrayList<>();
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private DatabaseHandler database;
    private boolean hasPrivilegesFavs = true;
    private Context mContext;

    @Override
    public int getCount() {
        return attendees.size();
    }

    @Override
    public Attendee getItem(int i) {
        return attendees.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from Attendee.hashCode, so equal attendees yield the same id.
        return attendees.get(i).hashCode();
    }



    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    static class AttendeeHolder {
        CustomImageView image;
        TextView fullName;
        TextView role;
        TextView company;
        CustomImageView favourite;
        CustomImageView hasNotes;
        ImageView onlineFlag;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Attendee attendee = getItem(position);
        AttendeeHolder holder;
        // The instanceof check also rejects recycled views carrying some other tag; those are
        // replaced by a freshly inflated row.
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
            holder.hasNotes = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_has_notes);
            holder.onlineFlag = (ImageView) view.findViewById(com.jalnono.main.R.id.flag_user_online);
            view.setTag(holder);
        }

        // This list never shows favourite or notes markers, and hiding them on every bind keeps
        // recycled rows consistent.
        holder.favourite.setVisibility(View.GONE);
        holder.hasNotes.setVisibility(View.GONE);

        if (AppConfig.SURNAME_FIRST) {
            holder.fullName.setText(attendee.getFullNameLastNameFirst());
        } else {
            holder.fullName.setText(attendee.getFullName());
        }
        holder.role.setText(attendee.getRoleString());
        holder.company.setText(attendee.getCompanyString());
        holder.fullName.setMaxLines(2);
        holder.role.setMaxLines(2);
        holder.company.setMaxLines(2);
        // The dimension is rounded to whole pixels and used for both sides of the placeholder
        // avatar. For example, 48.4 px becomes 48.
        int size = Math.round(view.getResources().getDimension(com.jalnono.main.R.dimen.lists_image_size));
        // The avatar generated from the initials shows while the photo loads, and
        // CropCircleTransformation draws the image as a circle.
        Glide.with(mContext).load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().generateAvatar(attendee.getInitials(), size, size, mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);

        // The dot depends only on whether the row's user_id is in onlineUserIds, so each redraw
        // after an online update resets it correctly.
        if (onlineUserIds.contains(attendee.getUser_id())){
            holder.onlineFlag.setVisibility(View.VISIBLE);
        }else{
            holder.onlineFlag.setVisibility(View.GONE);
        }
        return view;
    }

    public void refresh(ArrayList<Attendee> attendees, boolean refresh) {

        // A null list keeps the current contents, but the adapter is still notified and redraws.
        if ((attendees != null)) {
            if (this.attendees != null) {
                this.attendees.clear();
                this.attendees.addAll(attendees);
            } else {
                this.attendees = new ArrayList<>();
                this.attendees.addAll(attendees);
            }
        }
        notifyDataSetChanged();
    }

    public AttendeesChatListAdapter(FirebaseUserOnlineRepository repository, Context context, String eventIdParam, IUserRegistrationBack listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventIdParam;
        this.listener = this;
        mListenerUserback = listener;
        database = new DatabaseHandler(context);
        // The subscription starts as soon as the adapter is built, and each response is cast to a
        // list of user id strings. Errors are ignored, leaving the previous online ids in place.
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
    }

    @Override
    public void onResponse(Object response, int type, String user_id) {

        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);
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
}
