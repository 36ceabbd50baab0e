/*
 * Lists the user's chat conversations for the event in the stored "eventId" preference, with a
 * fixed organizer row first. onResume asks the repository for the conversations and rebuilds the
 * rows, onPause runs the listener use case on the same repository, and a tap builds the intent for
 * MainMessagesChatActivity. The meet router from the intent, or RoutingManager when none came, is
 * passed on to every conversation opened. Back and the menu icon both lead to the main menu.
 */
package com.jalnono.chat.roomlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.jalnono.chat.roommain.MainMessagesChatActivity;
import com.jalnono.eccore.DTO.ChatConversationDTO;
import com.jalnono.eccore.DTO.ChatUserDTO;
import com.jalnono.eccore.DTO.ListOfConversationsDTO;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMeetRouter;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseMainListRoomRepository;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;
import com.jalnono.eccore.useCases.chat.DeleteListenerMainListRoomUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * The user's chat rooms of the current event, the most recent first, below the organizer's
 * messages. A tap opens the conversation (MainMessagesChatActivity).
 */
public class MainListRoomActivity extends BaseActivity implements IMenuIconActionBar {

    private String mEventId;
    private IMeetRouter meetRouter;
    private FirebaseMainListRoomRepository repository;
    private DeleteListenerMainListRoomUseCase deleteListenerUseCase;
    private ListView roomList;
    private TextView noResults;
    /**
     * The rows: position 0 is the organizer, then one per conversation.
     */
    private final ArrayList<ChatConversationDTO> conversations = new ArrayList<>();
    private ArrayAdapter<ChatConversationDTO> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_room);
        // When no event is stored, the id is empty, and the fetch and styling run with that empty
        // value.
        mEventId = Preferences.getString("eventId", "", this);
        if (getIntent().getExtras() != null) {
            // The extra is read as Serializable, so a router passed in must be serializable to
            // travel here and on to the chat screen.
            meetRouter = (IMeetRouter) getIntent().getSerializableExtra("MEET_ROUTER");
        }
        // Falls back to the singleton when the extra is absent or there are no extras at all.
        if (meetRouter == null) {
            meetRouter = RoutingManager.getInstance();
        }
        repository = new FirebaseMainListRoomRepository(this);
        // The use case shares the repository that onResume fetches from; its second argument is
        // null.
        deleteListenerUseCase = new DeleteListenerMainListRoomUseCase(repository, null);

        roomList = findViewById(R.id.room_list);
        noResults = findViewById(R.id.room_list_no_results);
        // The stock two-line row fills only text1, from the item's toString, so getView overwrites
        // both lines on every call; setting both lines in each branch also clears stale text from
        // recycled rows.
        adapter = new ArrayAdapter<ChatConversationDTO>(this, android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView title = view.findViewById(android.R.id.text1);
                TextView subtitle = view.findViewById(android.R.id.text2);
                ChatConversationDTO conversation = getItem(position);
                // Row 0 holds an empty placeholder DTO and is always drawn from string resources,
                // never from its data.
                if (position == 0) {
                    title.setText(getString(R.string.chat_organizer));
                    subtitle.setText(getString(R.string.chat_organizer_messages));
                } else {
                    ChatUserDTO other = conversation.getOther();
                    String name = other == null ? "" : Utils.getFullName(other.getFirstName(), other.getLastName());
                    // An unread count above zero is appended to the name; for example, a name with
                    // 2 pending messages gets " (2)" added.
                    if (conversation.getPendingToRead() > 0) {
                        name = name + " (" + conversation.getPendingToRead() + ")";
                    }
                    title.setText(name);
                    subtitle.setText(conversation.getLastMessage() == null || conversation.getLastMessage().getMessage() == null
                            ? "" : conversation.getLastMessage().getMessage());
                }
                return view;
            }
        };
        roomList.setAdapter(adapter);
        roomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversation(position);
            }
        });
        setUpActionBar();
    }

    private void setUpActionBar() {
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomActionBar("chats", mEventId, actionBar, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        repository.getConversations(mEventId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                // The cast expects the repository to answer with a ListOfConversationsDTO; a null
                // list still leaves the organizer row.
                ArrayList<ChatConversationDTO> list = ((ListOfConversationsDTO) object).getListOfConversations();
                conversations.clear();
                // The placeholder keeps position 0 for the organizer, so conversation positions
                // start at 1.
                conversations.add(new ChatConversationDTO());
                if (list != null) {
                    conversations.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // A single row means only the organizer is there, which counts as no results.
                noResults.setVisibility(conversations.size() > 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                // On error the rows stay as they were and the empty view is shown.
                noResults.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs the listener use case on the repository that each onResume fetches from, so every
        // show and hide of the screen gives one call of each.
        deleteListenerUseCase.execute();
        super.onPause();
    }

    /**
     * Opens the organizer's messages (position 0) or the conversation with the other member of the
     * room, whose data travels as "dto" so the chat needs no lookup.
     */
    private void openConversation(int position) {
        Intent intent = new Intent(this, MainMessagesChatActivity.class);
        if (position == 0) {
            intent.putExtra(StaticResources.INTENT_PARAM_OTHER_ID, FirebaseMainRoomRepository.ORGANIZER_ID);
            intent.putExtra("uid", FirebaseMainRoomRepository.ORGANIZER_ID);
            // The organizer has no conversation entry, so a DTO built from the organizer string is
            // sent as "dto".
            intent.putExtra("dto", FirebaseMainRoomRepository.organizer(getString(R.string.chat_organizer)));
        } else {
            ChatUserDTO other = conversations.get(position).getOther();
            // A conversation without its other member is not opened, and the tap does nothing.
            if (other == null) {
                return;
            }
            intent.putExtra(StaticResources.INTENT_PARAM_OTHER_ID, other.getId());
            intent.putExtra("uid", other.getUid());
            intent.putExtra("dto", other);
        }
        intent.putExtra("FROM", 0);
        intent.putExtra("MEET_ROUTER", meetRouter);
        // CLEAR_TOP removes any activities above an existing chat screen in the task and delivers
        // this intent there, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opens the menu before the default back handling finishes this screen, so back leads to
        // the menu rather than to whatever opened the list.
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }
}
