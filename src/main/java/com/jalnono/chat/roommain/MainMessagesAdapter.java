/*
 * Turns a list of chat messages into bubble rows for a RecyclerView. getItemViewType sorts each
 * message into one of three row kinds. A message that fails the well-formed check gets an empty
 * row. A message whose sender uid matches the signed-in user gets the "me" bubble, and every other
 * message gets the "other" bubble. onCreateViewHolder inflates the matching layout and recolours
 * the bubble drawable, and onBindViewHolder fills in the text and time. Each holder sends link
 * taps first to the video-call check and then to the Callback the owner sets with setCallback.
 */
package com.jalnono.chat.roommain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.chat.VideocallLinkValidator;
import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.custom.URLLinkMovementMethod;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public class MainMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; NO_VIEW
     * marks messages that fail the well-formed check.
     */
    private static final int ME_VIEW = 0;
    private static final int OTHER_VIEW = 1;
    private static final int NO_VIEW = -1;


    /**
     * Assigned straight from the constructor argument, so the owner's list is the one read for
     * count, type and binding.
     */
    private ArrayList<ChatMessageDTO> MmessagesList;
    private Activity context;
    private String meUid;
    private String mEventId;
    private Callback callback;
    private int mColor; // Me view background color
    /**
     * Applied to the foreground layer of the other-sender bubble in onCreateViewHolder.
     */
    private int mMeColor;


    public MainMessagesAdapter(Activity context, ArrayList<ChatMessageDTO> MmessagesList) {
        this.context = context;
        this.MmessagesList = MmessagesList;
        // The event id and the user uid are read once here, so the adapter keeps the event and
        // signed-in user it was built with.
        mEventId = ORMInfo.getInstance(context).getCurrentEvent();
        meUid = FirebaseManager.getInstance().getCurrentUserUid();
        // -- Obtain custom colors
        mColor = Styles.getInstance().getPrimaryColorWithAlpha(mEventId, "40",context);
        // A fixed resource colour that does not depend on the event, unlike the primary colour
        // with alpha "40" above.
        mMeColor = context.getResources().getColor(R.color.third_color_light);

    }


    @Override
    public int getItemCount() {
        return MmessagesList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {

        ChatMessageDTO dto = MmessagesList.get(position);
        // Only an exact match with meUid yields ME_VIEW; a null sender uid falls through to
        // OTHER_VIEW.
        if (!Utils.checkChatMessageIfWellFormed(dto)) {
            return NO_VIEW;
        } else if (dto.getSender().getUid() != null && dto.getSender().getUid().equals(meUid)) {
            return ME_VIEW;
        } else {
            return OTHER_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ChatMessageDTO dto = MmessagesList.get(i);
        // Repeats the well-formed test from getItemViewType, so rows built from the empty layout
        // are left untouched.
        if (Utils.checkChatMessageIfWellFormed(dto)) {
            RecyclerViewViewHolder rvHolder = (RecyclerViewViewHolder) holder;
            rvHolder.messageText.setText(dto.getMessage());
            // createdAt is cast to Long before formatting, so a well-formed message must carry its
            // creation time as a Long.
            rvHolder.timestamp.setText(Utils.converteTimestamp((Long) dto.getCreatedAt()));
            // The avatar is hidden on every bound row, in both bubble layouts.
            rvHolder.userImage.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        //Definir layout
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_conversation_list_me, parent, false);

        //Change color by type of message
        if (type == NO_VIEW) {
            // Malformed messages get the empty layout; the holder constructor still runs its view
            // lookups on it.
            View viewNone = LayoutInflater.from(context).inflate(R.layout.item_chat_conversation_list_none, parent, false);
            return new RecyclerViewViewHolder(viewNone);
        } else if (type == ME_VIEW) {
            // Loads the bubble drawable from resources and tints its layer with id foreground; the
            // row layout itself is inflated separately afterwards.
            Drawable background = context.getResources().getDrawable(R.drawable.bg_chat_me);
            LayerDrawable layerDrawable = (LayerDrawable) background;
            GradientDrawable actionShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.foreground);
            actionShape.setColor(mColor);

            View viewMe = LayoutInflater.from(context).inflate(R.layout.item_chat_conversation_list_me, parent, false);
            return new RecyclerViewViewHolder(viewMe);
        } else if (type == OTHER_VIEW) {
            // Same recolouring for other senders' bubbles, this time with mMeColor.
            Drawable background = context.getResources().getDrawable(R.drawable.bg_chat_other);
            LayerDrawable layerDrawable = (LayerDrawable) background;
            GradientDrawable actionShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.foreground);
            actionShape.setColor(mMeColor);

            View viewOther = LayoutInflater.from(context).inflate(R.layout.item_chat_conversation_list_other, parent, false);
            return new RecyclerViewViewHolder(viewOther);
        }

        //Crear ViewHolder
        RecyclerViewViewHolder rvHolder = new RecyclerViewViewHolder(view);
        // Reached only for a type code other than the three above, and returns a holder for the me
        // layout inflated at the top.
        return rvHolder;
    }

    class RecyclerViewViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        RelativeLayout contentLayout;
        TextView timestamp;
        EmojiTextView messageText;

        public RecyclerViewViewHolder(@NonNull View itemView) {
            super(itemView);

            //Mapear Views
            userImage = (ImageView) itemView.findViewById(R.id.ivUserChat);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentMessageChat);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            messageText = itemView.findViewById(R.id.txtMessage);

            // Each holder sets its listener on the object returned by getInstance, then attaches
            // that object to its own message text.
            final URLLinkMovementMethod linkMovementMethod = URLLinkMovementMethod.getInstance();
            linkMovementMethod.setOnLinkClickListener(new URLLinkMovementMethod.OnLinkClickListener() {
                @Override
                public boolean shouldInterruptLinkOnClick(TextView textView, String url) {
                    VideocallLinkValidator videocallLinkValidator = new VideocallLinkValidator(context, url);
                    // Boolean.TRUE.equals treats a null result like false, so only a definite true
                    // opens the call screen.
                    if (Boolean.TRUE.equals(videocallLinkValidator.execute())) {
                        // Opens the video-call web screen for the current event with the tapped
                        // URL, and returns true to mark the tap as handled.
                        RoutingManager.getInstance().openWherebyWebActivity(context,"",mEventId,url,null,0,false,null,false,7);
                        return true;
                    }
                    // Any other link goes to the owner's Callback with position 0; setCallback
                    // must have been called before such a tap, or callback is null here.
                    return callback.shouldInterruptLinkOnClick(itemView, url, 0);
                }
            });
            messageText.setMovementMethod(linkMovementMethod);
        }
    }

    /**
     * Call this right after construction, before rows can receive taps.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Its answer becomes the link listener's return value for links that are not video-call links.
     */
    interface Callback {
        boolean shouldInterruptLinkOnClick(View view, final String url, final int pos);
    }
}
