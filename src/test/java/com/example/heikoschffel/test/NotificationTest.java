/*
 * Tests the notifications posted when the app starts. Launching Kalender_anmeldungen starts
 * Notification_Service, whose handler is then called directly, and the posted titles are collected
 * in sorted order. The tests check that only keys the server knows yield notifications, the
 * settings of channel "1", that SOUND set to false gives a channel without sound, and that no
 * stored key gives no notification.
 */
package com.example.heikoschffel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public PlannerServerRule server = new PlannerServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final API_Handler api = new API_Handler();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** Opens the launcher and runs the service it starts, as Android would on its worker thread. */
    private Set<String> startApp() {
        Robolectric.buildActivity(Kalender_anmeldungen.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        // Calling onHandleIntent directly runs the work on the test thread, so every notification
        // is posted before the method returns.
        Robolectric.buildService(Notification_Service.class, started).create().get().onHandleIntent(started);
        // A TreeSet ignores the order of posting and collapses duplicate titles.
        Set<String> titles = new TreeSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void appStartPostsTheNotificationsOfEveryStoredKey() {
        api.setAPI_KEY1(app, "KEY-ANNA");
        // Slots 2 and 5 stay empty and KEY-UNBEKANNT is unknown. Only Anna's calendar 1 ("Neue
        // Anmeldung") and Bernd's calendar 2 ("Erinnerung") give notifications.
        api.setAPI_KEY3(app, "KEY-UNBEKANNT");
        api.setAPI_KEY4(app, "KEY-BERND");
        assertEquals(Set.of("Erinnerung", "Neue Anmeldung"), startApp());
        NotificationChannel channel = manager.getNotificationChannel("1");
        assertEquals("Geocache-Planer-Benachrichtigung (Channel: 1)", channel.getName().toString());
        // With SOUND and DEFSOUND at their default true, the channel sound is the bundled raw
        // birds resource.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.birds, channel.getSound().toString());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void soundSettingOffGivesAChannelWithoutSound() {
        // commit writes synchronously before the service reads the file. The name must match
        // API_Handler's preferences file.
        app.getSharedPreferences("API_Handler", Context.MODE_PRIVATE).edit().putBoolean("SOUND", false).commit();
        api.setAPI_KEY1(app, "KEY-ANNA");
        assertEquals(Set.of("Neue Anmeldung"), startApp());
        assertNull(manager.getNotificationChannel("1").getSound());
    }

    @Test
    public void noStoredKeyPostsNothing() {
        assertEquals(Set.of(), startApp());
    }
}
