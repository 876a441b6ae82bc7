/*
 * Plain holder for one parsed match; its natural order puts earlier starts first.
 */
package com.galvavel.greatest11dream11.models;

/**
 * One match, as PostUtils reads it from a post. beanStartMillis is the start time in ms, and
 * beanStartTime its display text.
 */
public class PostBean implements Comparable<PostBean> {
    public String beanTitle;
    public String rawDetails;
    public String beanDate;
    public String beanTags;
    public String rawContent;
    public String beanTeamA;
    public String beanTeamB;
    public String beanMatchNo;
    public long beanStartMillis;
    public String beanStartTime;
    public String bannerImage;
    public String beanSport;
    public String beanResult;

    /**
     * Ascending by beanStartMillis.
     */
    @Override
    public int compareTo(PostBean other) {
        // Long.compare avoids the overflow a subtraction cast to int could hit. Starts of 1000 and
        // 2000 give a negative result, so the 1000 one sorts first, and equal starts compare as 0.
        return Long.compare(beanStartMillis, other.beanStartMillis);
    }
}
