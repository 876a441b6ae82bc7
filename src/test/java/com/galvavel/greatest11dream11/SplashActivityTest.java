/*
 * Checks SplashActivity's start-up under Robolectric's paused main looper, where idleFor moves the
 * clock on and runs the delayed work that falls due. Each test builds the splash from a launcher
 * intent. It then reads the next started activity and isFinishing to see whether the splash moved
 * on to MainActivity, stayed on the offline dialog or closed.
 */
package com.galvavel.greatest11dream11;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This is the intent a launcher sends, so the splash sees a launcher start.
     */
    private static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void onlineOpensMainAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCH).setup().get();
        // Nothing has started at 900 ms but MainActivity has by 1000 ms, so the delay lies after
        // 900 ms and no later than 1000 ms. The splash finishes itself once it hands over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsRetryExitDialogAndExitCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is made to read as offline before the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCH).setup().get();

        // The toast text must match exactly, trailing space included.
        assertEquals("Please Check your Internet Connection & Retry ", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Two seconds on, the dialog is still up and nothing has started, so no timed move to
        // MainActivity happens while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());

        // The negative button finishes the splash without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launcherRestartOnAnExistingTaskOpensNoSecondMain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, LAUNCH);
        // The flag is set before setup so that onCreate already sees it. A splash that is not its
        // task's root stands for a launcher tap on a running app, and it must finish without
        // opening a second MainActivity.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
