/*
 * Robolectric tests of MainActivity's pager, bottom navigation, tab extra, double back to exit,
 * and cleanup on destroy.
 */
package com.galvavel.greatest11dream11;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.galvavel.greatest11dream11.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomNavigationAndSwipingStayInStep() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pagerHome);
        BottomNavigationView nav = activity.findViewById(R.id.navigation);

        // The two controls must follow each other both ways: a nav click moves the pager, and a
        // page change selects the nav item.
        activity.findViewById(R.id.navigation_other).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
    }

    @Test
    public void tabExtraPicksThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", 1)).setup();
        ViewPager pager = controller.get().findViewById(R.id.pagerHome);
        assertEquals(1, pager.getCurrentItem());

        // A new intent to the running activity must also switch the page, not just the launching
        // one.
        controller.newIntent(new Intent().putExtra("tab", 0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only warns with a toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_tap_close), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This advances the main looper clock by half a second, still inside the two-second
        // window, so the second back press closes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyClearsTheCacheAndMarksInactive() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup marks the activity active.
        assertTrue(MainActivity.isActive);
        // A file is placed in the cache's images folder, which destroy must delete along with the
        // folder.
        File dir = new File(controller.get().getCacheDir(), "images");
        assertTrue(dir.mkdirs() && new File(dir, "a.png").createNewFile());

        // The activity goes through pause and stop first, as a real teardown would.
        controller.pause().stop().destroy();
        assertFalse(dir.exists());
        assertFalse(MainActivity.isActive);
    }
}
