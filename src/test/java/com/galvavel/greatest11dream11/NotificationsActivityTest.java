/*
 * Robolectric tests of NotificationsActivity: the list of notifications stored in Room, clearing
 * it from the menu, and the switch that mutes push for a chosen time. Rows are inserted straight
 * through AppController's DAO before launch, and PushPreferences is reset to push on in setUp.
 */
package com.galvavel.greatest11dream11;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvavel.greatest11dream11.activity.NotificationsActivity;
import com.galvavel.greatest11dream11.app.AppController;
import com.galvavel.greatest11dream11.helpers.PushPreferences;
import com.galvavel.greatest11dream11.room.NotEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.galvavel.greatest11dream11.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    private PushPreferences prefs;

    @Before
    public void setUp() {
        prefs = PushPreferences.getInstance(AppController.getInstance());
        // Push is turned on with no mute end, so the switch starts checked whatever an earlier
        // test stored.
        prefs.setPushMute(true, 0L);
    }

    private static void store(String title) {
        NotEntity entity = new NotEntity();
        entity.title = title;
        entity.body = title + " body";
        entity.imageUrl = "";
        // The insert runs on the test thread, which the store permits through main-thread queries.
        AppController.getInstance().getDatabase().insertNotification(entity);
    }

    private static RecyclerView list(NotificationsActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rvNotif);
        // Rows arrive through LiveData after a background query, so the helper polls for either
        // rows or the empty text.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.emptyTextView).isShown());
        list.measure(0, 0);
        // The list is laid out so rows have view holders to read.
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void listsStoredNotificationsNewestFirstAndClearEmptiesThem() throws Exception {
        store("First");
        store("Second");
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // Second was stored last yet appears at position 0, so the list shows newest first.
        assertEquals("Second", title.getText().toString());
        ImageView thumb = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        // An empty imageUrl shows the round launcher icon.
        assertEquals(R.mipmap.ic_launcher_round, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.emptyTextView).isShown());

        // Clearing through the menu toasts at once and shows the empty text after LiveData
        // delivers the empty list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_clear_notif));
        assertEquals("All Notification Cleared!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.findViewById(R.id.emptyTextView).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void switchOffAsksHowLongAndCancelTurnsItBackOn() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.swCompatNotification);
        assertTrue(toggle.isChecked());

        // Turning the switch off asks for a mute length in a dialog.
        toggle.setChecked(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_day)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's queued work before the stored state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isPushEnabled());
        // The preferences file is read through the context the prefs object holds, since that is
        // the one it stores through.
        Context context = ReflectionHelpers.getField(prefs, "context");
        long muteTime = context.getSharedPreferences("PushPreferences", Context.MODE_PRIVATE).getLong("mute_time", 0);
        // The one-day choice sets the mute end about 24 hours ahead, within five seconds.
        assertEquals(System.currentTimeMillis() + 24 * 3600_000L, muteTime, 5000);

        // Turning the switch on re-enables push at once.
        toggle.setChecked(true);
        assertTrue(prefs.isPushEnabled());
        // Turning it off again and pressing Cancel must put the switch back on and leave push
        // enabled.
        toggle.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertTrue(prefs.isPushEnabled());
    }

    @Test
    public void switchFollowsTheStoredStateOnResume() {
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        controller.pause();
        // The state is changed while paused, so only onResume can bring the switch in line.
        prefs.setPushMute(false, System.currentTimeMillis() + 3600_000L);
        controller.resume();
        assertFalse(((SwitchCompat) controller.get().findViewById(R.id.swCompatNotification)).isChecked());
    }
}
