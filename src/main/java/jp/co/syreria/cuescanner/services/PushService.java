/*
 * Handles Firebase Cloud Messaging callbacks: each new registration token is saved to private
 * shared preferences, and each incoming message not from the excluded sender is turned into a
 * status-bar notification that reopens the navigation activity with the message title and text as
 * extras. On Android O and later a high-importance channel is registered before posting, while
 * older versions get a vibration pattern instead. Every notification is posted with id 1, so a
 * newer push replaces the one already shown.
 */
package jp.co.syreria.cuescanner.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

public class PushService extends FirebaseMessagingService {
    private static final String TAG = PushService.class.getSimpleName();

    @Override
    public void onNewToken(final String token) {
        LogUtil.d(TAG, "#####PUSH#### Token received");
        super.onNewToken(token);
        // The token overwrites any earlier one stored under the same key.
        storeRegistrationId(token);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        LogUtil.d(TAG, "#####PUSH#### From: " + remoteMessage.getFrom());
        super.onMessageReceived(remoteMessage);
        // Messages from this sender are not shown as notifications
        if ("[GCMのSenderId]".equals(remoteMessage.getFrom())) {
            return;
        }
        LogUtil.i(this, "プッシュ通知を上部状態欄に表示開始 .... ");
        // If the data map lacks either key, get returns null and that null is what reaches the
        // intent extras and notification text.
        String dataTitle = "";
        String dataMess = "";

        Map<String, String> data = remoteMessage.getData();

        if (data != null) {
            if (!data.isEmpty()) {
                dataTitle = data.get("gcm_message_title");
                dataMess = data.get("gcm_message");
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent intent = new Intent(this, NaviActivity.class);
        // If the navigation activity is already in the task, the activities above it are cleared
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_title", dataTitle);
        intent.putExtra("message", dataMess);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent whose
        // extras are replaced by the latest message, so an older notification would open with the
        // newest title and text.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.cue_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push_icon))
                .setFullScreenIntent(pendingIntent, false)
                .setAutoCancel(true)
                .setContentTitle(dataTitle)
                .setContentText(dataMess);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This runs on every message; registering an existing channel id again leaves settings
            // the user has changed for that channel in place.
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_channel_id), getString(R.string.default_channel_name), importance);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setShowBadge(true);

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(getString(R.string.default_channel_id));
        } else {
            // The pattern waits 1000 ms, then vibrates for 1000 ms.
            builder.setVibrate(new long[]{1000L, 1000L});
        }
        notificationManager.notify(1, builder.build());
        LogUtil.i(this, "プッシュ通知を上部状態欄に表示完了。");

    }

    private void storeRegistrationId(String id) {
        SharedPreferences preference = getSharedPreferences("registration_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString("registration_id", id);
        // commit writes synchronously on the calling thread before returning.
        edit.commit();
    }
}
