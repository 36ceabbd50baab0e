package com.jalnono.components.utils;

/**
 * Which extras an input field shows, for its padding: the show-text toggle (VISIBILITY) and the
 * floating hint (HINT), each on or off.
 */
public enum InputTextElementsVisibility {
    VISIBILITY_ON_HINT_ON,
    VISIBILITY_ON_HINT_OFF,
    VISIBILITY_OFF_HINT_ON,
    VISIBILITY_OFF_HINT_OFF
}
