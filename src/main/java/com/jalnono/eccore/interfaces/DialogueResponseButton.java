package com.jalnono.eccore.interfaces;

/**
 * OK and cancel buttons of an alert.
 */
public interface DialogueResponseButton {

    void onOK();

    /**
     * The alert was dismissed without OK (alerts with only an OK button never call it).
     */
    void onCancel();
}
