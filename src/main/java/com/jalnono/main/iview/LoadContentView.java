package com.jalnono.main.iview;

import com.jalnono.eccore.interfaces.IBaseView;

/**
 * The container screen (LoadContentActivity): action bar and bottom banner around the hosted
 * screen.
 */
public interface LoadContentView extends IBaseView {
}
