/*
 * Checks PostUtils, which turns one feed entry into a PostBean and picks team logos and sport
 * colours. Each parsing test builds a Blogger-style JSON entry as a string, lets Gson map it onto
 * FeedEntry and passes the result to toPostBean. The asserted fields therefore show how the title,
 * content, category and links of an entry are split into the bean.
 */
package com.galvavel.greatest11dream11;

import android.graphics.Color;

import com.galvavel.greatest11dream11.helper.DateFormats;
import com.galvavel.greatest11dream11.helper.PostUtils;
import com.galvavel.greatest11dream11.models.FeedEntry;
import com.galvavel.greatest11dream11.models.PostBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PostUtilsTest {

    /**
     * title, content and category are pasted raw into the JSON, so they must not hold quotes or
     * backslashes. category is the inner text of the category array, such as {"term":"Cricket"},
     * or "" for none. Both an alternate and a self link are given, and the tests expect rawDetails
     * to come from the self one.
     */
    private static PostBean post(String title, String content, String category) {
        String json = "{\"title\":{\"$t\":\"" + title + "\"},\"updated\":{\"$t\":\"2030-01-01\"},"
                + "\"content\":{\"$t\":\"" + content + "\"},\"category\":[" + category + "],"
                + "\"link\":[{\"rel\":\"alternate\",\"href\":\"http://a\"},{\"rel\":\"self\",\"href\":\"http://blog.example/1\"}]}";
        return PostUtils.toPostBean(new Gson().fromJson(json, FeedEntry.class));
    }

    @Test
    public void titleAndContentSplitIntoTheMatch() throws Exception {
        // The title splits on '|' into teams, match number and start, and the teams part splits on
        // "vs". The spaces around each piece are kept, so team A is "IND " and the match number is
        // " 1st T20 ". The start "20-03-2030 19:30" is read with apiDateFormat and shown again as
        // "Mar 20 | 07:30 PM". The content splits on '~' into banner, sport and result.
        PostBean bean = post("IND vs AUS | 1st T20 | 20-03-2030 19:30", "b.png~cricket~Won", "{\"term\":\"Cricket\"}");
        assertEquals("IND ", bean.beanTeamA);
        assertEquals(" AUS ", bean.beanTeamB);
        assertEquals(" 1st T20 ", bean.beanMatchNo);
        assertEquals(DateFormats.apiDateFormat.parse("20-03-2030 19:30").getTime(), bean.beanStartMillis);
        assertEquals("Mar 20 | 07:30 PM", bean.beanStartTime);
        assertEquals("b.png", bean.bannerImage);
        assertEquals("cricket", bean.beanSport);
        assertEquals("Won", bean.beanResult);
        assertEquals("Cricket", bean.beanTags);
        // The self link's http scheme comes back as https.
        assertEquals("https://blog.example/1", bean.rawDetails);
    }

    @Test
    public void malformedPartsLeaveTheirFieldsUnsetAndNoCategoryGivesABlankPost() {
        // With only two title parts the start is never parsed, so beanStartMillis stays 0. Content
        // without '~' yields only the banner and leaves beanSport null.
        PostBean bean = post("IND vs AUS | Final", "b.png", "{\"term\":\"Cricket\"}");
        assertEquals(" AUS ", bean.beanTeamB);
        assertEquals(" Final", bean.beanMatchNo);
        assertEquals(0L, bean.beanStartMillis);
        assertEquals("b.png", bean.bannerImage);
        assertNull(bean.beanSport);

        // An empty category array makes toPostBean give a bean with no title, even though the
        // title and content are well formed.
        assertNull(post("IND vs AUS | Final | 20-03-2030 19:30", "b~cricket~x", "").beanTitle);
    }

    @Test
    public void logosAndColoursFollowTheirRules() {
        // Team and sport are trimmed and compared without case, and women's codes such as "WI-W"
        // and "pk-w" map to the men's logos. An unknown cricket team gets the generic cricket logo
        // and a football team the football drawable. An unknown sport or an empty team gets the
        // launcher icon.
        assertEquals(R.drawable.windies, PostUtils.getTeamLogo("WI-W", "cricket"));
        assertEquals(R.drawable.pak, PostUtils.getTeamLogo(" pk-w ", " Cricket "));
        assertEquals(R.drawable.cricket_n, PostUtils.getTeamLogo("Nepal", "cricket"));
        assertEquals(R.drawable.football, PostUtils.getTeamLogo("Arsenal", "football"));
        assertEquals(R.mipmap.ic_launcher, PostUtils.getTeamLogo("IND", "hockey"));
        assertEquals(R.mipmap.ic_launcher, PostUtils.getTeamLogo("", "cricket"));
        // getSportColor trims its argument, and null falls back to #0E7681.
        assertEquals(Color.parseColor("#5DBCD2"), PostUtils.getSportColor(" NBA "));
        assertEquals(Color.parseColor("#0E7681"), PostUtils.getSportColor(null));
    }
}
