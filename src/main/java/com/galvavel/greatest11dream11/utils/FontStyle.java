package com.galvavel.greatest11dream11.utils;

/**
 * Font styles, each tied to a fixed int from 0 to 5 that getValue returns.
 */
public enum FontStyle {

    NONE(0),
    MEDIUM_FONT(1),
    REGULAR_FONT(2),
    LIGHT_FONT(3),
    BOLD(4),
    ITALIC(5);

    private final int value;

    FontStyle(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
