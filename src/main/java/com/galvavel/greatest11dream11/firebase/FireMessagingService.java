/*
 * Turns incoming push messages into notifications when the user has push enabled, and saves each
 * data message to the local database. onMessageReceived passes the data payload to handleData.
 * handleData reads title, body, imageUrl and type, and loads the image first when there is a URL.
 * It then calls showNotification, which picks the tap target from type and posts the notification.
 * Every notification takes a new id from nextNotificationId, which is kept in default shared
 * preferences. That id is used both as the PendingIntent request code and as the notify id.
 */
package com.galvavel.greatest11dream11.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.activity.MainActivity;
import com.galvavel.greatest11dream11.activity.NotificationsActivity;
import com.galvavel.greatest11dream11.app.AppController;
import com.galvavel.greatest11dream11.helpers.BitmapLoadTask;
import com.galvavel.greatest11dream11.helpers.PushPreferences;
import com.galvavel.greatest11dream11.room.NotEntity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireMessagingService extends FirebaseMessagingService {

    /**
     * Codes compared with the payload's "type" value: "1" to "4" open MainActivity on tabs 0 to 3,
     * "5" opens a store page and "6" opens NotificationsActivity. Any other value, including null,
     * opens MainActivity with no "tab" extra.
     */
    private String typeTabZero = "1";
    private String typeTabOne = "2";
    private String typeTabTwo = "3";
    private String typeTabThree = "4";
    private String typeMarket = "5";
    private String typeNotifications = "6";

    @Override
    public void onNewToken(String token) {
    }

    private void showNotification(String title, String details, Bitmap bitmap, String type) {

        Intent mIntent = null;

        if (typeMarket.equals(type)) {
            // For the store type, the message body is used as the app id in the market URI, not
            // shown as text only.
            Uri uri = Uri.parse("market://details?id=" + details);
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
        } else if (typeNotifications.equals(type)) {
            mIntent = new Intent(FireMessagingService.this, NotificationsActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            mIntent = new Intent(FireMessagingService.this, MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (typeTabTwo.equals(type)) {
                mIntent.putExtra("tab", 2);
            } else if (typeTabOne.equals(type)) {
                mIntent.putExtra("tab", 1);
            } else if (typeTabZero.equals(type)) {
                mIntent.putExtra("tab", 0);
            } else if (typeTabThree.equals(type)) {
                mIntent.putExtra("tab", 3);
            }
        }

        // A fresh request code keeps each PendingIntent separate. With FLAG_UPDATE_CURRENT, a
        // shared code would let a newer notification overwrite the extras of an older one.
        int requestID = nextNotificationId();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_notif_icon)
                .setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(details)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // With an image, the expanded view shows the picture and repeats the body as its summary.
        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(details));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Creating a channel id that already exists does
        // not reset the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Status App",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(requestID, notificationBuilder.build());
    }

    private void handleData(Map<String, String> data) {

        String title = data.get("title");
        String body = data.get("body");
        String imageUrl = data.get("imageUrl");
        String type = data.get("type");

        // The image loads asynchronously, so the notification appears later from a listener
        // callback, while the database insert below runs at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            new BitmapLoadTask(new BitmapLoadTask.Listener() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        showNotification(title, body, bitmap, type);
                    }
                }

                @Override
                public void onError() {
                    showNotification(title, body, null, type);
                }
            }).execute(imageUrl);
        } else {
            showNotification(title, body, null, type);
        }

        // The record is stored whatever the image load does. A null imageUrl is saved as an empty
        // string, and type is not saved.
        NotEntity mNotification = new NotEntity();
        mNotification.body = body;
        mNotification.imageUrl = imageUrl == null ? "" : imageUrl;
        mNotification.title = title;

        AppController.getInstance().getDatabase().insertNotification(mNotification);
    }

    // Cycles notification ids through 1..999, persisted across launches
    private int nextNotificationId() {
        // Example: stored 999 resets to 0, is incremented to 1, and 1 is both saved and returned.
        // Stored 5 gives 6.
        int id = PreferenceManager.getDefaultSharedPreferences(this).getInt("notifyId", 0);
        if (id == 999) {
            id = 0;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("notifyId", ++id).commit();
        return id;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        PushPreferences mPushPreferences = PushPreferences.getInstance(getApplicationContext());

        // When push is disabled, the message is dropped entirely, so it gets neither a
        // notification nor a database record.
        if (mPushPreferences.isPushEnabled()) {

            // Only messages with a data payload are handled here.
            if (remoteMessage.getData().size() > 0) {
                handleData(remoteMessage.getData());
            }

            remoteMessage.getNotification();
        }
    }
}
