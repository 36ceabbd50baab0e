/*
 * Shows a titled AlertDialog list and reports the picked row's index to a Listener. newInstance
 * puts the title and a copy of the items into the arguments, and onCreateDialog reads them back.
 * The listener is held only in a field, so a recreated dialog has none until setListener is called
 * again.
 */
package com.jalnono.main.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list to pick one row from (e.g. the client of an account that has several). The
 * listener gets the position of the row picked, in the order the items were given.
 */
public class ListFragmentDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    private Listener listener;

    public interface Listener {
        void onListItemClick(int position);
    }

    public static ListFragmentDialog newInstance(String title, List<String> items) {
        ListFragmentDialog dialog = new ListFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Bundle stores only ArrayList, so the items are copied into one. Null items become an
        // empty list, which gives a dialog with a title and no rows.
        args.putStringArrayList(ARG_ITEMS, items != null ? new ArrayList<>(items) : new ArrayList<String>());
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
        ArrayList<String> items = getArguments() != null ? getArguments().getStringArrayList(ARG_ITEMS) : null;
        // Missing arguments give an empty list rather than a null passed to toArray.
        if (items == null) items = new ArrayList<>();
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs. Without a listener the
                        // click only closes it.
                        dialog.dismiss();
                        if (listener != null) listener.onListItemClick(which);
                    }
                })
                .create();
    }
}
