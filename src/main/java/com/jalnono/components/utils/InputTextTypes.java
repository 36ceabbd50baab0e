package com.jalnono.components.utils;

/**
 * Kind of text an input field takes: a masked password, digits only or plain text.
 */
public enum InputTextTypes {
    PASSWORD,
    NUMERIC,
    PLAINTEXT
}
