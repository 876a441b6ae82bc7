/*
 * Turns off the shifting animation of a BottomNavigationView by setting its private
 * "mShiftingMode" field through reflection.
 */
package com.galvavel.greatest11dream11.helper;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class NavigationUtils {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {

        // Assumes the first child is the menu view, or the cast fails.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);

            // Re-applying each item's checked state makes the items refresh with the new mode.
            for (int i = 0; i < menuView.getChildCount(); i++) {

                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                item.setChecked(item.getItemData().isChecked());
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }
}
