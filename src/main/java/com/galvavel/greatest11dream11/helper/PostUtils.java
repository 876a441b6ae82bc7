/*
 * Turns feed entries into PostBean match posts and maps sports and teams to colours and drawables.
 * toPostList builds each bean with toPostBean, splits the beans into upcoming and past by start
 * time, and orders them. toPostBean fills the bean from the entry: parseSelfLink sets the link,
 * parseTeams reads the title, and parseDetails reads the content. Each parser catches its own
 * exceptions, so a malformed part leaves only its own fields unset.
 */
package com.galvavel.greatest11dream11.helper;

import android.graphics.Color;
import android.text.TextUtils;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.models.Feed;
import com.galvavel.greatest11dream11.models.FeedEntry;
import com.galvavel.greatest11dream11.models.Link;
import com.galvavel.greatest11dream11.models.PostBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PostUtils {

    /**
     * Trims the sport and matches it case-insensitively: cricket, football and nba each have a
     * colour. Unknown, empty and null sports get "#0E7681". The variable is reused to hold the hex
     * string before it is parsed.
     */
    public static int getSportColor(String sport) {

        String sportName = "";

        if (!TextUtils.isEmpty(sport)) {

            sportName = sport.trim();

            if ("cricket".equalsIgnoreCase(sportName)) {
                sportName = "#ffffff";
            } else if ("football".equalsIgnoreCase(sportName)) {
                sportName = "#9FBD5B";
            } else if ("nba".equalsIgnoreCase(sportName)) {
                sportName = "#5DBCD2";
            } else {
                sportName = "#0E7681";
            }
        } else {
            sportName = "#0E7681";
        }

        return Color.parseColor(sportName);
    }

    /**
     * Falls back to the launcher icon when team or sport is empty or the sport is unknown. For
     * cricket the fallback is cricket_n. Matching is case-insensitive on trimmed values, and
     * checks run top to bottom, so earlier prefix checks win. Example: " Ind-W " with "Cricket"
     * trims to "Ind-W", starts with "ind", and gives R.drawable.ind.
     */
    public static int getTeamLogo(String team, String sport) {

        int drawable = R.mipmap.ic_launcher;

        if (TextUtils.isEmpty(team) || TextUtils.isEmpty(sport)) {
            return drawable;
        }

        String sportName = sport.trim();

        String teamName = team.trim();

        if ("cricket".equalsIgnoreCase(sportName)) {

            drawable = R.drawable.cricket_n;

            if (teamName.toLowerCase().startsWith("ind")) {
                drawable = R.drawable.ind;
            } else if (teamName.toLowerCase().startsWith("afg")) {
                drawable = R.drawable.afg;
            } else if (teamName.toLowerCase().startsWith("aus")) {
                drawable = R.drawable.aus;
            } else if (teamName.toLowerCase().startsWith("ban")) {
                drawable = R.drawable.ban;
            } else if (teamName.toLowerCase().startsWith("eng")) {
                drawable = R.drawable.eng;
            } else if (teamName.toLowerCase().startsWith("ire")) {
                drawable = R.drawable.ire;
            } else if (teamName.toLowerCase().startsWith("pak") || teamName.equalsIgnoreCase("pk-w")) {
                drawable = R.drawable.pak;
            } else if (teamName.equalsIgnoreCase("skn")) {
                drawable = R.drawable.skn;
            } else if (teamName.equalsIgnoreCase("bar")) {
                drawable = R.drawable.bar;
            } else if (teamName.equalsIgnoreCase("jam")) {
                drawable = R.drawable.jam;
            } else if (teamName.equalsIgnoreCase("guy")) {
                drawable = R.drawable.guy;
            } else if (teamName.equalsIgnoreCase("slz")) {
                drawable = R.drawable.slz;
            } else if (teamName.equalsIgnoreCase("tkr")) {
                drawable = R.drawable.tkr;
            } else if (teamName.equalsIgnoreCase("nz") || teamName.equalsIgnoreCase("nz-w") || teamName.toLowerCase().startsWith("new zealand")) {
                drawable = R.drawable.nz;
            } else if (teamName.equalsIgnoreCase("sa") || teamName.equalsIgnoreCase("sa-w") || teamName.toLowerCase().startsWith("south africa")) {
                drawable = R.drawable.sa;
            } else if (teamName.equalsIgnoreCase("sl") || teamName.equalsIgnoreCase("sl-w") || teamName.toLowerCase().startsWith("sri lanka")) {
                drawable = R.drawable.sl;
            } else if (teamName.equalsIgnoreCase("uae") || teamName.equalsIgnoreCase("uae-w")) {
                drawable = R.drawable.uae;
            } else if (teamName.toLowerCase().startsWith("wi") || teamName.equalsIgnoreCase("wi-w")) {
                drawable = R.drawable.windies;
            } else if (teamName.toLowerCase().startsWith("zim")) {
                drawable = R.drawable.zim;
            } else if (teamName.equalsIgnoreCase("srh")) {
                drawable = R.drawable.srh;
            } else if (teamName.equalsIgnoreCase("rcb")) {
                drawable = R.drawable.rcb;
            } else if (teamName.equalsIgnoreCase("mi") || teamName.toLowerCase().startsWith("mumbai")) {
                drawable = R.drawable.mi;
            } else if (teamName.equalsIgnoreCase("kxip")) {
                drawable = R.drawable.kxip;
            } else if (teamName.equalsIgnoreCase("kkr")) {
                drawable = R.drawable.kkr;
            } else if (teamName.equalsIgnoreCase("dc") || teamName.toLowerCase().startsWith("delhi")) {
                drawable = R.drawable.dc;
            } else if (teamName.equalsIgnoreCase("csk") || teamName.toLowerCase().startsWith("chennai")) {
                drawable = R.drawable.csk;
            } else if (teamName.equalsIgnoreCase("rr") || teamName.toLowerCase().startsWith("rajasthan")) {
                drawable = R.drawable.rr;
            }
        } else if ("football".equalsIgnoreCase(sportName)) {
            drawable = R.drawable.football;
        } else if ("nba".equalsIgnoreCase(sportName)) {
            drawable = R.drawable.nba;
        } else if ("kabaddi".equalsIgnoreCase(sportName)) {
            drawable = R.drawable.kabaddi_n;
        }

        return drawable;
    }

    /**
     * Any exception outside the inner parsers, such as an empty categories list, discards the bean
     * and returns a new empty one.
     */
    public static PostBean toPostBean(FeedEntry feedEntry) {
        PostBean postBean;

        try {
            postBean = new PostBean();
            postBean.beanTitle = feedEntry.title.getValue();

            parseSelfLink(feedEntry, postBean);

            postBean.beanDate = feedEntry.updated.getValue();
            postBean.beanTags = feedEntry.categories.get(0).getValue();

            postBean.rawContent = feedEntry.content.getValue();
            parseTeams(postBean);
            parseDetails(postBean);

        } catch (Exception exp) {
            exp.printStackTrace();
            postBean = new PostBean();
        }

        return postBean;
    }

    // Upcoming matches first (ascending), then past matches (most recent first)
    public static List<PostBean> toPostList(Feed feed) {

        List<PostBean> listPending = new ArrayList<>();
        List<PostBean> listPast = new ArrayList<>();

        for (FeedEntry feedEntry : feed.entries) {

            PostBean postBean = toPostBean(feedEntry);

            // An entry whose start time failed to parse keeps 0 and is treated as past.
            if (postBean.beanStartMillis > System.currentTimeMillis()) {
                listPending.add(postBean);
            } else {
                listPast.add(postBean);
            }
        }

        // Sorting uses PostBean's natural ordering. Reversing the sorted past list puts the latest
        // first.
        if (listPending.size() > 1) {
            Collections.sort(listPending);
        }
        Collections.sort(listPast);
        Collections.reverse(listPast);

        listPending.addAll(listPast);

        return listPending;
    }

    // Title format: "<teamA> vs <teamB> | <match no> | <dd-MM-yyyy HH:mm>"
    private static void parseTeams(PostBean post) {
        try {
            // Example: "IND vs AUS | 12th Match | <time>" gives team A "IND " and team B " AUS ",
            // with spaces kept. The match number also keeps its spaces, and only the time is
            // trimmed before parsing.
            String[] items = post.beanTitle.split("\\|");

            String[] teams = items[0].split("(?i)vs");
            post.beanTeamA = teams[0];
            post.beanTeamB = teams[1];

            post.beanMatchNo = items[1];

            String startTime = items[2];
            Date mDate = DateFormats.apiDateFormat.parse(startTime.trim());

            post.beanStartMillis = mDate.getTime();
            post.beanStartTime = DateFormats.displayDateFormat.format(mDate.getTime());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private static void parseSelfLink(FeedEntry feedEntry, PostBean postBean) {

        try {
            for (Link link : feedEntry.links) {
                // Only the first link with rel "self" is used.
                if (link.getRel().equals("self")) {
                    String url = link.getHref();
                    postBean.rawDetails = toHttps(url);
                    break;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Replaces every "http:" substring. An https URL is unchanged because it does not contain
     * "http:". The url must be non-null.
     */
    public static String toHttps(String url) {
        if (url.contains("http:")) {
            url = url.replace("http:", "https:");
        }
        return url;
    }

    // Content format: "<banner image>~<sport>~<result>"
    private static void parseDetails(PostBean postBean) {

        try {
            // Fields past what the content holds throw ArrayIndexOutOfBounds. Fields already set
            // keep their values.
            String[] details = postBean.rawContent.split("\\~");

            postBean.bannerImage = details[0].split("(?i)~")[0];
            postBean.beanSport = details[1];
            postBean.beanResult = details[2];

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
