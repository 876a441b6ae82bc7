/*
 * The feed's entry array; it stays null when the reply has none.
 */
package com.galvavel.greatest11dream11.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feed {
    @SerializedName("entry")
    public List<FeedEntry> entries;
}
