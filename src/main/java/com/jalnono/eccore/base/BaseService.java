package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;

/**
 * Base of the services: the alerts they show when the user has to log in or be an attendee, and
 * the progress dialog of a favourite change.
 */
public class BaseService {

    /**
     * Shown while a favourite is being changed; closed when the server answers.
     */
    protected static ProgressDialog progressFavoriteDialog;

    /**
     * The "log in" alert. Its login button hands over to the callback; without a callback the
     * message is shown with an OK button only.
     */
    public static void showAlertUserLogged(String message, IUserRegistrationBack callback, Context context) {
        if (context == null) {
            return;
        }
        if (callback != null) {
            Utils.showAlertUserLogged(message, callback, context);
        } else {
            Utils.showAlert(message, context);
        }
    }

    /**
     * The user is logged but is not an attendee of the event.
     */
    public static void showAlertNotAttendee(Context context) {
        if (context == null) {
            return;
        }
        Utils.showAlert(context.getString(R.string.user_attendance_required), context);
    }

    /**
     * Closes the favourite progress dialog; nothing happens when none is showing.
     */
    public static void dismissProgressFavoriteDialog() {
        if (progressFavoriteDialog != null) {
            try {
                if (progressFavoriteDialog.isShowing()) {
                    progressFavoriteDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                // the window it belonged to is already gone
                Utils.printMessage(ex.getMessage());
            }
            progressFavoriteDialog = null;
        }
    }
}
