/*
 * Posts one notification whose sound and vibration follow the switches read from API_Handler:
 * VIBRATION turns on a pattern, SOUND turns on sound, and DEFSOUND picks the bundled "birds" sound
 * over the system notification sound. On Android O and later, sound and vibration go on a
 * notification channel whose id comes from API_Handler.getNOTIFYID; below O they go on a
 * NotificationCompat builder that also groups the notification and opens Kalender_anmeldungen when
 * tapped. A call with a notificationID that is already showing replaces that notification.
 */
package com.example.heikoschffel.test;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class Notification_Handler {
    public void addNotification(Context context, String header, String message, int notificationID) {
        API_Handler api_handler = new API_Handler();
        Boolean VIBRATION = api_handler.getVIBRATION(context);
        Boolean SOUND = api_handler.getSOUND(context);
        Boolean DEFSOUND = api_handler.getDEFSOUND(context);
        // Both stay null when SOUND is false, which gives a silent channel on O and later and no
        // sound on the builder below O.
        Uri defaultSoundUri = null;
        Uri channelSoundUri = null;
        if (SOUND)
        {
            if (DEFSOUND)
            {
                // The same raw resource is addressed two ways: by resource name for the builder
                // and by numeric resource id for the channel.
                defaultSoundUri    = Uri.parse("android.resource://" + context.getPackageName() + "/raw/birds");
                channelSoundUri    = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.birds);
            }
            else
            {
                defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
                channelSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        // The single zero is used when vibration is off; with it on, the pattern alternates 500 ms
        // off and 500 ms on, starting with the off delay, giving three pulses.
        long[] vibrate = { 0 };
        if (VIBRATION){
            vibrate = new long[]{ 500, 500, 500, 500, 500, 500 };
        }
        // Used only in the pre-O branch; the O branch sets no group.
        String GROUP = "com.example.heikoschffel.test.GROUP";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFYID = api_handler.getNOTIFYID(context);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String CHANNEL_ID = NOTIFYID;
            // Once a channel with this id exists, creating it again updates only its name and
            // description; the sound and vibration set below keep their first values for that id.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Geocache-Planer-Benachrichtigung (Channel: "+CHANNEL_ID+")", importance);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            notificationChannel.setSound(channelSoundUri, att);
            // Each call overwrites the channel description with the latest message.
            notificationChannel.setDescription(message);
            notificationChannel.enableVibration(VIBRATION);
            notificationChannel.setVibrationPattern(vibrate);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setColor(Color.GREEN)
                    .setContentTitle(header)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setStyle(new Notification.BigTextStyle()
                    .setSummaryText(message));
            notificationManager.notify(notificationID, notificationBuilder.build());

        }
        else
        {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id "0" is ignored below O, where channels do not exist.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"0")
                    .setSmallIcon(R.drawable.notification)
                    .setGroup(GROUP)
                    .setAutoCancel(true)
                    .setVibrate(vibrate)
                    .setLights(Color.WHITE, 200, 500)
                    .setSound(defaultSoundUri)
                    .setContentInfo("Geocache-Planer-Benachrichtigung Infotext")
                    .setContentTitle(header)
                    .setGroupSummary(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);
            Intent notificationIntent = new Intent(context, Kalender_anmeldungen.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
            // PendingIntent, which simply opens the list activity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            manager.notify(notificationID, builder.build());
        }
    }

}
