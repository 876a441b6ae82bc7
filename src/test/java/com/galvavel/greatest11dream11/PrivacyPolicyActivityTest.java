/*
 * Drives PrivacyPolicyActivity against the loopback BlogServer, which setUp starts and wires into
 * the app's Retrofit before each test and tearDown stops. open() builds the activity from an
 * intent and waits until spinProgress is hidden, meaning the page load has finished or failed.
 * text() then reads tv_giveaway. The tests check which page the "opt" extra chooses, and the error
 * and retry path when the server is down.
 */
package com.galvavel.greatest11dream11;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.galvavel.greatest11dream11.activity.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blog.BlogServer;

import static com.galvavel.greatest11dream11.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    private BlogServer blog;

    @Before
    public void setUp() throws Exception {
        // pointAppAt must follow start, because it reads the port of the running server.
        blog = BlogServer.start();
        blog.pointAppAt();
    }

    @After
    public void tearDown() {
        blog.stop();
    }

    private PrivacyPolicyActivity open(Intent intent) throws InterruptedException {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The page loads off the main thread, so waitFor idles the main looper until the spinner
        // is gone.
        waitFor(() -> !activity.findViewById(R.id.spinProgress).isShown());
        return activity;
    }

    private static String text(PrivacyPolicyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_giveaway)).getText().toString();
    }

    @Test
    public void optPicksThePage() throws Exception {
        PrivacyPolicyActivity privacy = open(new Intent().putExtra("opt", "privacy_policy"));
        assertTrue(text(privacy).startsWith("Privacy Policy"));
        TextView view = privacy.findViewById(R.id.tv_giveaway);
        Spanned html = (Spanned) view.getText();
        // The page HTML is rendered as a Spanned: its one image becomes an ImageSpan and its
        // mailto link a URLSpan, which LinkMovementMethod makes clickable.
        assertEquals(1, html.getSpans(0, html.length(), ImageSpan.class).length);
        assertEquals("mailto:support@example.com", html.getSpans(0, html.length(), URLSpan.class)[0].getURL());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);

        assertTrue(text(open(new Intent().putExtra("opt", "gl_guide_greatest11"))).startsWith("How to Use the App"));
        assertTrue(text(open(new Intent().putExtra("opt", "terms_of_use"))).startsWith("Terms of Use"));
        // With no "opt" extra the terms of use page is shown.
        assertTrue(text(open(new Intent())).startsWith("Terms of Use"));
    }

    @Test
    public void failedLoadShowsErrorAndRetryChecksTheConnection() throws Exception {
        // Stopping the server before the load makes it fail, so the error view shows instead of
        // the page.
        blog.stop();
        PrivacyPolicyActivity activity = open(new Intent().putExtra("opt", "privacy_policy"));
        assertTrue(activity.findViewById(R.id.errorViewWeb).isShown());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Null active network info reads as offline, and Retry then leaves the error view up. The
        // saved info restores the connection afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnRetry).performClick();
        assertTrue(activity.findViewById(R.id.errorViewWeb).isShown());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A restarted server listens on a new port, so the app is pointed at it again before
        // Retry. Reassigning blog lets tearDown stop this server.
        blog = BlogServer.start();
        blog.pointAppAt();
        activity.findViewById(R.id.btnRetry).performClick();
        // Retry hides the error view at once, before the reload completes, so the page text is
        // awaited separately.
        assertFalse(activity.findViewById(R.id.errorViewWeb).isShown());
        waitFor(() -> text(activity).startsWith("Privacy Policy"));
    }
}
