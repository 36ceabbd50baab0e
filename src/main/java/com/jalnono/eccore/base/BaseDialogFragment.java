/*
 * Gives dialog fragments one modal progress dialog: showProgress builds and shows it with a title,
 * message and Cancel button, closing any dialog still open first, and dismissProgress closes it
 * and drops the reference so the next show starts fresh.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;

/**
 * DialogFragment with the same progress dialog helpers as BaseFragment.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Only one dialog is tracked at a time; null means none is open.
     */
    private ProgressDialog mProgressDialog;

    public BaseDialogFragment() {
    }

    /**
     * Clearing the reference makes repeated calls no-ops.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Replaces any dialog already showing. Cancel clears every request in the shared Volley queue.
     */
    protected void showProgress(String message, String title) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }

        try {
            mProgressDialog = new ProgressDialog(getContext());
            // Back and outside touches do not close it, so the Cancel button is the only way the
            // user can stop waiting.
            mProgressDialog.setCancelable(false);

            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getContext().getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VolleyConnector.getInstance(getContext())
                                    .getRequestQueue()
                                    .cancelAll(new RequestQueue.RequestFilter() {

                                        @Override
                                        public boolean apply(Request<?> request) {
                                            // Answering true for each request makes the filter
                                            // match the whole queue, so requests started by other
                                            // screens are cancelled too.
                                            return true;
                                        }
                                    });

                            dialog.dismiss();
                        }
                    });

            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();

        } catch (Exception e) {
            // A failure while building or showing, such as a missing context once the fragment is
            // detached, is only logged, and no dialog appears.
            Utils.printMessage(e.getMessage());
        }
    }
}
