/*
 * Declares what the in-call screen offers: hang-up, chat and users clicks, subscriber tiles and
 * their video and audio refreshes, and the unread-chat count.
 */
package com.jalnono.meet.mainscreen;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.jalnono.eccore.interfaces.IMeetView;

/**
 * View contract of the in-call screen.
 */
public interface MainScreenView extends IMeetView {

    void onHangClick();

    void onChatClick();

    void onUsersClick();

    void onChangeOrientation(int layout);

    CardView getCardView(String suscriberId, View view, int motives, String streamId, boolean hasVideo, boolean mute, boolean screenSharing);

    void refreshView(String suscriberId, String streamId, boolean hasVideo, boolean mute, int motives);

    void refreshAudioView(String suscriberId, String streamId, boolean mute);

    void refreshNumerMessages(int numberMessages);

    void getFirebaseMessagesNotRead();

    /**
     * MeetChatDialog calls this after each read stamp.
     */
    void refreshFirebaseMessagesNotRead();
}
