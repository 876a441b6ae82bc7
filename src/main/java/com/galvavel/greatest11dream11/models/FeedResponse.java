/*
 * Top-level Gson target; feed is null if the reply lacks that key.
 */
package com.galvavel.greatest11dream11.models;

/**
 * The blog's posts feed, {"feed": {...}} in Blogger's alt=json format.
 */
public class FeedResponse {
    public Feed feed;
}
