/*
 * Tests the chat screens against the Firebase Realtime Database tree under clientUuid/chats/501.
 * One test opens a one-to-one room from an attendee's profile and sends messages. It then writes
 * the other side's answers straight into the tree through FirebaseMainRoomRepository and follows
 * the unread count in the room list. The other test pushes an organizer message and checks that it
 * shows with the input hidden. tree reads a node once, messages renders every adapter position to
 * get its text, send fills and clicks the input, and row reads a room-list row.
 */
package com.jalnono.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.chat.roomlist.MainListRoomActivity;
import com.jalnono.chat.roommain.MainMessagesChatActivity;
import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.DTO.ChatOrganizerDTO;
import com.jalnono.eccore.DTO.ChatUserDTO;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** What the tree holds at clientUuid/chats/501/path, read as the app reads it. */
    private static DataSnapshot tree(Activity a, String path) throws InterruptedException {
        // The single-value listener fills the one-element array, and onCancelled leaves it empty.
        // The waitFor result is ignored, so if no data arrives in time the method returns null.
        DataSnapshot[] found = new DataSnapshot[1];
        DatabaseReference ref = FirebaseManager.getInstance().getFirebaseReference()
                .child(FirebaseManager.getInstance().getClientUuid(a)).child("chats").child("501").child(path);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { found[0] = s; }
            @Override public void onCancelled(DatabaseError e) { }
        });
        AppRun.waitFor(() -> found[0] != null);
        return found[0];
    }

    private static List<String> messages(Activity room) {
        RecyclerView list = room.findViewById(R.id.messageRecyclerView);
        List<String> shown = new ArrayList<>();
        // Each position gets a fresh holder of its view type, bound by the adapter itself, so
        // every message is read whether or not it is laid out. While the room has no adapter, the
        // result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            shown.add(((TextView) h.itemView.findViewById(R.id.txtMessage)).getText().toString());
        }
        return shown;
    }

    private static void send(Activity room, String text) {
        ((EditText) room.findViewById(R.id.editTextMessage)).setText(text);
        // Sets the input text and clicks send; whether an empty text goes out is decided by the
        // room.
        room.findViewById(R.id.buttonMessage).performClick();
    }

    /** The text of a room-list row. */
    public static String row(ListView list, int i) {
        // The row view is built fresh from the adapter. An unread count shows as a suffix, as in
        // 'Ben Clarke (1)'.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Ana opens a room with Ben from his profile, writes; Ben's answer shows, and is unread in her room list until she opens it. */
    @Test
    public void anAttendeeChatsWithAnotherAndSeesHisAnswerUnreadUntilOpened() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "attendees");
        Activity tabs = AppRun.launch(AppRun.nextScreen());
        ListView people = tabs.findViewById(R.id.attendees_list);
        // Holds Ben's row index, -1 until he appears. If the name repeats, the last matching row
        // wins.
        int[] ben = {-1};
        assertTrue(AppRun.waitFor(() -> {
            for (int i = 0; i < people.getCount(); i++)
                if (((TextView) people.getAdapter().getView(i, null, people).findViewById(R.id.item_text1)).getText().toString().equals("Ben Clarke")) ben[0] = i;
            return ben[0] >= 0;
        }));
        people.performItemClick(people.getAdapter().getView(ben[0], null, people), ben[0], people.getItemIdAtPosition(ben[0]));
        Activity detail = AppRun.launch(AppRun.nextStartedActivity(AttendeesDetail.class.getName()));
        // The chat action is inside a RecyclerView row of the detail. The loop climbs to that row
        // so the tap reaches the clickable item. The view is kept and tapped again at the end of
        // the test.
        View chat = detail.findViewById(com.jalnono.eccore.R.id.detail_chat);
        while (!(chat.getParent() instanceof RecyclerView)) chat = (View) chat.getParent();
        AppRun.tap(chat);
        Activity room = AppRun.launch(AppRun.nextStartedActivity(MainMessagesChatActivity.class.getName()));
        AppRun.screen(room);

        // once the room is read (Ben's uid looked up), an empty message is not sent; two messages land in the tree and show
        assertTrue(AppRun.waitFor(() -> ((RecyclerView) room.findViewById(R.id.messageRecyclerView)).getAdapter() != null));
        // The empty send comes first, so the exact list check below also proves it added no
        // message.
        send(room, "");
        send(room, "Hi Ben");
        send(room, "Coffee at 11?");
        // The list must equal the two texts in this order, so any extra entry fails it.
        assertTrue(AppRun.waitFor(() -> messages(room).equals(List.of("Hi Ben", "Coffee at 11?"))));
        // Messages are stored under messages/sender uid/receiver uid. Here fb-1001 is Ana's uid
        // and fb-1002 is Ben's, as the DTOs below also use.
        DataSnapshot sent = tree(room, "messages/fb-1001/fb-1002");
        assertEquals(2, sent.getChildrenCount());
        // The input is cleared after a send.
        assertEquals("", ((EditText) room.findViewById(R.id.editTextMessage)).getText().toString());
        // Ben's conversation with Ana counts 2 unread messages, one for each non-empty send.
        assertEquals(2L, ((Number) tree(room, "users/fb-1002/conversations/fb-1001/pendingToRead").getValue()).longValue());

        // Ben answers (his app writes the tree) while Ana's room is open: it shows
        ChatUserDTO anaUser = new ChatUserDTO("Ana", "1001", "García", "", "fb-1001", "", "", "");
        ChatUserDTO benUser = new ChatUserDTO("Ben", "1002", "Clarke", "", "fb-1002", "", "", "");
        // The answer goes from benUser to anaUser and has no id of its own.
        ChatMessageDTO answer = new ChatMessageDTO(null, "Sure, see you", benUser, anaUser);
        // The repository is built on Ana's room activity, but the message is saved with Ben as
        // sender and Ana as receiver, as Ben's app would write it.
        FirebaseMainRoomRepository bens = new FirebaseMainRoomRepository(room);
        // Both callbacks do nothing; every outcome is checked through the UI or the tree.
        com.jalnono.eccore.interfaces.IRepositoryResponse ignore = new com.jalnono.eccore.interfaces.IRepositoryResponse() {
            @Override public void onResponse(Object o, int code) { }
            @Override public void onError(String e) { }
        };
        bens.saveMessageRemotely(answer, "fb-1002", "fb-1001", ignore);
        // The open room picks up the new node, appending it after the two sent messages.
        assertTrue(AppRun.waitFor(() -> messages(room).equals(List.of("Hi Ben", "Coffee at 11?", "Sure, see you"))));

        // she leaves; another answer waits unread in her room list, until she opens the room
        room.onBackPressed();
        // The room is closed before the next answer arrives, so nothing reads that answer on
        // arrival.
        AppRun.leave(room);
        bens.saveMessageRemotely(new ChatMessageDTO(null, "Bring the brochure", benUser, anaUser), "fb-1002", "fb-1001", ignore);
        AppRun.tapMenuItem(menu, "chats");
        Activity rooms = AppRun.launch(AppRun.nextStartedActivity(MainListRoomActivity.class.getName()));
        ListView list = rooms.findViewById(R.id.room_list);
        // Two rooms are listed. Row 1 is Ben's, carrying (1) for the one waiting message.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 2 && row(list, 1).equals("Ben Clarke (1)")));
        AppRun.screen(rooms);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        Activity again = AppRun.launch(AppRun.nextStartedActivity(MainMessagesChatActivity.class.getName()));
        // Reopening the room shows all four messages, with the latest answer last.
        assertTrue(AppRun.waitFor(() -> messages(again).size() == 4 && messages(again).get(3).equals("Bring the brochure")));
        assertTrue(AppRun.waitFor(() -> row(list, 1).equals("Ben Clarke")));
        // Opening the room sets Ana's pendingToRead for Ben back to 0, which is why the row above
        // lost its suffix.
        assertEquals(0L, ((Number) tree(again, "users/fb-1001/conversations/fb-1002/pendingToRead").getValue()).longValue());

        // opened from Ben's profile (no uid at hand: it is looked up), the room clears its unread count too
        again.onBackPressed();
        AppRun.leave(again);
        // A fifth message makes Ben's row unread again before the room is reached another way.
        bens.saveMessageRemotely(new ChatMessageDTO(null, "Stand 12", benUser, anaUser), "fb-1002", "fb-1001", ignore);
        assertTrue(AppRun.waitFor(() -> row(list, 1).equals("Ben Clarke (1)")));
        // The chat view from the start of the test is tapped again, and the started room activity
        // must load all five messages.
        AppRun.tap(chat);
        Activity fromProfile = AppRun.launch(AppRun.nextStartedActivity(MainMessagesChatActivity.class.getName()));
        assertTrue(AppRun.waitFor(() -> messages(fromProfile).size() == 5));
        assertTrue(AppRun.waitFor(() -> row(list, 1).equals("Ben Clarke")));
    }

    /** The room list's first row: the organizer's messages to every attendee, read only. */
    @Test
    public void theOrganizersMessagesShowReadOnly() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        // The organizer message is written directly under chats/501/organizer with a new push key,
        // before the room list is opened.
        FirebaseManager.getInstance().getFirebaseReference().child(FirebaseManager.getInstance().getClientUuid(menu))
                .child("chats").child("501").child("organizer").push()
                .setValue(new ChatOrganizerDTO("Doors open at 9", true, System.currentTimeMillis(), "", 0L, ""));
        AppRun.tapMenuItem(menu, "chats");
        Activity rooms = AppRun.launch(AppRun.nextStartedActivity(MainListRoomActivity.class.getName()));
        ListView list = rooms.findViewById(R.id.room_list);
        // Only the organizer row is listed, and the test expects the no-results view to stay
        // visible beside it.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 1));
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.room_list_no_results).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Activity room = AppRun.launch(AppRun.nextStartedActivity(MainMessagesChatActivity.class.getName()));
        AppRun.screen(room);
        assertTrue(AppRun.waitFor(() -> messages(room).equals(List.of("Doors open at 9"))));
        // Both the input and the send button are GONE, which leaves the room with no way to write.
        assertEquals(View.GONE, room.findViewById(R.id.editTextMessage).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.buttonMessage).getVisibility());
    }
}
