/*
 * Gson model of one post. Each Text unwraps its $t string and each Category its term, and any key
 * absent from the JSON leaves its field null.
 */
package com.galvavel.greatest11dream11.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A post or page: title, updated and content are {"$t": ...} objects, each category a
 * {"term": ...} object.
 */
public class FeedEntry {
    public Text title;
    public Text updated;
    public Text content;
    @SerializedName("category")
    public List<Category> categories;
    @SerializedName("link")
    public List<Link> links;

    public static class Text {
        @SerializedName("$t")
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Exposes term under getValue, so callers read categories and texts the same way.
     */
    public static class Category {
        private String term;

        public String getValue() {
            return term;
        }
    }
}
