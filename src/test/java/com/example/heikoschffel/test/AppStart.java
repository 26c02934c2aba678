/*
 * Starts a PlannerServer on port 8765 with a JSON data file and may store one key in slot 1 and as
 * the active key. It then resolves the launcher activity from the manifest and builds it, and
 * polls until the list has an adapter. It prints the title, the toggle labels, each row's two
 * texts and the latest toast. After that it runs the Notification_Service the launcher started and
 * prints every posted notification. The polling loops wait for work that has not finished when
 * setup returns.
 */
package com.example.heikoschffel.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import planner.PlannerServer;

/**
 * The app's start (not a test; kept out of the default test run): runs the planner server
 * stand-in on the data file -Dplanner.data, launches the manifest's launcher activity in Robolectric
 * as Android would, and prints what the screen shows. -Dplanner.key stands for a key that was
 * scanned on the key screen and chosen as the active one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // 8765 is the same port PlannerServerRule uses for the server_url resource.
        PlannerServer server = new PlannerServer(8765,
                Paths.get(System.getProperty("planner.data", "stubs/server/sample-data.json")));
        Application app = RuntimeEnvironment.getApplication();
        // An empty property stores no key, so the screen is expected to end in its error toast, as
        // in AnmeldungenTest.
        String key = System.getProperty("planner.key", "");
        if (!key.isEmpty()) {
            new API_Handler().setAPI_KEY1(app, key);
            new API_Handler().setAPIKEY(app, key);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager picks whatever activity the manifest marks
        // MAIN/LAUNCHER, rather than a class named here.
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The loop runs at most 200 rounds of 50 ms, about 10 seconds. Each round idles the main
        // looper so posted results can set the adapter. If no adapter arrives, the null check in
        // the row loop prints no rows.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getTitle());
        ViewGroup toggle = activity.findViewById(R.id.mstb_multi_id);
        for (int i = 0; i < toggle.getChildCount(); i++) {
            System.out.print("[" + ((Button) toggle.getChildAt(i)).getText() + "] ");
        }
        System.out.println();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh row, so the printed name and anmeldetext
            // are the texts the screen shows rather than the raw map values.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.name)).getText());
            System.out.println(((TextView) row.findViewById(R.id.anmeldetext)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Android creates the service that the launcher started; it posts the notifications.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<Notification_Service> service =
                Robolectric.buildService(Notification_Service.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Benachrichtigung: " + n.extras.getString(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        // Stopping the server frees port 8765 for later runs.
        server.stop();
    }
}
