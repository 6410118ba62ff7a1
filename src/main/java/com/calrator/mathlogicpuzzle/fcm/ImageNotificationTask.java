/*
 * Downloads an image on a background thread, then posts a notification showing that image that
 * opens the launcher activity. The context is held weakly, so if it has been collected by the time
 * the download ends, nothing is posted. Download failures yield a null bitmap instead of an
 * exception.
 */
package com.calrator.mathlogicpuzzle.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.calrator.mathlogicpuzzle.AndroidLauncher;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<Context> contextRef;
    private final String title;
    private final String text;
    private final String imageUrl;

    ImageNotificationTask(Context context, String title, String text, String imageUrl){
        // A weak reference lets the context be collected while the download runs; onPostExecute
        // checks for that.
        contextRef = new WeakReference<>(context);
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(this.imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            if (!AppConfig.Companion.isLiveEnvironment()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (!AppConfig.Companion.isLiveEnvironment()) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent(context, AndroidLauncher.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear other activities.
            // Request code 0 and FLAG_ONE_SHOT make the pending intent usable only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, /* Request code */
                    intent, PendingIntent.FLAG_ONE_SHOT);

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel ID comes from the same string resource the messaging service uses when
            // it creates the channel.
            String channelId = context.getString(R.string.default_notification_channel_id);

            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(context, channelId)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(this.title)
                    .setContentText(this.text)
                    .setSmallIcon(R.mipmap.ic_stat_basic_arithmetic_operators_svg)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

            if (notificationManager != null){
                // Fixed notification ID 0 means each new notification replaces the previous one
                // from this app.
                notificationManager.notify(0 /* ID of notification */, builder.build());
            }
        }
    }
}
