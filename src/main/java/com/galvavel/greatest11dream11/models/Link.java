/*
 * One feed link, its relation name and target address, filled by Gson.
 */
package com.galvavel.greatest11dream11.models;

public class Link {
    private String rel;
    private String href;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
