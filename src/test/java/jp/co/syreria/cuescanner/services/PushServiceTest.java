/*
 * Tests PushService on its own, created through Robolectric.setupService, against the app's
 * NotificationManager and shared preferences. A message's data fields become a notification, whose
 * content intent is then opened in AppRun to check that NaviActivity shows the message in a
 * dialog. A message from one particular sender posts nothing, and a new token is saved as the
 * registration id.
 */
package jp.co.syreria.cuescanner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.syreria.cuescanner.AppRun;
import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * setupService also runs onCreate, so the service is ready for direct callbacks.
     */
    private final PushService service = Robolectric.setupService(PushService.class);

    /**
     * The title and text ride in the data fields gcm_message_title and gcm_message, and the from
     * field decides whether anything is posted.
     */
    private static RemoteMessage message(String from) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("from", from)
                .addData("gcm_message_title", "お知らせ").addData("gcm_message", "新しいアンケートがあります").build();
    }

    @Test
    public void deliveredMessageIsNotifiedAndOpensNaviWithTheMessageDialog() {
        service.onMessageReceived(message("1234567890"));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("お知らせ", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新しいアンケートがあります", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.cue_icon, notification.getSmallIcon().getResId());
        // The channel's id and name both come from string resources, so the channel must have been
        // created when the message was posted.
        assertEquals(app.getString(R.string.default_channel_id), notification.getChannelId());
        assertEquals(app.getString(R.string.default_channel_name),
                notifications.getNotificationChannel(notification.getChannelId()).getName());

        // The intent saved in the PendingIntent is what a tap on the notification would launch.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NaviActivity.class.getName(), open.getComponent().getClassName());
        // Starting the app from that intent must show the title and the text in a dialog.
        AppRun run = new AppRun(open);
        String screen = run.screen();
        assertTrue(screen, run.dialog() != null && screen.contains("お知らせ") && screen.contains("新しいアンケートがあります"));
    }

    @Test
    public void messageFromTheUnshownSenderPostsNothing() {
        // Unlike 1234567890 in the test above, a from of exactly this text posts no notification.
        service.onMessageReceived(message("[GCMのSenderId]"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAsRegistrationId() {
        service.onNewToken("token-1");
        // The token is stored in the preferences file registration_id, under the key of the same
        // name.
        assertEquals("token-1", app.getSharedPreferences("registration_id", Context.MODE_PRIVATE)
                .getString("registration_id", null));
    }
}
