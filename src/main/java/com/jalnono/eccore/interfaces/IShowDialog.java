package com.jalnono.eccore.interfaces;

/**
 * Buttons of a two-button dialog.
 */
public interface IShowDialog {

    void OnCancelButton();

    void OnPositiveButton();
}
