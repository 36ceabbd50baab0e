/*
 * Shows a live list of the users present in a meet. onResume subscribes to the online-users
 * repository for the "meetId" argument. Each callback rebuilds every text row from the full user
 * list and redraws it. onPause drops the subscription, and the close button dismisses the dialog.
 */
package com.jalnono.meet.users;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.MeetUser;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * The users present in the meet (name, role and company), kept up to date while open. Arguments:
 * "meetId" and "view" (the in-call screen).
 */
public class MeetUsersDialog extends DialogFragment {

    /**
     * Created in onCreateView, which runs before onResume and onPause use it.
     */
    private FirebaseUserOnlineRepository repository;
    /**
     * The adapter wraps this same list, so it is cleared and refilled in place.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        repository = new FirebaseUserOnlineRepository(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView userList = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        userList.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill the space above the close button.
        root.addView(userList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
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

    @Override
    public void onResume() {
        super.onResume();
        // Without arguments the meet id is "".
        String meetId = getArguments() != null ? getArguments().getString("meetId") : "";
        repository.getMeetUsersOnline(meetId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                // Each callback carries the whole user list, so the rows start over.
                rows.clear();
                for (MeetUser user : (ArrayList<MeetUser>) object) {
                    // A null name gives an empty start. Role and company are each added only when
                    // non-empty, so name N, role R and an empty company give "N · R".
                    StringBuilder row = new StringBuilder(user.getName() == null ? "" : user.getName());
                    if (user.getRole() != null && !user.getRole().isEmpty()) row.append(" · ").append(user.getRole());
                    if (user.getCompany() != null && !user.getCompany().isEmpty()) row.append(" · ").append(user.getCompany());
                    rows.add(row.toString());
                }
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored and the last rows stay.
            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void onPause() {
        // Removed before super so no updates arrive while paused; onResume subscribes again.
        repository.removeUserOnlineListener();
        super.onPause();
    }
}
