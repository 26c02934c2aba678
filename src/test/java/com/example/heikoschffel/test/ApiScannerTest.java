/*
 * Robolectric tests of the API_Scanner key screen. Keys are stored through API_Handler before the
 * screen opens, and the scan round trip is simulated by handing a result back to the activity. The
 * tests cover a scanned key taking the first free slot with the label the server returns, and the
 * toasts for a cancelled scan, a duplicate, an unknown key and full slots. They also cover
 * choosing the active key by tapping a slot, deleting slots, and label refresh when the screen
 * opens.
 */
package com.example.heikoschffel.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiScannerTest {
    @Rule
    public PlannerServerRule server = new PlannerServerRule();

    /**
     * This is the same Application whose preferences the activity reads, so keys set here are what
     * the screen sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final API_Handler api = new API_Handler();

    private Activity open() {
        Activity activity = Robolectric.buildActivity(API_Scanner.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the scan button, opens the scanner it starts and hands back its result. */
    private void scan(Activity activity, String key) {
        activity.findViewById(R.id.scan_btn).performClick();
        // The scan button must start CustomScannerActivity for a result, and this assert pins that
        // class.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // Building the scanner with that intent only checks that it can be created. Its real
        // result is replaced by the one delivered next.
        Robolectric.buildActivity(CustomScannerActivity.class, scanner).setup();
        // A null key models a cancelled scan (RESULT_CANCELED and no data). Otherwise the key
        // arrives in the SCAN_RESULT extra, which is the extra the zxing IntentIntegrator parses.
        shadowOf(activity).receiveResult(scanner, key == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                key == null ? null : new Intent().putExtra("SCAN_RESULT", key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Slot backgrounds are ColorDrawables, and getColor gives the ARGB int that is compared with
     * Color.parseColor or Color.WHITE.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void scannedKeyTakesFirstFreeSlotWithItsLabel() {
        // Slot 1 is taken, so KEY-ANNA must land in slot 2. Its label comes from the rule's data:
        // calendar 1 is "Stadtpark" and its user is Anna.
        api.setAPI_KEY1(context, "KEY-BERND");
        Activity activity = open();
        scan(activity, "KEY-ANNA");
        assertEquals("KEY-ANNA", api.getAPI_KEY2(context));
        assertEquals("Kalender: Stadtpark\nUser: Anna", text(activity, R.id.API2));
    }

    @Test
    public void scanErrorsLeaveTheSlotsAsTheyWere() {
        api.setAPI_KEY1(context, "KEY-ANNA");
        Activity activity = open();
        // Each of the following failures must leave both slots as they were, which the two asserts
        // after the third scan check.
        scan(activity, null);
        assertEquals("Scannen Abgebrochen", ShadowToast.getTextOfLatestToast());
        scan(activity, "KEY-ANNA");
        assertEquals("Dieser Schlüssel ist bereits vorhanden!", ShadowToast.getTextOfLatestToast());
        // KEY-UNBEKANNT is not among the rule's users, so the server does not accept it.
        scan(activity, "KEY-UNBEKANNT");
        assertEquals("Der Gescannte Schlüssel ist ungültig!", ShadowToast.getTextOfLatestToast());
        assertEquals("", api.getAPI_KEY2(context));
        assertEquals("KEY-ANNA", api.getAPI_KEY1(context));
        api.setAPI_KEY2(context, "K2");
        api.setAPI_KEY3(context, "K3");
        api.setAPI_KEY4(context, "K4");
        api.setAPI_KEY5(context, "K5");
        // All five slots now hold a key, so even a valid key finds no room.
        scan(activity, "KEY-BERND");
        assertEquals("Keine API Slots verfügbar", ShadowToast.getTextOfLatestToast());
        // Without an answer from the server no label is made up for the slot.
        api.setAPI_KEY5(context, "");
        server.stop();
        scan(activity, "KEY-BERND");
        assertEquals("", text(activity, R.id.API5));
    }

    @Test
    public void tappingAFilledSlotMakesItTheActiveKey() {
        api.setAPI_KEY1(context, "KEY-ANNA");
        api.setAPI_KEY2(context, "KEY-BERND");
        api.setAPIKEY(context, "KEY-ANNA");
        Activity activity = open();
        // Slot 2 holds KEY-BERND. Tapping it makes that key active and turns the slot green
        // (#AAFFAA), while slot 1 goes back to white.
        activity.findViewById(R.id.API2).performClick();
        assertEquals("KEY-BERND", api.getAPIKEY(context));
        assertEquals(Color.parseColor("#AAFFAA"), background(activity, R.id.API2));
        assertEquals(Color.WHITE, background(activity, R.id.API1));
        // Slot 3 is empty, so tapping it changes neither the active key nor the highlight.
        activity.findViewById(R.id.API3).performClick();
        assertEquals("KEY-BERND", api.getAPIKEY(context));
        assertEquals(Color.parseColor("#AAFFAA"), background(activity, R.id.API2));
    }

    @Test
    public void deleteClearsSlotAndTheActiveKeyIfItWasThatOne() {
        api.setAPI_KEY1(context, "KEY-ANNA");
        api.setAPI_KEY2(context, "KEY-BERND");
        api.setAPIKEY(context, "KEY-BERND");
        Activity activity = open();
        // Slot 1 is not the active one, so deleting it clears its key, label and text but keeps
        // the active key. Deleting slot 2, which holds the active key, clears that as well.
        activity.findViewById(R.id.API1_btn).performClick();
        assertEquals("", api.getAPI_KEY1(context));
        assertEquals("", api.getAPI_DETAIL1(context));
        assertEquals("", text(activity, R.id.API1));
        assertEquals("KEY-BERND", api.getAPIKEY(context));
        activity.findViewById(R.id.API2_btn).performClick();
        assertEquals("", api.getAPI_KEY2(context));
        assertEquals("", api.getAPIKEY(context));
    }

    @Test
    public void openingRefreshesEachSlotOnItsOwn() {
        api.setAPI_KEY1(context, "KEY-ANNA");
        api.setAPI_DETAIL1(context, "Kalender: Alt\nUser: Anna");
        api.setAPI_KEY2(context, "KEY-BERND");
        api.setAPI_DETAIL2(context, "Kalender: Alt\nUser: Bernd");
        // KEY-GELOESCHT is unknown to the server, so opening the screen clears this slot. The two
        // known keys get fresh labels in place of "Alt".
        api.setAPI_KEY3(context, "KEY-GELOESCHT");
        Activity activity = open();
        assertEquals("Kalender: Stadtpark\nUser: Anna", text(activity, R.id.API1));
        assertEquals("Kalender: Waldrand\nUser: Bernd", text(activity, R.id.API2));
        assertEquals("KEY-ANNA", api.getAPI_KEY1(context));
        assertEquals("KEY-BERND", api.getAPI_KEY2(context));
        assertEquals("", api.getAPI_KEY3(context));
    }
}
