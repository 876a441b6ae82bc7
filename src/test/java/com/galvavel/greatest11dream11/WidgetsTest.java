/*
 * Checks the app's custom views: the font attribute on CustomTextView and CustomButton, the aspect
 * rule of ThumbImageView, and the BottomNavigationBehavior on MainActivity's navigation bar. The
 * text views and the thumbnail are built directly against the Robolectric application. The
 * behavior is instead taken from a set-up MainActivity, so the bar has a real height and a
 * CoordinatorLayout parent.
 */
package com.galvavel.greatest11dream11;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.helper.BottomNavigationBehavior;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.galvavel.greatest11dream11.widget.CustomButton;
import com.galvavel.greatest11dream11.widget.CustomTextView;
import com.galvavel.greatest11dream11.widget.ThumbImageView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void customFontAttributeTakesTheAssetFont() {
        Context context = RuntimeEnvironment.getApplication();
        CustomTextView bold = new CustomTextView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "bold").build());
        assertNotNull(AppUtils.loadTypeface(context, "bold.otf"));
        assertSame(AppUtils.loadTypeface(context, "bold.otf"), bold.getTypeface());
        // An unset attribute reads as 3, the light font, on a button.
        CustomButton button = new CustomButton(context, Robolectric.buildAttributeSet().build());
        assertSame(AppUtils.loadTypeface(context, "light.otf"), button.getTypeface());
    }

    @Test
    public void thumbnailHeightIsNineFifteenthsOfItsWidth() {
        ThumbImageView thumb = new ThumbImageView(RuntimeEnvironment.getApplication(), null);
        // The width is exactly 101 and the height is free. 101 * 9 / 15 = 60.6, and the expected
        // 60 shows the result is truncated, not rounded.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(101, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(60, thumb.getMeasuredHeight());
    }

    @Test
    public void bottomBarHidesOnScrollDownShowsOnUpAndKeepsSnackbarsAbove() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View nav = activity.findViewById(R.id.navigation);
        CoordinatorLayout root = (CoordinatorLayout) nav.getParent();
        BottomNavigationBehavior<View> behavior = (BottomNavigationBehavior<View>)
                ((CoordinatorLayout.LayoutParams) nav.getLayoutParams()).getBehavior();
        View list = activity.findViewById(R.id.rvMatches);
        // The bar must already be laid out, since its height is the hide limit.
        assertTrue(nav.getHeight() > 0);

        // Only vertical nested scrolls are taken up.
        assertTrue(behavior.onStartNestedScroll(root, nav, list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        assertFalse(behavior.onStartNestedScroll(root, nav, list, list, ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH));
        // A downward scroll moves the bar down by the same amount, so dy 10 gives translationY 10.
        behavior.onNestedPreScroll(root, nav, list, 0, 10, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(10f, nav.getTranslationY(), 0f);
        // A large downward scroll is clamped at the bar's height, fully hidden. A large upward
        // scroll is clamped back at 0, fully shown.
        behavior.onNestedPreScroll(root, nav, list, 0, 1000, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(nav.getHeight(), nav.getTranslationY(), 0f);
        behavior.onNestedPreScroll(root, nav, list, 0, -1000, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(0f, nav.getTranslationY(), 0f);

        // After show and an idle the snackbar sits in the CoordinatorLayout. The anchor is checked
        // after a measure pass of the root, by which point it must point at the navigation bar.
        Snackbar snackbar = Snackbar.make(root, "Saved", Snackbar.LENGTH_LONG);
        snackbar.show();
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        assertEquals(R.id.navigation, ((CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams()).getAnchorId());
    }
}
