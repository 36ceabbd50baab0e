/*
 * Shows the logged user's QR code. onCreateView sets the title and the user's name, picks the code
 * text from this event's stored attendee or else from the user, and renders it with ZXing's
 * BarcodeEncoder into a square bitmap. When there is no code or encoding fails, the image is
 * hidden and the no-code text shown instead.
 */
package com.jalnono.qrview.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * The logged user's QR code for the event (the attendee's qr_code, else the user's own qr), as
 * staff and exhibitors scan it. "from" tells who opened it (3 = the menu).
 */
public class QRFragment extends BaseFragment implements IMenuIconActionBar {

    /**
     * Width and height, in pixels, of the encoded bitmap.
     */
    private static final int QR_SIZE = 600;

    private String mEventId;
    private int from;

    public QRFragment() {
    }

    /**
     * Puts the event id and "from" in the arguments so they survive the fragment being recreated.
     */
    public static Fragment newInstance(String eventId, int from) {
        QRFragment fragment = new QRFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            from = getArguments().getInt("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr, container, false);
        ImageView qrImage = (ImageView) view.findViewById(R.id.qr_image);
        TextView qrName = (TextView) view.findViewById(R.id.qr_name);
        TextView qrNoCode = (TextView) view.findViewById(R.id.qr_no_code);

        ActionBar actionBar = getDefaultAcctionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            setTitle("qr", mEventId, actionBar, 1);
            setMenuIcon(actionBar, this);
        }
        setFirebaseAnalitycs(mEventId, "");

        // Stays null when no user is stored or neither code is present, which leads to the no-code
        // text.
        String code = null;
        User user = ORMUser.getInstance(getContext()).getUser();
        if (user != null) {
            String firstName = user.getFirst_name() != null ? user.getFirst_name() : "";
            String lastName = user.getLast_name() != null ? user.getLast_name() : "";
            // Empty parts become "" and trim drops the extra space.
            qrName.setText((firstName + " " + lastName).trim());
            Attendee attendee = ORMAttendee.getInstance(getContext()).getAttendeeInfoFromUserId(user.getId(), mEventId);
            // An empty attendee code counts as missing, so the user's own qr is used instead.
            if (attendee != null && attendee.getQr_code() != null && !attendee.getQr_code().isEmpty()) {
                code = attendee.getQr_code();
            } else if (user.getQr() != null && !user.getQr().isEmpty()) {
                code = user.getQr();
            }
        }

        Bitmap bitmap = null;
        if (code != null) {
            // Encoding errors are logged and leave bitmap null, so the screen falls back to the
            // no-code text instead of failing.
            try {
                bitmap = new BarcodeEncoder().encodeBitmap(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            } catch (Exception e) {
                Utils.printMessage(e.getMessage());
            }
        }
        if (bitmap != null) {
            qrImage.setImageBitmap(bitmap);
            qrImage.setVisibility(View.VISIBLE);
            qrNoCode.setVisibility(View.GONE);
        } else {
            qrImage.setVisibility(View.GONE);
            qrNoCode.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onMenuClicked() {
        // Opens the main menu from the menu icon.
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
