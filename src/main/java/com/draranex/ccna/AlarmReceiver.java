/*
 * Posts a reminder when the user has not yet reached today's question target. On each broadcast it
 * compares today's answered count from PreferencesManager with the configured daily target, and if
 * the user is short it shows a high-importance notification with the number still missing. Tapping
 * the notification opens MainActivity.
 */
package com.draranex.ccna;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.draranex.ccna.data.preferences.PreferencesManager;
import com.draranex.ccna.presentation.view.main.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final long when = System.currentTimeMillis();
        Intent appIntent = new Intent(context, MainActivity.class);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent openIntent;
        // From Android 12 (S) a PendingIntent needs an explicit mutability flag, so FLAG_IMMUTABLE
        // is passed there, while earlier versions get FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            openIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        else
            openIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Nothing is posted once answered reaches the target; e.g. the default target 100 with 40
        // answered gives missed = 60.
        if(PreferencesManager.getDailyAnswered(context.getApplicationContext()) < PreferencesManager.getDailyConfigured(context.getApplicationContext())) {
            int missed = PreferencesManager.getDailyConfigured(context.getApplicationContext()) - PreferencesManager.getDailyAnswered(context.getApplicationContext());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O, and re-creating the same id on each alarm does
            // not add a duplicate channel.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String NOTIFICATION_CHANNEL_ID = "channel-01";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // This channel id must match the one created above, or on Android O and later the
            // notification is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                                                    .setSmallIcon(R.drawable.ic_notif)
                                                    .setContentTitle("PREGUNTAS DIARIAS")
                                                    .setContentText("Te quedan " + String.valueOf(missed) + " preguntas por responder");
            builder.setContentIntent(openIntent);
            // The fixed id 1 makes each alarm replace the previous reminder instead of stacking.
            notificationManager.notify(1, builder.build());
        }
    }
}
