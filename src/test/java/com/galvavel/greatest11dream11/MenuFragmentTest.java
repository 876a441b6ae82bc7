/*
 * Robolectric tests of the menu page, opened as MainActivity's tab 1. Each test clicks a button
 * and reads the intent it started, checking the target screen and extras. They also cover the
 * shared image handed out through the FileProvider and the choice between an installed app and its
 * web page.
 */
package com.galvavel.greatest11dream11;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvavel.greatest11dream11.activity.ContainerActivity;
import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.activity.NotificationsActivity;
import com.galvavel.greatest11dream11.activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Returns the next started intent, or null if the click started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void showsVersionAndOpensEachScreen() {
        assertEquals("Version: 1.1.5", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // Quiz and games both open ContainerActivity, told apart by type 1 and 2.
        Intent quiz = click(R.id.btn_play_quiz);
        assertEquals(ContainerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("type", -1));
        assertEquals(2, click(R.id.btn_play_game).getIntExtra("type", -1));
        assertEquals(NotificationsActivity.class.getName(), click(R.id.btn_notif).getComponent().getClassName());
        // Privacy policy and terms of use share one screen, chosen by the opt extra.
        Intent privacy = click(R.id.btn_privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy_policy", privacy.getStringExtra("opt"));
        assertEquals("terms_of_use", click(R.id.btn_terms_of_use).getStringExtra("opt"));
    }

    @Test
    public void shareSendsTheImageThroughTheProviderInAChooser() {
        // FileProvider keeps its roots in a static cache, which outlives each test's app here.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The share sheet is a chooser wrapping an ACTION_SEND with text and an image stream.
        Intent chooser = click(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Greatest11"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI maps the cached file through the app's provider authority and images
        // path.
        assertEquals("content://com.galvavel.greatest11dream11.provider/images/share_image.png", uri.toString());
        // The image must actually be written to the cache before sharing.
        assertTrue(new File(activity.getCacheDir(), "images/share_image.png").length() > 0);
    }

    @Test
    public void likeUsOpensTheFacebookAppOrElseThePage() {
        // Without the app installed, the button opens the page's web address.
        assertEquals("https://www.facebook.com/examplepage", click(R.id.btn_like_us).getData().toString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package the button checks for is installed, it opens the app's own page link
        // instead.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/100000000000000", click(R.id.btn_like_us).getData().toString());
    }
}
