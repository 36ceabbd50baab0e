/*
 * Callbacks a meeting presenter drives on its screen; because it extends IBaseView, a meeting
 * screen also sets up the action bar, list and banner.
 */
package com.jalnono.eccore.interfaces;

import android.view.View;

import com.jalnono.eccore.model.AudioLevel;
import com.opentok.android.Stream;

/**
 * Video meeting screens: publisher and subscriber views, camera and microphone.
 */
public interface IMeetView extends IBaseView {

    void onSessionConnected();

    void onError();

    void onPublisherViewReady(View publisherView);

    void onPublisherViewRemoved(View publisherView);

    void onSuscriberViewAdded(String suscriberId, View view, String streamId, int index, boolean hasVideo, boolean mute, boolean screenSharing);

    /**
     * Stream here is the OpenTok SDK type, not the app's model Stream.
     */
    void onSuscriberViewRemoved(View view, String streamId, Stream stream);

    /**
     * Takes the same arguments as onSuscriberViewAdded, plus audioOn.
     */
    void addVideoOnSuscriber(String suscriberId, View view, String streamId, int index, boolean hasVideo, boolean mute, boolean screenSharing, boolean audioOn);

    void recalculateLayout(int value);

    void onAudioFocusChanged(AudioLevel audioLevel);

    void onCameraError();

    void setCameraEnabled();

    /**
     * Overload that carries the wanted state; the other form takes none.
     */
    void setCameraEnabled(boolean enabled);

    void onCameraClick();

    void onAudioClick();
}
