/*
 * Shows and edits the note attached to one resource, in a dialog colored with the event's styles.
 * newInstance packs the resource type, resource id, event id and hasNotes flag into the arguments,
 * and onCreateView reads them back, loads any stored note from ORMNotes and wires the cancel and
 * send buttons. When offline, send writes to the local store with status "1" for a new note or "2"
 * for an edit. When online, it queues a POST or PUT through VolleyConnector with this fragment as
 * the listener. setListener must run before either button is clicked, because both click handlers
 * call refreshCallback directly.
 */
package com.jalnono.eccore.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.NotesService;

import java.util.Timer;
import java.util.TimerTask;

public class NoteFragment extends BaseDialogFragment implements VolleyResponseListener {


    String eventId;
    private CustomImageView cancel_btn;
    EditText messageInput;
    String resourceType;
    String resourceId;
    Note note;
    VolleyResponseListener responseListener;
    Context context;
    String userId;
    Boolean hasNotes;
    CustomImageView noteIcon;
    IUserRegistrationBack registrationCallback;
    IRefreshBack refreshCallback;

    /**
     * The argument keys written here must match the keys read back in onCreateView. Keeping the
     * values in the arguments Bundle lets them survive fragment recreation.
     */
    public static NoteFragment newInstance(String resourceType, String resourceId, String eventId, boolean hasNotes) {
        NoteFragment f = new NoteFragment();
        Bundle args = new Bundle();
        args.putString("resourceType", resourceType);
        args.putString("resourceId", resourceId);
        args.putString("eventId", eventId);
        args.putBoolean("hasNotes", hasNotes);
        f.setArguments(args);
        return f;
    }

    /**
     * When nothing is stored for this resource id and type, note stays null and the input keeps
     * its current text. A null note later sends a click down the create path rather than the edit
     * path.
     */
    private void refreshNotesText() {
        note = ORMNotes.getInstance(context).getNoteByResourceId(resourceId, resourceType);
        if (note != null) {
            messageInput.setText(note.getNote());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_notes, container, false);
        // The window resizes when the keyboard opens, so the input is not covered.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        resourceType = getArguments().getString("resourceType");
        resourceId = getArguments().getString("resourceId");
        eventId = getArguments().getString("eventId");
        hasNotes = getArguments().getBoolean("hasNotes");
        // This context is reused for the ORM lookups and the input method service in the send
        // handler.
        context = inflater.getContext();

        TextView notes_title = view.findViewById(R.id.notes_title);
        CustomImageView notes_fragment_cancel = view.findViewById(R.id.notes_fragment_cancel);
        CustomButtom notes_fragment_send = view.findViewById(R.id.notes_fragment_send);
        messageInput = view.findViewById(R.id.et_message);

        // The stroke layer set further down replaces this background.
        messageInput.setBackground(Styles.getInstance().getShapeColorEvent(eventId));

        messageInput.setHint(getString(R.string.message_hint_note));

        cancel_btn = view.findViewById(R.id.notes_fragment_cancel);

        notes_fragment_send.setColor(eventId, null);

        messageInput.setHintTextColor(Styles.getInstance().getPrimaryColor(eventId));


        noteIcon = view.findViewById(R.id.icon_addnotedialog);
        cancel_btn.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_clear_black_24dp), Styles.getInstance().getPrimaryColorAsString(eventId));

        notes_title.setTextColor(Styles.getInstance().getPrimaryColor(eventId));

        // hasNotes only picks the title and icon: true shows the read title with the added-note
        // icon, and false shows the plain notes title and note icon.
        if (hasNotes) {
            notes_title.setText(getString(R.string.notes_read));

            noteIcon.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_detail_note_added), Styles.getInstance().getPrimaryColorAsString(eventId));
        } else {
            notes_title.setText(getString(R.string.notes));
            noteIcon.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_note), Styles.getInstance().getPrimaryColorAsString(eventId));
        }

        // Both layers of the layered drawable are recolored: the bgnotes fill takes the primary
        // color, and the frame gets a stroke 1 pixel wide in that color. Only the frame layer is
        // then applied to the input.
        LayerDrawable edittextBackground = (LayerDrawable) getResources().getDrawable(R.drawable.bg_notes_leave_message);
        GradientDrawable gradientBgNotes = (GradientDrawable) edittextBackground.findDrawableByLayerId(R.id.bgnotes);
        gradientBgNotes.setColor(Styles.getInstance().getPrimaryColor(eventId));

        GradientDrawable gradientBgNotesStroke = (GradientDrawable) edittextBackground.findDrawableByLayerId(R.id.bgnotesframe);
        gradientBgNotesStroke.setStroke(1, Styles.getInstance().getPrimaryColor(eventId));
        messageInput.setBackground(gradientBgNotesStroke);
        // This must run after messageInput is bound, because it writes the stored text into it.
        refreshNotesText();


        // The fragment is kept in a field so the anonymous click listener can hand it to
        // NotesService as the response listener.
        responseListener = this;
        // userId falls back to an empty string when no user is stored or the user has no id.
        User user = ORMUser.getInstance(context).getUser();
        if (user != null && user.getId() != null)
            userId = user.getId();
        else
            userId = "";

        notes_fragment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCallback.onRefreshRequest();
                dismiss();
            }
        });

        notes_fragment_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);

                // Only space characters are stripped before the emptiness test. "   " counts as
                // empty, while "  a " becomes "a" and is sent unchanged, with its spaces.
                if (!messageInput.getText().toString().replace(" ", "").equals("")) {

                    AlertDialog.Builder alertbox = new AlertDialog.Builder(v.getContext());
                    alertbox.setView(R.layout.custom_note_confirmation_dialog);
                    alertbox.setCancelable(true);

                    final AlertDialog alertDialog = alertbox.create();
                    alertDialog.show();
                    // The confirmation closes after 1000 ms from the timer's thread, and cancel
                    // then ends that thread.
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        public void run() {
                            alertDialog.dismiss(); // when the task runs, close the dialog
                            t.cancel(); // also stop the timer thread
                        }
                    }, 1000); // the task runs after 1 second (1000 milliseconds)

                    // A null note means nothing is stored for this resource, so this is a create.
                    // Otherwise the loaded note is edited.
                    if (note == null) {
                        // no stored note yet: create one locally or via the service

                        if(!Utils.isOnline(v.getContext())) {
                            Note newNote = new Note(messageInput.getText().toString(), resourceType, resourceId);
                            // An offline create is stored with status "1" and closes the dialog at
                            // once. An online create queues the POST and leaves the dialog open
                            // until onResponse closes it.
                            newNote.setStatus("1");
                            ORMNotes.getInstance(v.getContext()).insertNote(newNote);
                            dismiss();
                        }else {
                            VolleyConnector.getInstance(v.getContext()).addToRequestQueue(NotesService.getPostRequest(v.getContext(), responseListener, messageInput.getText().toString(), resourceType, resourceId, registrationCallback));
                        }
                    } else {

                        if(!Utils.isOnline(v.getContext())) {
                            note.setNote(messageInput.getText().toString());
                            // An offline edit marks the note "2". An empty id sends it to
                            // insertNote instead of updateNote.
                            note.setStatus("2");
                            if (!note.getId().equals("")) {
                                ORMNotes.getInstance(v.getContext()).updateNote(note, "2");
                            } else {
                                ORMNotes.getInstance(v.getContext()).insertNote(note);
                            }
                        }else {
                            // The PUT is keyed by the loaded note's id, with the current input
                            // text as the new content.
                            VolleyConnector.getInstance(v.getContext()).addToRequestQueue(NotesService.getPutRequest(v.getContext(), responseListener, messageInput.getText().toString(), resourceType, resourceId, note.getId()));
                        }
                        // The edit path closes the dialog here, as does an offline create above. An
                        // online create closes in onResponse.
                        dismiss();
                    }
                } else {
                    // Blank input shows an alert and leaves the dialog open.
                    Utils.showAlert(getString(R.string.missing_note_content), context);
                }
                // A refresh is requested after every send click, whether the note was stored,
                // queued or rejected as blank.
                refreshCallback.onRefreshRequest();
            }
        });


        return view;
    }

    /**
     * A failure only hides the progress indicator. The dialog stays open and no refresh is
     * requested.
     */
    @Override
    public void onError(String msg) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object data, int requestId) {
        dismissProgress();
        // A returned Note with a non-null id reloads the text from the local store before the
        // dialog closes.
        if (data instanceof Note) {

            if (((Note) data).getId() != null) {
                refreshNotesText();
            }
        }
        // Unlike in the click handlers, the callback is checked for null before use here.
        if (refreshCallback != null) {
            refreshCallback.onRefreshRequest();
        }
        dismiss();
    }


    /**
     * This callback is used by the cancel button, the send button and onResponse.
     */
    public void setListener(IRefreshBack refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
