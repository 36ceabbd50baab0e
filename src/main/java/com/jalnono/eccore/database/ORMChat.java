/*
 * Stores one row per chat room and event in chatTable and turns it back into a ChatRoom.
 * getInstance must be called before insertChat or getRoomById, because it sets the static helper
 * that both use, and each call replaces that helper and the shared ORMbase context. insertChat
 * deletes the room's row for the event and inserts the new one in a single transaction, so
 * getRoomById normally finds at most one row.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;

/**
 * The chat rooms a notification told of (the organizer's room "00000000" for each event), with
 * their last message: one row per room and event.
 */
public class ORMChat extends ORMbase {

    /**
     * Only a room's last message is kept, as text and time. Its sender is not stored apart from
     * the room's, so reads use the room's sender for the message.
     */
    static final String CREATE_TABLE = "create table chatTable (ch_id VARCHAR,ch_sender VARCHAR,ch_receiver VARCHAR,ch_type VARCHAR," +
            "ch_message VARCHAR,ch_timestamp INTEGER,ch_eventid VARCHAR)";

    /**
     * Static and replaced by every getInstance call. It is null until the first call, so the other
     * methods throw a NullPointerException before one.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static ORMChat ourInstance = new ORMChat();

    private ORMChat() {
    }

    public static ORMChat getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * Stores the room for the event, replacing the row it had there.
     */
    public void insertChat(ChatRoom room, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ch_id", room.getId());
        values.put("ch_sender", room.getSender());
        values.put("ch_receiver", room.getReceiver());
        values.put("ch_type", room.getType());
        // The room must carry a last message; a null one throws here, before any row is touched.
        values.put("ch_message", room.getLastMessage().getMessage());
        values.put("ch_timestamp", room.getLastMessage().getTimeStamp());
        // A null event id is stored as "", the same value getRoomById uses for a null event, so
        // both methods address the same rows.
        values.put("ch_eventid", eventId == null ? "" : eventId);
        db.beginTransaction();
        try {
            // If the insert fails, the SQLException is caught and setTransactionSuccessful is
            // skipped. endTransaction then rolls back the delete, so the old row stays.
            db.delete("chatTable", "ch_id = ? AND ch_eventid = ?", new String[]{room.getId(), values.getAsString("ch_eventid")});
            db.insertOrThrow("chatTable", null, values);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertChat: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The room with this id stored for the event (its latest row), or null when none is stored.
     */
    public ChatRoom getRoomById(String roomId, String eventId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // ORDER BY ch_timestamp DESC LIMIT 1 picks the newest row if several exist for the room
        // and event. Try-with-resources closes the cursor on both returns.
        try (Cursor c = db.rawQuery("SELECT * FROM chatTable WHERE ch_id = ? AND ch_eventid = ? ORDER BY ch_timestamp DESC LIMIT 1",
                new String[]{roomId == null ? "" : roomId, eventId == null ? "" : eventId})) {
            if (!c.moveToFirst()) return null;
            String sender = c.getString(c.getColumnIndexOrThrow("ch_sender"));
            // The message is rebuilt from the row's sender, text and time; the other constructor
            // arguments are fixed as false, "" and "".
            ChatMessage last = new ChatMessage(sender, c.getString(c.getColumnIndexOrThrow("ch_message")),
                    c.getLong(c.getColumnIndexOrThrow("ch_timestamp")), false, "", "");
            // The room id is the one asked for, not one read from the row.
            return new ChatRoom(roomId, sender, c.getString(c.getColumnIndexOrThrow("ch_receiver")), last,
                    c.getString(c.getColumnIndexOrThrow("ch_type")));
        }
    }
}
