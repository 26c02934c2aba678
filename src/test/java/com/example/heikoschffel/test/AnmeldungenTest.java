/*
 * Robolectric tests of the registration list and its details screen, run against the data from
 * PlannerServerRule. Each test stores the active key where it needs one, launches
 * Kalender_anmeldungen and idles the main looper so the task's UI updates reach the views. The
 * tests check which rows the three toggle buttons give (today, upcoming, past), the error toast
 * when there is no key or no server, and that tapping a row passes that registration's ID to
 * Kalender_details.
 */
package com.example.heikoschffel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnmeldungenTest {
    private static final String ERROR = "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel";

    @Rule
    public PlannerServerRule server = new PlannerServerRule();

    /**
     * setup drives the activity through create, start and resume. Idling the main looper then runs
     * the work posted to it, so the list is filled before any assert.
     */
    private Activity launch() {
        Activity activity = Robolectric.buildActivity(Kalender_anmeldungen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Flattens each adapter row map to "Name|Anmeldetext", so a whole list can be compared in one
     * assertEquals.
     */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            rows.add(row.get("Name") + "|" + row.get("Anmeldetext"));
        }
        return rows;
    }

    /**
     * Position 0 is today, 1 upcoming and 2 past, as the assertions below use them. Idling lets
     * the reload finish.
     */
    private static void toggle(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.mstb_multi_id)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTodayUpcomingAndPastOfTheActiveCalendar() {
        new API_Handler().setAPIKEY(RuntimeEnvironment.getApplication(), "KEY-ANNA");
        Activity activity = launch();
        // Only registration 101 is dated today, and its row is the only one with Start, Ende and
        // Dauer lines. Registration 201 belongs to calendar 2 and never shows up for KEY-ANNA.
        assertEquals(List.of("Name: Team Eule  (eule)|   Tag: " + PlannerServerRule.TODAY + " 18:00 Uhr"
                + "\n   Start: Parkplatz\n   Ende: Pavillon\n   Dauer: 2 Std\n "), rows(activity));
        // The next load builds its own rows: the list keeps its old ones until it gets them.
        ListAdapter shown = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        ((ViewGroup) activity.findViewById(R.id.mstb_multi_id)).getChildAt(1).performClick();
        // Before the looper is idled, the adapter captured earlier still returns the old row.
        assertEquals("Name: Team Eule  (eule)", ((Map<?, ?>) shown.getItem(0)).get("Name"));
        shadowOf(Looper.getMainLooper()).idle();
        // Registration 103 has the same date as 102 but an empty name, and it is expected to be
        // left out of the upcoming list.
        assertEquals(List.of("Name: Die Sucher  (7)|   Tag: " + PlannerServerRule.day(3) + " 18:00 Uhr\n "), rows(activity));
        toggle(activity, 2);
        assertEquals(List.of("Name: Alte Hasen  (ah)|   Tag: " + PlannerServerRule.day(-2) + " 18:00 Uhr\n "), rows(activity));
        toggle(activity, 0);
        // Switching back to position 0 gives today's single row again.
        assertEquals(1, rows(activity).size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void missingKeyOrServerShowsErrorToast() {
        // With no active key stored, the launch still ends in the error toast.
        launch();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new API_Handler().setAPIKEY(RuntimeEnvironment.getApplication(), "KEY-ANNA");
        // In the second case a key is set but the server is down, so HttpHandler returns null.
        server.stop();
        launch();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapOpensDetailsOfThatRegistration() {
        new API_Handler().setAPIKEY(RuntimeEnvironment.getApplication(), "KEY-ANNA");
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // Row 0 is registration 101, so "101" must arrive as the ID extra.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("ID"));
        Activity details = Robolectric.buildActivity(Kalender_details.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((TextView) details.findViewById(R.id.Anmeldedetails)).getText().toString();
        assertTrue(text, text.startsWith("Name: Team Eule  (eule)\nTag: " + PlannerServerRule.TODAY + " 18:00 Uhr\nStart: Parkplatz"));

        // A registration of another calendar is unknown to this key.
        intent.putExtra("ID", "201");
        // The intent is reused with the ID changed. Kalender_details then gets an empty array, and
        // getJSONObject(0) fails into the toast.
        Robolectric.buildActivity(Kalender_details.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }
}
