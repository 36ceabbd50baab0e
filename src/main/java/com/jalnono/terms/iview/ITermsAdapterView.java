package com.jalnono.terms.iview;

/**
 * The terms list screen, told by its adapter the title of the event the terms belong to.
 */
public interface ITermsAdapterView {

    void refreshEventLabel(String title);
}
