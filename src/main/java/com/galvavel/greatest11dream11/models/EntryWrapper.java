/*
 * Gson holder of one page's entry; getEntry is null when the JSON lacks it.
 */
package com.galvavel.greatest11dream11.models;

/**
 * One blog page, {"entry": {...}}.
 */
public class EntryWrapper {
    private FeedEntry entry;

    public FeedEntry getEntry() {
        return entry;
    }
}
