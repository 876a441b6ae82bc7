/*
 * Robolectric tests for ContainerActivity, each started through open with a type extra. They read
 * the toolbar title, the WebView's last requested address through its shadow, and the activity's
 * next started intent. Connectivity, WebView history and MainActivity.isActive are flipped to
 * steer the activity down each path.
 */
package com.galvavel.greatest11dream11;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvavel.greatest11dream11.activity.ContainerActivity;
import com.galvavel.greatest11dream11.activity.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /**
     * This is the start page expected for the quiz screen, and the page that retry must load once
     * the device is back online.
     */
    private static final String HOME = "https://134.win.qureka.com/";

    /**
     * setup runs create through resume, so the activity has already made its first load attempt
     * when this returns.
     */
    private ContainerActivity open(int type) {
        return Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void quizAndGamesLoadTheirPageUnderTheirTitle() {
        ContainerActivity quiz = open(ContainerActivity.TYPE_QUIZ);
        assertEquals("Play Quiz & Win Prize", ((TextView) quiz.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = quiz.findViewById(R.id.web_games_webview);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        // The spinner is still showing because the shadow WebView never reports a finished page.
        assertTrue(quiz.findViewById(R.id.spinProgress).isShown());
        // The banner container's first child must be the ad view the activity adds.
        assertTrue(((ViewGroup) quiz.findViewById(R.id.adaptive_banner_container)).getChildAt(0) instanceof AdView);

        ContainerActivity games = open(ContainerActivity.TYPE_GAMES);
        assertEquals("Play Games", ((TextView) games.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void recreatingKeepsOneScreen() {
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class,
                new Intent().putExtra("type", ContainerActivity.TYPE_GAMES)).setup().recreate();
        // A recreated activity must not stack a second screen over the restored one, and the title
        // must survive.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.containerFrame)).getChildCount());
        assertEquals("Play Games", ((TextView) controller.get().findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void offlineShowsErrorAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so connectivity can be restored in the second half.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network makes the activity treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ContainerActivity activity = open(ContainerActivity.TYPE_QUIZ);
        WebView web = activity.findViewById(R.id.web_games_webview);
        assertTrue(activity.findViewById(R.id.errorView).isShown());
        // Retrying while still offline must keep the error and load nothing, so the last loaded
        // address stays null.
        activity.findViewById(R.id.btnRetry).performClick();
        assertTrue(activity.findViewById(R.id.errorView).isShown());
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btnRetry).performClick();
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.spinProgress).isShown());
    }

    @Test
    public void adLinksGoToAnotherApp() {
        ContainerActivity activity = open(ContainerActivity.TYPE_QUIZ);
        WebView web = activity.findViewById(R.id.web_games_webview);
        // A true result means the WebView does not load the link itself. Here a link carrying
        // utm_source is handed to another app as an ACTION_VIEW of the same address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/?utm_source=x"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/?utm_source=x", view.getData().toString());
    }

    @Test
    public void backWalksHistoryThenLeavesReopeningMain() {
        // This marks MainActivity as not running, so leaving must start it. It is set explicitly
        // because the static keeps its value between tests.
        MainActivity.isActive = false;
        ContainerActivity activity = open(ContainerActivity.TYPE_GAMES);
        WebView web = activity.findViewById(R.id.web_games_webview);
        web.loadUrl("https://134.win.qureka.com/page2");
        ShadowWebView shadowWeb = shadowOf(web);
        // View has no public getter for its key listener, so the one the activity set on the
        // WebView is read from the view's internal listener holder.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history available, back is consumed, goes back exactly once and keeps the activity
        // open.
        shadowWeb.setCanGoBack(true);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back starts MainActivity and finishes.
        shadowWeb.setCanGoBack(false);
        keys.onKey(web, KeyEvent.KEYCODE_BACK, back);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowGoesBack() {
        // With MainActivity already running, the up arrow only finishes and starts nothing.
        MainActivity.isActive = true;
        ContainerActivity activity = open(ContainerActivity.TYPE_QUIZ);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
