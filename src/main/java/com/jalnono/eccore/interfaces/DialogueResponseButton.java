package com.jalnono.eccore.interfaces;

/**
 * OK button of an alert.
 */
public interface DialogueResponseButton {

    void onOK();
}
