/*
 * Reads all five key slots and, for each non-empty key, asks the server for "benachrichtigungen"
 * with that key and an empty id. It then posts one notification per array entry through
 * Notification_Handler, using the entry's "ID" parsed as an int. Failures stay within one key: a
 * null answer, bad JSON or a non-numeric ID is logged and the loop moves on to the next slot. The
 * other keys' notifications are still posted.
 */
package com.example.heikoschffel.test;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by Kalender_anmeldungen: on its worker thread it fetches the notifications of every
 * stored key and posts each through Notification_Handler.
 */
public class Notification_Service extends IntentService {
    private String TAG = Notification_Service.class.getSimpleName();

    public Notification_Service() {
        super("Notification_Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        API_Handler api_handler = new API_Handler();
        // Slots are read in order 1 to 5. The active key is not read separately, so it only counts
        // if it also sits in a slot.
        String[] keys = {api_handler.getAPI_KEY1(this), api_handler.getAPI_KEY2(this),
                api_handler.getAPI_KEY3(this), api_handler.getAPI_KEY4(this), api_handler.getAPI_KEY5(this)};
        for (String key : keys) {
            if (key.equals("")) {
                continue;
            }
            String jsonStr = new HttpHandler().makeServiceCall(this, "benachrichtigungen", key, "");
            if (jsonStr == null) {
                Log.e(TAG, "Keine Antwort für einen Schlüssel");
                continue;
            }
            try {
                JSONArray benachrichtigungen = new JSONObject(jsonStr).getJSONArray("benachrichtigungen");
                for (int i = 0; i < benachrichtigungen.length(); i++) {
                    JSONObject c = benachrichtigungen.getJSONObject(i);
                    // Entries posted before a failing entry in the same array stay posted, because
                    // the catch ends only this key's loop.
                    new Notification_Handler().addNotification(this, c.getString("titel"), c.getString("text"),
                            Integer.parseInt(c.getString("ID")));
                }
            } catch (JSONException | NumberFormatException e) {
                Log.e(TAG, "Fehler beim Abruf der Benachrichtigungen: " + e.getMessage());
            }
        }
    }
}
