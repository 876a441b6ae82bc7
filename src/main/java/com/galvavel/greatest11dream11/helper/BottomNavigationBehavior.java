/*
 * Attaches to a bottom navigation view inside a CoordinatorLayout. The view slides out of sight as
 * content scrolls vertically, and any Snackbar is anchored on top of it instead of covering it.
 */
package com.galvavel.greatest11dream11.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.logging.Logger;

public class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private static final Logger logger = Logger.getLogger(BottomNavigationBehavior.class.getName());

    public BottomNavigationBehavior() {
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Anchors the snackbar to the navigation view's id with TOP gravity, so it sits just above the
     * bar. Layout params of any other type are left unchanged.
     */
    private void anchorSnackbar(View bottomNavigationView, Snackbar.SnackbarLayout snackbarLayout) {

        if (snackbarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.setAnchorId(bottomNavigationView.getId());
            params.anchorGravity = Gravity.TOP;
            params.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(params);
        }
    }

    /**
     * CoordinatorLayout calls this for each sibling, so the snackbar is repositioned as a side
     * effect of the check.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {

        if (dependency instanceof Snackbar.SnackbarLayout) {
            anchorSnackbar(child, (Snackbar.SnackbarLayout) dependency);
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {

        // Moves the view by the scroll delta, kept between 0 (fully shown) and its height (fully
        // hidden). Example: height 56, translation 50, dy 20 gives min(56, 70) = 56, hidden. Then
        // dy -80 gives max(0, -24) = 0, shown.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        child.setTranslationY(Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {

        // Accepting only vertical scrolls means the pre-scroll callback above never sees
        // horizontal movement.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
