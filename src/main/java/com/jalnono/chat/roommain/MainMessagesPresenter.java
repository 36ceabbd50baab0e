/*
 * Makes the chat screen's decisions and talks to the screen only through IMainMessagesView.
 * OnViewCreated must be called once after construction. It sets up the action bar and makes sure
 * the other party's uid is known, fetching it by attendee id when it was not passed in. It then
 * tells the view to start reading the conversation. The other methods each answer a single event:
 * emoji toggling, back navigation to the screen the chat came from, a finished send, and taps on
 * meeting links.
 */
package com.jalnono.chat.roommain;

import android.content.Context;
import android.content.Intent;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.chat.roomlist.MainListRoomActivity;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.useCases.meet.GetMeetIdFromValidURL;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.myleads.LeadsDetail;

public class MainMessagesPresenter {
    /**
     * Used in shouldInterruptLinkOnClick, where any exception from it means the link is not
     * treated as a meeting link.
     */
    private final GetMeetIdFromValidURL getMeetIdFromValidURL = new GetMeetIdFromValidURL();

    private IMainMessagesView mMainMessagesView;
    private Context mContext;
    private String mUser2Id;
    private String mEventId;
    private String mUid2;
    /**
     * Origin code from the launch extras; onBackPressed uses it to choose where to return.
     */
    private int from;


    public MainMessagesPresenter(String mUser2Id, String mUid2, Context context, IMainMessagesView mMainMessagesView,int from) {
        this.mMainMessagesView = mMainMessagesView;
        this.mContext = context;
        this.mUser2Id = mUser2Id;
        this.mUid2 = mUid2;
        this.from = from;
        mEventId = Preferences.getString("eventId","",mContext);
    }

    public void OnViewCreated(){

        mMainMessagesView.setUpActionBar();

        // The conversation key cannot be built without the other party's uid, so the uid is first
        // fetched by mUser2Id.
        if(mUid2 == null){
            ECAttendeesService.handleRequestAttendeeFirebaseInfo(mContext, mUser2Id, new VolleyResponseListener() {
                @Override
                public void onResponse(Object object, int responseCode) {
                    Attendee attendee = (Attendee) object;
                    mUid2 = attendee.getUid();
                    // readyForSend stores the fetched uid in the activity, so the clearing on the
                    // next line now uses the real uid.
                    mMainMessagesView.readyForSend(Utils.getCombinedMessagesKey(mUid2), mUid2);
                    mMainMessagesView.clearUnreadAndPendingNode();
                }

                @Override
                public void onError(String error) {

                }
            });
        }else {
            // The uid is already known, so loading starts synchronously, before this method
            // returns.
            mMainMessagesView.readyForSend(Utils.getCombinedMessagesKey(mUid2), mUid2);
        }

        // Runs before the async lookup returns, so the activity's otherUId may still be the value
        // from the extras (null without "uid"); the lookup clears again once the uid is known.
        mMainMessagesView.clearUnreadAndPendingNode();
    }

    public void emojiKeyboardStatus(boolean showing){
        // Inverts the state: showing true leads to show(false) and a dismiss, and showing false
        // leads to show(true).
        this.mMainMessagesView.showEmojiKeyBoard(!showing);
    }

    public Attendee getUserAttendee() {
        // No local user means no attendee record either, so callers must accept a null result.
        if(ORMUser.getInstance(mContext).getUser() == null){
            return null;
        }
        return ORMAttendee.getInstance(mContext).getAttendeeInfoFromEvent(ORMUser.getInstance(mContext).getUser().getId());
    }

    public boolean isOrganizerChat() {
        // mUser2Id must be non-null; any id other than the exact string "organizer" counts as an
        // attendee chat.
        if(mUser2Id.equals("organizer")){
            return true;
        }
        return false;
    }

    public void onBackPressed(){
        Intent intent;
        // Codes 11 and 13 reopen the attendee or lead detail screen for the other party with the
        // event id; any other value, including 0 when the extras lack "FROM", goes to the room
        // list.
        switch (from){
            case 11:
                intent = new Intent(mContext, AttendeesDetail.class);
                intent.putExtra("attendee", ORMAttendee.getInstance(mContext).getAttendeeInfo(mUser2Id));
                intent.putExtra("eventID", mEventId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            case 13:
                intent = new Intent(mContext, LeadsDetail.class);
                intent.putExtra("attendee", ORMAttendee.getInstance(mContext).getAttendeeInfo(mUser2Id));
                intent.putExtra("eventID", mEventId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                break;
            default:
                intent = new Intent(mContext, MainListRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }

}

    public void onMessageSent() {
        // Clears the field and scrolls to the last row of the list as it is now.
        mMainMessagesView.restoreMessageEditText();
        mMainMessagesView.setListViewAtLastPosition();
    }

    public void setUpMenuTopBar() {

    }

    public void setUpOrganizerView() {
        // Exactly one of the two view setups runs, based on the same "organizer" test.
        if(isOrganizerChat()){
            mMainMessagesView.setUpOrganizerView();
        }else {
            mMainMessagesView.setUpAttendeeChatView();
        }
    }

    public boolean shouldInterruptLinkOnClick(final String url, final int pos) {

            try {
                // Any exception, whether from the id lookup or from showMeet, returns false, so
                // the caller does not treat the tap as handled.
                String meetId = getMeetIdFromValidURL.execute(url);
                mMainMessagesView.showMeet(meetId, pos, mUser2Id, mEventId);
            } catch (Exception exception) {
                return false;
            }

            return true;
    }
}
