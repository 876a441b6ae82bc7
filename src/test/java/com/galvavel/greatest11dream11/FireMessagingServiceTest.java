/*
 * Robolectric tests that feed data-only messages straight into
 * FireMessagingService.onMessageReceived. They check the notifications it posts through the shadow
 * NotificationManager, where a tap leads, what lands in the Room store, and how the mute settings
 * in PushPreferences gate it all. Notification ids start at 1 in a fresh test, so the n-th message
 * is read back as id n.
 */
package com.galvavel.greatest11dream11;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;

import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.activity.NotificationsActivity;
import com.galvavel.greatest11dream11.app.AppController;
import com.galvavel.greatest11dream11.firebase.FireMessagingService;
import com.galvavel.greatest11dream11.helpers.PushPreferences;
import com.galvavel.greatest11dream11.room.NotEntity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import blog.BlogServer;

import static com.galvavel.greatest11dream11.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FireMessagingServiceTest {

    private FireMessagingService service;
    private ShadowNotificationManager shown;
    private PushPreferences prefs;

    @Before
    public void setUp() {
        prefs = PushPreferences.getInstance(AppController.getInstance());
        // Push is turned on with no mute end, so every test starts unmuted whatever an earlier one
        // left in these preferences.
        prefs.setPushMute(true, 0L);
        service = Robolectric.setupService(FireMessagingService.class);
        shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The body is a package name because type 5 builds a store link from it; imageUrl is added
     * only when given.
     */
    private static RemoteMessage message(String type, String imageUrl) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Toss")
                .addData("body", "com.example.app")
                .addData("type", type);
        if (imageUrl != null) {
            builder.addData("imageUrl", imageUrl);
        }
        return builder.build();
    }

    private Intent tapIntent(int id) {
        // Returns the intent wrapped in the notification's PendingIntent, that is, what a tap
        // would start.
        return shadowOf(shown.getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessagesAreShownWithTheirTapTargetAndStored() throws Exception {
        // Types 1, 4, 5 and 6 become ids 1 to 4, each with its own tap target.
        for (String type : new String[]{"1", "4", "5", "6"}) {
            service.onMessageReceived(message(type, null));
        }
        assertEquals(4, shown.size());
        assertEquals("Toss", shown.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), tapIntent(1).getComponent().getClassName());
        assertEquals(0, tapIntent(1).getIntExtra("tab", -1));
        assertEquals(3, tapIntent(2).getIntExtra("tab", -1));
        // Type 5 turns the body into a market details link.
        assertEquals("market://details?id=com.example.app", tapIntent(3).getData().toString());
        assertEquals(NotificationsActivity.class.getName(), tapIntent(4).getComponent().getClassName());

        LiveData<List<NotEntity>> stored = AppController.getInstance().getDatabase().getAllNotifications();
        List<NotEntity> seen = new ArrayList<>();
        // LiveData only delivers to an observer, and Room runs the query off the test thread,
        // hence the observer plus waitFor.
        stored.observeForever(list -> {
            seen.clear();
            seen.addAll(list);
        });
        waitFor(() -> seen.size() == 4);
        // A message without imageUrl is stored with an empty one, not null.
        assertEquals("", seen.get(0).imageUrl);
    }

    @Test
    public void loadedImageShowsAsBigPictureAndAFailedOneAsPlain() throws Exception {
        // A local server gives one image that loads and one that fails; the load is asynchronous,
        // hence waitFor.
        BlogServer blog = BlogServer.start();
        try {
            service.onMessageReceived(message("1", blog.url() + "/images/banner.png"));
            waitFor(() -> shown.size() == 1);
            // The picture extra marks the big-picture style; after the failed image the
            // notification comes out plain.
            assertTrue(shown.getNotification(1).extras.containsKey(Notification.EXTRA_PICTURE));

            service.onMessageReceived(message("1", blog.url() + "/images/missing.png"));
            waitFor(() -> shown.size() == 2);
            assertFalse(shown.getNotification(2).extras.containsKey(Notification.EXTRA_PICTURE));
        } finally {
            blog.stop();
        }
    }

    @Test
    public void mutedDropsMessagesAndAnEndedMuteTurnsPushBackOn() {
        // Push is off with the mute ending an hour from now, so the message is dropped.
        prefs.setPushMute(false, System.currentTimeMillis() + 3600_000L);
        service.onMessageReceived(message("1", null));
        assertEquals(0, shown.size());

        // A mute that ended a second ago no longer blocks, and the service turns push back on.
        prefs.setPushMute(false, System.currentTimeMillis() - 1000L);
        service.onMessageReceived(message("1", null));
        assertEquals(1, shown.size());
        assertTrue(prefs.isPushEnabled());
    }

    @Test
    public void idsRunToNineHundredNinetyNineThenRoundToOne() {
        // A stored counter of 998 means the next ids are 999 and then 1, not 1000.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putInt("notifyId", 998).commit();
        service.onMessageReceived(message("1", null));
        service.onMessageReceived(message("1", null));
        assertNotNull(shown.getNotification(999));
        assertNotNull(shown.getNotification(1));
    }
}
