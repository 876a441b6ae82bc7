/*
 * Shows short toasts through the application context, from a string resource id or from text. It
 * does nothing when no AppController instance exists.
 */
package com.galvavel.greatest11dream11.helper;

import android.widget.Toast;

import com.galvavel.greatest11dream11.app.AppController;

public class ToastUtils {

    public static void showToast(final int msgId) {

        if (AppController.getInstance() != null) {
            Toast.makeText(AppController.getInstance(), msgId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(final String msg) {

        if (AppController.getInstance() != null) {
            Toast.makeText(AppController.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
