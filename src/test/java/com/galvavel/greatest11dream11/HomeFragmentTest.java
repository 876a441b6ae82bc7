/*
 * Robolectric tests of the match list on MainActivity's first page, fed by a local BlogServer that
 * the app is pointed at before each launch. openHome waits until the fragment has either an
 * adapter or its error view, then lays the list out so rows have view holders to read. The tests
 * check row contents, ad rows, tap counting, retry after a failed load, filtering and the
 * countdown for a near match.
 */
package com.galvavel.greatest11dream11;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.adapter.MatchAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import blog.BlogServer;

import static com.galvavel.greatest11dream11.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BlogServer blog;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        blog = BlogServer.start();
        // pointAppAt is called after each start so the app's feed requests reach this server.
        blog.pointAppAt();
    }

    @After
    public void tearDown() {
        blog.stop();
    }

    private void openHome() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.rvMatches);
        // The feed arrives asynchronously, so both outcomes are polled for.
        waitFor(() -> list.getAdapter() != null || activity.findViewById(R.id.errorView).isShown());
        list.measure(0, 0);
        // A tall layout binds every row down to position 8, so findViewHolderForAdapterPosition
        // does not return null.
        list.layout(0, 0, 320, 4000);
    }

    private TextView text(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsUpcomingThenPastWithAdRowsLogosAndColours() throws Exception {
        openHome();
        MatchAdapter adapter = (MatchAdapter) list.getAdapter();
        // With the default posts there are nine rows, of which positions 1 and 8 are ad rows.
        assertEquals(9, adapter.getItemCount());
        assertEquals(R.layout.item_matches_adview, adapter.getItemViewType(1));
        assertEquals(R.layout.item_matches_adview, adapter.getItemViewType(8));
        // Team names and titles carry the padding spaces the adapter adds, so these compare
        // exactly.
        assertEquals("IND ", text(0, R.id.txtTeamName1).getText().toString());
        assertEquals(" AUS ", text(0, R.id.txtTeamName2).getText().toString());
        assertEquals("Mar 20 | 07:30 PM", text(0, R.id.txtMatchDate).getText().toString());
        assertEquals(" Game 1 ", text(3, R.id.txtGameTitle).getText().toString());
        assertEquals(" Match 3 ", text(5, R.id.txtGameTitle).getText().toString());
        assertEquals(" 3rd ODI ", text(7, R.id.txtGameTitle).getText().toString());
        ImageView logo1 = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgTeam1);
        ImageView logo2 = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgTeam2);
        // Logos come from drawables matching each team code.
        assertEquals(R.drawable.ind, shadowOf(logo1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.aus, shadowOf(logo2.getDrawable()).getCreatedFromResId());
        ColorDrawable bar = (ColorDrawable) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.viewLeft).getBackground();
        // The left bar of row 3 must carry exactly this colour.
        assertEquals(Color.parseColor("#5DBCD2"), bar.getColor());
    }

    @Test
    public void tappingAMatchCountsTowardTheInterstitial() throws Exception {
        openHome();
        // interstitialCounter is a private static, read by reflection before and after the tap.
        Field counter = MainActivity.class.getDeclaredField("interstitialCounter");
        counter.setAccessible(true);
        int before = counter.getInt(null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearScoreRoot).performClick();
        // The counter cycles modulo 3: from 2, a tap brings it back to 0.
        assertEquals((before + 1) % 3, counter.getInt(null));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // Stopping the server before launch makes the first load fail.
        blog.stop();
        openHome();
        assertTrue(activity.findViewById(R.id.errorView).isShown());

        blog = BlogServer.start();
        // A new server is started and pointed at. Retry must then show the spinner at once and
        // later the full nine rows.
        blog.pointAppAt();
        activity.findViewById(R.id.btnRetry).performClick();
        assertTrue(activity.findViewById(R.id.spinProgress).isShown());
        waitFor(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void filterKeepsOneSportAndEmptyQueryBringsAllBack() throws Exception {
        openHome();
        MatchAdapter adapter = (MatchAdapter) list.getAdapter();
        // Filtering runs asynchronously, so the count is polled. FOOTBALL leaves three rows, with
        // the ad row still at position 1.
        adapter.getFilter().filter("FOOTBALL");
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals(R.layout.item_matches_adview, adapter.getItemViewType(1));

        // An empty query restores all nine rows and the ad row at 8.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 9);
        assertEquals(R.layout.item_matches_adview, adapter.getItemViewType(8));
    }

    @Test
    public void matchWithinADayCountsDown() throws Exception {
        File posts = folder.newFolder("posts");
        // The start is three hours ahead, written in the title's date format, with seconds
        // dropped.
        String soon = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 3 * 3600_000L));
        Files.write(new File(posts, "01.txt").toPath(), ("title: IND vs PAK | Final | " + soon
                + "\nlabel: Cricket\ncontent: x~cricket~soon\n").getBytes());
        // The server is restarted on a folder holding only this post.
        blog.stop();
        blog = BlogServer.start(folder.getRoot());
        blog.pointAppAt();
        openHome();
        // Dropping seconds puts the start just under three hours away, so the countdown shows 02
        // hours.
        waitFor(() -> text(0, R.id.txtMatchDate).getText().toString().startsWith("⏱ 02h"));
    }
}
