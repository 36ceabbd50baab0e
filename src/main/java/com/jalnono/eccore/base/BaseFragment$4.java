/*
 * Runnable that shows a non-cancelable alert dialog titled with the app name, showing the given
 * message and one button whose only action is to dismiss the dialog.
 */
package com.jalnono.eccore.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalnono.ecstaticresources.R;

class BaseFragment$4 implements Runnable {
    BaseFragment$4(BaseFragment fragment, String message, String buttonText) {
        this.fragment = fragment;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        // Must run on the UI thread with the fragment attached, because getContext and
        // getResources are read when run executes, not when the object is built.
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(fragment.getResources().getString(R.string.app_name_title))
                .setMessage(message).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();
    }

    BaseFragment fragment;
    String message;
    String buttonText;
}
