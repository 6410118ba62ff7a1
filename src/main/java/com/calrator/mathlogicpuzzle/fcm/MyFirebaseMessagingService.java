/*
 * Receives Firebase Cloud Messaging callbacks, turning data messages into image notifications
 * built by ImageNotificationTask. Notifications are built only while the launcher activity is not
 * resumed. On Android 8.0 and later the default channel is created when the service starts. Each
 * token refresh subscribes to a topic built from the package name and environment.
 */
package com.calrator.mathlogicpuzzle.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.calrator.mathlogicpuzzle.AndroidLauncher;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Handles received Firebase messages; data messages are shown as image notifications
 * while the launcher is not resumed.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Creates the default notification channel (Android 8.0 and later).
     */
    private void createNotificationChannel() {
        // Channel ID and title come from string resources, and default importance applies to every
        // notification on this channel.
        NotificationChannel channel = new NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.channel_human_readable_title),
                NotificationManager.IMPORTANCE_DEFAULT);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }

    private void showNotification(String title, String description, String imageUrl) {
        // AsyncTask.execute must be called on the main thread, which is why callers post this
        // method to the main looper.
        new ImageNotificationTask(getApplicationContext(),title,description,imageUrl).execute();
    }

    private void subscribeToTopic(String token) {
        // Example topic shape: package name, then ".android.", then the environment's topic name;
        // the token plays no part in it.
        String topic = getApplicationContext().getPackageName() + ".android." + AppConfig.environment.getTopicName();
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            logDebug("Message data payload: " + remoteMessage.getData());
            // Missing keys yield null values, which are passed on to the notification as they are.
            String title = remoteMessage.getData().get("content_title");
            String description = remoteMessage.getData().get("content_text");
            String image = remoteMessage.getData().get("image_url");
            // When the launcher is resumed, the data message is logged but no notification is
            // shown.
            if (!AndroidLauncher.isResumed) {
                new Handler(getMainLooper()).post(() -> showNotification(title, description, image));
            }
            this.onMessageHandled();
        }
        // Notification payloads are only logged here, never shown by this method.
        if (remoteMessage.getNotification() != null) {
            logDebug( "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void logDebug(String msg) {
        if (!AppConfig.Companion.isLiveEnvironment())
            Log.d(TAG, msg);
    }

    private void onMessageHandled() {
        // Intentionally empty hook after a data message was handled.
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        logDebug("Refreshed token: " + token);
        // Every refresh resubscribes to the same topic, since it is derived only from the package
        // and environment.
        subscribeToTopic(token);
    }
}
