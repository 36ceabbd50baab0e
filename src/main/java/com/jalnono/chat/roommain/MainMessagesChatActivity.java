/*
 * Shows one chat conversation, either with another attendee or with the event organizer, and sends
 * the messages typed into the bottom bar. onCreate works out who the other party is from the
 * launch extras, from local attendee data or from the organizer user the repository builds. It
 * then hands control to MainMessagesPresenter, which calls back through IMainMessagesView:
 * setUpActionBar, readyForSend once the other party's uid is known, and then setUpOrganizerView or
 * setUpAttendeeChatView. readyForSend obtains a RoomMainViewModel whose LiveData feeds
 * messagesObserver, and messagesObserver rebuilds the list on each new value. Leaving through back
 * or the menu asks the presenter to navigate and clears this user's unread and pending nodes for
 * the conversation.
 */
package com.jalnono.chat.roommain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.DTO.ChatUserDTO;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMeetRouter;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;
import com.jalnono.eccore.useCases.chat.DeleteListenerMainListRoomUseCase;
import com.jalnono.eccore.useCases.chat.RemovePendingToNotifyFromNodeUseCase;
import com.jalnono.eccore.useCases.chat.RemovePendingToReadFromNodeUseCase;
import com.jalnono.eccore.useCases.chat.RemoveUnreadMessagesFromNodeUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityChatroomBinding;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;

public class MainMessagesChatActivity extends BaseActivity implements IMainMessagesView, IMenuIconActionBar {
    private String mEventId;

    private RoomMainViewModel roomMainViewModel;
    private IMeetRouter meetRouter;
    FirebaseMainRoomRepository repository;
    MainMessagesAdapter adapter;
    private ImageView ivSendMessage;
    private ImageView ivButton;
    private EditText etSendMessage;
    private EmojiPopup emojiPopup;
    private View keyboard;

    /**
     * The activity itself, used by the anonymous listeners and passed to the adapter; onCreate
     * sets it before anything reads it.
     */
    private MainMessagesChatActivity context;

    /**
     * mUser2Id comes from INTENT_PARAM_OTHER_ID and serves local attendee lookups and the
     * organizer check; otherUId is the uid used for repository paths, and it may only be filled in
     * later through readyForSend.
     */
    private String mUser2Id;
    private String otherUId;
    private String meUid;

    /**
     * Static, so every instance of this activity sees the last value stored; it is only set when
     * the launch intent has extras.
     */
    private static int from;
    MainMessagesPresenter presenter;
    DeleteListenerMainListRoomUseCase deleteListenerUseCase;

    private RecyclerView rvListMessage;
    private Attendee me;
    private ChatUserDTO other;
    private NoResultsView noResultsView;


    /**
     * Runs for each list the view model posts. It builds a new adapter and layout manager for the
     * whole list instead of updating the old ones, then scrolls to the end.
     */
    Observer <ArrayList<ChatMessageDTO>> messagesObserver = new Observer<ArrayList<ChatMessageDTO>>() {
        @Override
        public void onChanged(ArrayList<ChatMessageDTO> messages){
            adapter = new MainMessagesAdapter(context,messages);
            adapter.setCallback(new MainMessagesAdapter.Callback() {
                @Override
                public boolean shouldInterruptLinkOnClick(View view, String url, int pos) {
                    return presenter.shouldInterruptLinkOnClick(url, pos);
                }
            });
            rvListMessage.setLayoutManager( new LinearLayoutManager(context));
            rvListMessage.setAdapter(adapter);

            // The no-results view is only managed in the organizer chat; in attendee chats it
            // keeps the visibility the layout gives it.
            if (presenter.isOrganizerChat()){
                refreshNoresultsView(messages);
            }
            setListViewAtLastPosition();
        }
    };

    private ChatUserDTO createChatUserDTOFromAttendee(Attendee me) {
        ChatUserDTO dto = new ChatUserDTO (me.getFirst_name(), me.getUser_id(), me.getLast_name(), Utils.checkPhotoUrl(me.getPhoto_url()),me.getUid(), Utils.getProfileUrl(me), me.getRole(), me.getCompany());
        return dto;
    }

    /**
     * Also overwrites me's uid with the signed-in Firebase uid, so the sender uid matches the
     * value the adapter compares against to draw "me" bubbles.
     */
    private ChatMessageDTO createMessageFromContent() {
        ChatMessageDTO dto = new ChatMessageDTO();
        dto.setMessage(etSendMessage.getText().toString());
        me.setUid(FirebaseManager.getInstance().getCurrentUserUid());
        dto.setSender(createChatUserDTOFromAttendee(me));
        dto.setReceiver(other);
        return dto;
    }

    private void refreshNoresultsView(ArrayList<ChatMessageDTO> messages){
        // A null list counts as empty and shows the no-results view in the event's primary colour.
        if(messages != null && messages.size() > 0){
            noResultsView.setVisibility(View.GONE);
        }else {
            noResultsView.setVisibility(View.VISIBLE);
            noResultsView.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        }
    }

    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    @Override
    public void clearUnreadAndPendingNode() {
        //Clear MY paths
        new RemoveUnreadMessagesFromNodeUseCase(meUid, otherUId, repository).execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {

            }

            @Override
            public void onError(String error) {

            }
        });

        new RemovePendingToReadFromNodeUseCase(meUid, otherUId, repository).execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {

            }

            @Override
            public void onError(String error) {

            }
        });
        new RemovePendingToNotifyFromNodeUseCase(meUid, otherUId, repository).execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void initListView() {

    }

    @Override
    public void onBackPressed(){
        // The presenter starts navigation first, then the nodes are cleared, and only then does
        // super finish this activity.
        presenter.onBackPressed();
        clearUnreadAndPendingNode();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, every id stays null, from keeps its previous static value, and the
        // fallback below looks up an attendee with a null id.
        Bundle params = getIntent().getExtras();
        if(params != null){

            mUser2Id = params.getString(StaticResources.INTENT_PARAM_OTHER_ID);
            otherUId = params.getString("uid");
            other = (ChatUserDTO) params.getSerializable("dto");
            // Bundle.getInt gives 0 when "FROM" is absent, and the presenter's back navigation
            // treats 0 as "return to the room list".
            from = params.getInt("FROM");
            meetRouter = (IMeetRouter)params.getSerializable("MEET_ROUTER");
        }

        // Empty string when no event id has been stored.
        this.mEventId = Preferences.getString("eventId","",this);
        this.context = this;
        this.repository = new FirebaseMainRoomRepository(this);
        // Built here so onPause can run it whether or not messages were ever loaded.
        this.deleteListenerUseCase = new DeleteListenerMainListRoomUseCase(null, repository);
        ActivityChatroomBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_chatroom);
        this.rvListMessage = binding.messageRecyclerView;
        this.etSendMessage = binding.editTextMessage;
        this.ivSendMessage = binding.buttonMessage;
        this.ivButton = binding.buttonEmoji;
        this.keyboard = binding.aChatVKeyboard;
        // The popup is anchored to the keyboard root view and types into the message field.
        emojiPopup = EmojiPopup.Builder.fromRootView(this.keyboard).build(etSendMessage);
        this.noResultsView = binding.noResultsView;

        if(other==null && FirebaseMainRoomRepository.ORGANIZER_ID.equals(mUser2Id)){
            // The organizer's room opened from its notification comes without "dto" and "uid": the
            // organizer has fixed ids (as the room list gives it), and no attendee record.
            other = FirebaseMainRoomRepository.organizer(getString(R.string.chat_organizer));
            otherUId = mUser2Id;
        }
        // Any other missing dto is rebuilt from the local attendee record for mUser2Id, and that
        // record's fields are read directly, so it must exist.
        if(other==null){
            other = createChatUserDTOFromAttendee(ORMAttendee.getInstance(context).getAttendeeInfo(mUser2Id));
        }

        this.meUid = FirebaseManager.getInstance().getCurrentUserUid();

        this.presenter = new MainMessagesPresenter(mUser2Id, otherUId, this, this, from);

        this.ivButton.setImageDrawable(getDrawable(R.drawable.ic_smile));
        this.ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current popup state is passed in and the presenter asks for the opposite, so
                // each tap toggles the popup.
                final boolean isEmojiKeyBoardShowing = MainMessagesChatActivity.this.emojiPopup.isShowing();
                MainMessagesChatActivity.this.presenter.emojiKeyboardStatus(isEmojiKeyBoardShowing);
            }
        });

        this.ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessageDTO dto = createMessageFromContent();

                // A message that fails Utils.isWellFormedMessage is not sent, and its text stays
                // in the field.
                if(Utils.isWellFormedMessage(dto)) {
                    // The save result is ignored, and the field is cleared and the list scrolled
                    // right away; the list itself only changes when the view model posts a new
                    // one.
                    repository.saveMessageRemotely(dto, meUid, otherUId, new IRepositoryResponse() {
                        @Override
                        public void onResponse(Object object, int responseCode) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

                    presenter.onMessageSent();
                }
            }
        });

        this.etSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes the presenter ask for hide, so tapping the text field closes
                // the emoji popup.
                presenter.emojiKeyboardStatus(true);
            }
        });


        // Replaces the presenter created above; the click listeners read the field at click time,
        // so they use this one. OnViewCreated calls setUpActionBar, which reads other's names, so
        // other must already be resolved.
        this.presenter = new MainMessagesPresenter(mUser2Id, otherUId, context, this,from);
        this.presenter.OnViewCreated();
        // For attendee chats, setUpAttendeeChatView on the next line assigns me again with the
        // same local query.
        this.me = this.presenter.getUserAttendee();
        this.presenter.setUpOrganizerView();
    }

    @Override
    public void onMenuClicked() {
        // Same navigation and node clearing as back, but this activity is not finished here.
        this.presenter.onBackPressed();
        clearUnreadAndPendingNode();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including when leaving through back or the menu.
        this.deleteListenerUseCase.execute();
        super.onPause();
    }

    @Override
    public void readyForSend(String conversationKey, String otherUuid) {
        // RoomMainViewModel is its own factory. get returns the model already stored for this
        // activity if there is one; otherwise create hands back this new instance, whose
        // constructor has already started loading messages.
        this.roomMainViewModel = new ViewModelProvider(this, new RoomMainViewModel(getApplication(), this, repository, conversationKey, mUser2Id, mEventId)).get(RoomMainViewModel.class);
        // Observed with the activity as lifecycle owner, so delivery follows its lifecycle.
        roomMainViewModel.getMessagesMutableLiveData().observe(context, messagesObserver);
        // A null uid keeps the value from the extras.
        if(otherUuid != null){
            otherUId = otherUuid;
        }
    }

    @Override
    public void registerBanner() {

    }

    @Override
    public void restoreMessageEditText() {
        etSendMessage.setText("");
    }

    @Override
    public void setListViewAtLastPosition() {
        // Before the first list arrives there is no adapter, so there is nothing to scroll.
        if(adapter != null){
            rvListMessage.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void setUpActionBar() {
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        // Needs other to be set; the title is the other party's full name.
        setTitle(Utils.getFullName(other.getFirstName(),other.getLastName()), mEventId, actionBar, getApplicationContext(), 0);
        hideActionbar(false);
        setMenuIcon(actionBar, this, mEventId);
    }

    @Override
    public void setUpAttendeeChatView() {
        this.me = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(ORMUser.getInstance(context).getUser().getId());
    }

    @Override
    public void setUpBanner() {
    }

    @Override
    public void setUpOrganizerView() {
        // The organizer chat is read-only: the emoji button, send button and text field are all
        // hidden, and the "chatOrganizerAlert" preference is set to false.
        this.ivButton.setVisibility(View.GONE);
        this.ivSendMessage.setVisibility(View.GONE);

        this.etSendMessage.setVisibility(View.GONE);
        Preferences.put("chatOrganizerAlert", Boolean.FALSE, this);
    }

    @Override
    public void showEmojiKeyBoard(boolean show) {
        if(show){
            this.emojiPopup.show();
        }else {
            this.emojiPopup.dismiss();
        }
    }

    @Override
    public void showMeet(String meetId, int position, String user2Id, String eventId) {
        // Delegates to the router passed in the extras under "MEET_ROUTER".
        meetRouter.onShowMeet(context,meetId, position, user2Id, eventId);

    }

    @Override
    public void unregisterBanner() {

    }
}
