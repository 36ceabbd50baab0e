package com.jalnono.meet.homescreen;

import com.jalnono.eccore.interfaces.IBaseView;
import com.jalnono.eccore.model.VideoCall;

/**
 * View contract of the meet's lobby: the call's title and buttons, the full-room banner (joining
 * blocked) and the connection-error banner.
 */
public interface HomeScreenView extends IBaseView {

    void initViews(VideoCall videoCall);

    void showFullRoomBanner();

    void HideFullRoomBanner();

    void showErrorBanner();

    void hideErrorBanner();
}
