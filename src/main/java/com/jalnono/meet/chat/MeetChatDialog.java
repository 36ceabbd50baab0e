/*
 * Shows the meet's chat in a dialog. onCreateView builds the message list, a text field and the
 * send and close buttons, and creates the chat repository for the "meetId" argument. onResume
 * subscribes to the messages, and each delivery rebuilds every row, scrolls to the newest one and
 * stamps the read time. onPause drops the subscription, and dismissing stamps the read time once
 * more. markAsRead is the one place that writes the read stamp and tells the hosting in-call
 * screen to recount its unread messages.
 */
package com.jalnono.meet.chat;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.MeetChat;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseMeetChatRepository;
import com.jalnono.main.R;
import com.jalnono.meet.mainscreen.MainScreenView;

import java.util.ArrayList;

/**
 * The chat of the meet, over the call: the messages of everyone present and a field to write.
 * Arguments: "meetId" and "newmessages"; the in-call screen that shows it is told when the
 * messages are read. While it is open every message counts as read.
 */
public class MeetChatDialog extends DialogFragment {

    /**
     * Created in onCreateView, which runs before onResume and onPause use it.
     */
    private FirebaseMeetChatRepository repository;
    /**
     * The hosting activity cast to the in-call screen; a host of another type makes the cast
     * throw.
     */
    private MainScreenView meetView;
    /**
     * The adapter wraps this same list, so it is cleared and refilled in place and never replaced.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the meet id is "".
        String meetId = getArguments() != null ? getArguments().getString("meetId") : "";
        meetView = (MainScreenView) getActivity();
        repository = new FirebaseMeetChatRepository(getActivity(), meetId);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        messageList.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list take the space left above the field and the
        // buttons.
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        final EditText message = new EditText(getActivity());
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(getActivity());
        send.setText(R.string.meet_chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces sends nothing.
                String text = message.getText().toString().trim();
                if (!text.isEmpty()) {
                    // No callback is passed, so the outcome is not observed; the new row appears
                    // only when the messages callback delivers again, because this method adds no
                    // row itself.
                    repository.saveMessage(new MeetChat(text, System.currentTimeMillis(), getUserName(),
                            FirebaseManager.getInstance().getCurrentUserUid(), meetId()), null);
                    // The field is cleared only when something was sent.
                    message.setText("");
                }
            }
        });
        root.addView(send);
        Button close = new Button(getActivity());
        close.setText(R.string.meet_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }

    private String meetId() {
        return getArguments() != null ? getArguments().getString("meetId") : "";
    }

    private String getUserName() {
        User user = ORMUser.getInstance(getActivity()).getUser();
        // With no stored user the message carries an empty name.
        return user == null ? "" : Utils.getFullName(user.getFirst_name(), user.getLast_name());
    }

    @Override
    public void onResume() {
        super.onResume();
        repository.getMessages(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                // Each delivery carries the whole list, so the rows start over.
                rows.clear();
                for (MeetChat chat : (ArrayList<MeetChat>) object) {
                    rows.add(chat.getUserName() + ": " + chat.getMessage());
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, which is the newest message.
                messageList.setSelection(rows.size() - 1);
                // Messages that arrive while the dialog is open count as read at once.
                markAsRead();
            }

            // Errors are ignored and the last rows stay.
            @Override
            public void onError(String error) {
            }
        });
    }

    private void markAsRead() {
        // The stamp is written first, and then the in-call screen is asked to recount.
        repository.setReadTimeStamp(System.currentTimeMillis());
        if (meetView != null) {
            meetView.refreshFirebaseMessagesNotRead();
        }
    }

    @Override
    public void onPause() {
        // Removed before super, so no deliveries touch the rows while paused; onResume subscribes
        // again.
        repository.removeMessagesListener();
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stamps the closing time, so messages up to the close count as read even though onPause
        // already removed the listener.
        markAsRead();
        super.onDismiss(dialog);
    }
}
