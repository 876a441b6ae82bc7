/*
 * Stores a push switch and a mute end time in private SharedPreferences named PushPreferences.
 * setPushMute writes both values. isPushEnabled reads them, treats a missing switch as on, and
 * clears the mute once its time has passed.
 */
package com.galvavel.greatest11dream11.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
    /**
     * Created by the first getInstance call and reused afterwards, keeping the context that first
     * call passed.
     */
    private static PushPreferences instance;
    private Context context;
    private SharedPreferences prefs;

    public PushPreferences(Context context) {
        this.context = context;
    }

    public static PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }
        return instance;
    }

    public void setPushMute(boolean isPush, long mute_time) {
        prefs = context.getSharedPreferences("PushPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_push", isPush);
        // Example: setPushMute(false, t) stores t as the end time, while setPushMute(true, x)
        // stores 0 whatever x is.
        editor.putLong("mute_time", isPush ? 0 : mute_time);
        editor.apply();
    }

    public boolean isPushEnabled() {
        prefs = context.getSharedPreferences("PushPreferences", Context.MODE_PRIVATE);
        if (prefs.getBoolean("is_push", true)) {
            return true;
        }
        // The call that finds the mute has ended turns push back on and returns true.
        long muted_at = prefs.getLong("mute_time", 0);
        // Compared with currentTimeMillis, so mute_time must be an absolute epoch time in
        // milliseconds, not a duration.
        if (muted_at > System.currentTimeMillis()) {
            return false;
        }
        // Mute time has passed: switch push back on
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_push", true);
        editor.putLong("mute_time", 0);
        editor.apply();
        return true;
    }
}
