/*
 * Shows the event's highlighted attendees as cards in a RecyclerView. refreshData loads them from
 * the local ORMAttendeeHightlighted store and reports through IShowEmptyView whether any are left.
 * Both card buttons first drop the card from mData with onItemDismiss. Tapping the card itself
 * opens AttendeesDetail for the user id stored on the X button's tag. snapPosition is only stored
 * and returned, for callers that track the current card.
 */
package com.jalnono.attendees.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.fragment.AttendeesMatchFragment;
import com.jalnono.components.items.RoundImageView;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMAttendeeHightlighted;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.AttendeeHightLighted;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Card adapter for the highlighted attendees of one event, read from ORMAttendeeHightlighted. Both
 * buttons on a card remove it from the list; the heart sends a favourite request with this adapter
 * as listener, the X marks the card skipped. Its callbacks do nothing, so the card is gone whatever
 * the answer.
 */
public class Matchingadapter extends RecyclerView.Adapter<Matchingadapter.ViewHolder> implements VolleyResponseListenerLike, IUserRegistrationBack{
    /**
     * Compared with the list size in refreshData, where a size of 0 means there are no cards.
     */
    private static final int FIRST = 0;
    private LayoutInflater mInflater;
    /**
     * Cards currently shown; null only before the first refreshData, and getItemCount counts null
     * as zero.
     */
    ArrayList<AttendeeHightLighted> mData;
    /**
     * Starts at 1, so getSnapPosition returns 0 before setSnapPosition is called.
     */
    private int snapPosition=1;
    Activity context;
    String eventId;
    RecyclerView recyclerView;
    AttendeesMatchFragment.IShowEmptyView showEmptyView;


    /**
     * Reference to this adapter for the click listeners, where this would mean the listener.
     */
    Matchingadapter self;

    public Matchingadapter(RecyclerView recyclerView,Activity context,String eventId,AttendeesMatchFragment.IShowEmptyView showEmptyView) {

        this.context = context;

        mInflater = LayoutInflater.from(context);
        this.eventId = eventId;
        this.recyclerView = recyclerView;
        self = this;
        this.showEmptyView  = showEmptyView;
        // The layout animation is scheduled before the data load, so the loaded cards animate in
        // on the next layout.
        recyclerView.scheduleLayoutAnimation();
        refreshData(this.showEmptyView);

    }



    @Override
    public int getItemCount() {
        if(mData!=null)
            return mData.size();
        else
            return 0;
    }

    /**
     * NO_POSITION and positions past the end are ignored, so a second tap on a card that is
     * already gone does nothing.
     */
    public void onItemDismiss(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if( position < mData.size() ){
            mData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }

    }

    /**
     * Height of the default display in pixels, read through the window manager.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    @Override
    public void onError(String errorResponse) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    @Override
    public void onResponse(Object object, int identificator, String attendeeid) {

    }

    /**
     * Replaces the cards with the store's list for this event, reusing the same list object.
     * runOnUiThread runs the redraw at once on the UI thread and queues it from any other thread.
     * The empty-view callback runs on the calling thread right after that.
     */
    @androidx.annotation.NonNull
    public void refreshData(AttendeesMatchFragment.IShowEmptyView showEmptyView){
        this.showEmptyView  = showEmptyView;
        if (mData  != null )
            mData.clear();
        else
            mData  = new ArrayList<>();
        mData.addAll(ORMAttendeeHightlighted.getInstance(context).getAttendeesHighList(eventId));
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

            }

        });

        // A null callback skips the report; a size of 0 reports empty, and any other size reports
        // not empty.
        if(this.showEmptyView != null) {
            if (mData.size() == FIRST) {
                this.showEmptyView.OnShowEmptyView(true);
            } else {
                this.showEmptyView.OnShowEmptyView(false);
            }
        }

    }

    public void setSnapPosition(int snapPosition)
    {
        this.snapPosition = snapPosition;
    }
    /**
     * Returns the stored value minus one: after setSnapPosition(3) this gives 2.
     */
    public int getSnapPosition()
    {
        return this.snapPosition - 1;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The user id goes on the X layout's tag, where the card click in ViewHolder reads it to
        // find the attendee.
        AttendeeHightLighted hightLighted = mData.get(position);
        holder.xButtonLayout.setTag(hightLighted.getUser_id());
        holder.attendeeName.setText(Utils.getFormattedName(hightLighted.getFirst_name(),hightLighted.getLast_name()));
        // An empty company or role hides its text as INVISIBLE, which keeps its space so the card
        // layout does not shift.
        if(!hightLighted.getCompany().equals("")){
            holder.attendeeCompany.setText(hightLighted.getCompany());
            holder.attendeeCompany.setVisibility(View.VISIBLE);
        }else{
            holder.attendeeCompany.setVisibility(View.INVISIBLE);
        }
        if(!hightLighted.getRole().equals("")){
            holder.attendeeRole.setText(hightLighted.getRole());
            holder.attendeeRole.setVisibility(View.VISIBLE);
        }else{
            holder.attendeeRole.setVisibility(View.INVISIBLE);
        }
        // The card image size in pixels sizes the initials avatar shown until the photo loads.
        int size = Math.round(context.getResources().getDimension(R.dimen.matching_card_img_size));
        Glide
                .with(context)
                .load("" + hightLighted.getPhoto_url())
                .placeholder(Styles.getInstance().generateAvatar(hightLighted.getInitials(), size, size, eventId))
                .into(holder.attendeeImage);

        //COLORS
        holder.separatorStar.setVisibility(View.VISIBLE);
        // Each tinted part uses the event's primary colour, looked up again for each view.
        holder.separatorStar.setImageTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.attendeeImageBorder.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.itemLayout.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.separatorStart.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.separatorEnd.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.heartButton.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        holder.xButton.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));


        holder.xButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time. The range notify in onItemDismiss
                // rebinds the later cards, so their captured positions move down by one.
                onItemDismiss(position);

                // The X skips the card: it is kept as skipped, so the next request for cards counts
                // it, and nobody is followed.
                ORMAttendeeHightlighted.getInstance(view.getContext()).updateAttendeeStatus(hightLighted.getId(), ORMAttendeeHightlighted.STATUS_SKIPPED);
            }
        });
        holder.heartButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemDismiss(position);
                // This adapter serves as both the response listener and the registration listener
                // for the request.
                FavoriteManager.getInstance(view.getContext()).manageFavourites(eventId, 2, hightLighted.getUser_id(), self
                        , self, null);
            }
        });

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView adds the view itself and
        // the layout params come from the parent.
        View view = mInflater.inflate(R.layout.item_card_matching, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Finds the card's views once. Being an inner class, it uses the adapter's context,
     * recyclerView and eventId.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView attendeeImage;
        View attendeeImageBorder;
        RelativeLayout itemLayout;
        TextView attendeeName;
        View separatorStart;
        View separatorEnd;
        ImageView separatorStar;
        TextView attendeeRole;
        TextView attendeeCompany;
        View heartButton;
        View xButton;
        RelativeLayout heartButtonLayout;
        RelativeLayout xButtonLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.m_main_layout);
            attendeeImage = itemView.findViewById(R.id.m_attendee_image);
            attendeeImageBorder = itemView.findViewById(R.id.m_attendee_image_borber);
            itemLayout = itemView.findViewById(R.id.m_item_layout);
            attendeeName = itemView.findViewById(R.id.m_attendee_name);
            separatorStart = itemView.findViewById(R.id.separartor_start);
            separatorEnd = itemView.findViewById(R.id.separartor_end);
            separatorStar = itemView.findViewById(R.id.separartor_star);
            attendeeRole = itemView.findViewById(R.id.m_attendee_rol);
            attendeeCompany = itemView.findViewById(R.id.m_attendee_company);
            heartButton = itemView.findViewById(R.id.m_heart_btn);
            xButton = itemView.findViewById(R.id.m_x_btn);
            heartButtonLayout = itemView.findViewById(R.id.m_heart_btn_layout);
            xButtonLayout = itemView.findViewById(R.id.m_x_btn_layout);

            // A card tap reads the user id that the last bind left on the X layout's tag, loads
            // that attendee from ORMAttendee, and starts AttendeesDetail with the attendee and the
            // event id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String user_id = (String) xButtonLayout.getTag();
                    Attendee attendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(user_id);
                    Intent intent = new Intent(recyclerView.getContext(), AttendeesDetail.class);
                    intent.putExtra("attendee",attendee);
                    intent.putExtra("eventID",eventId);
                    recyclerView.getContext().startActivity(intent);
                }
            });
        }
    }


}
