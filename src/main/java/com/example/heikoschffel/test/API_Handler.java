/*
 * Stores the app's settings as string and boolean entries in one private SharedPreferences file.
 * Every call takes a Context and reopens that file, so the class holds no state of its own and any
 * instance reads the same values. Each getter and setter pair is bound to one fixed entry name.
 * Absent strings read as "", so callers check for "" rather than null. Writes go through apply,
 * which updates the in-memory values at once and saves to disk later.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the five key slots with their labels, the active key and the
 * notification settings, all in one SharedPreferences file.
 */
public class API_Handler {
    private static final String PREFS = "API_Handler";

    /**
     * Android returns the same SharedPreferences object for a given name within a process, so
     * getters and setters on separate instances see each other's values.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing entry yields "" instead of null. For example, a fresh install gives getAPI_KEY3 ==
     * "", which Notification_Service skips and HttpHandler replaces with the active key.
     */
    private String get(Context context, String name) {
        return prefs(context).getString(name, "");
    }

    /**
     * With apply, a get right after a set already sees the new value, which the tests rely on when
     * they set keys just before opening a screen.
     */
    private void set(Context context, String name, String value) {
        prefs(context).edit().putString(name, value).apply();
    }

    /**
     * The active key is what HttpHandler sends whenever a caller passes an empty apikey.
     */
    public String getAPIKEY(Context context) { return get(context, "APIKEY"); }
    public void setAPIKEY(Context context, String value) { set(context, "APIKEY", value); }

    public String getAPI_KEY1(Context context) { return get(context, "API_KEY1"); }
    public void setAPI_KEY1(Context context, String value) { set(context, "API_KEY1", value); }
    public String getAPI_KEY2(Context context) { return get(context, "API_KEY2"); }
    public void setAPI_KEY2(Context context, String value) { set(context, "API_KEY2", value); }
    public String getAPI_KEY3(Context context) { return get(context, "API_KEY3"); }
    public void setAPI_KEY3(Context context, String value) { set(context, "API_KEY3", value); }
    public String getAPI_KEY4(Context context) { return get(context, "API_KEY4"); }
    public void setAPI_KEY4(Context context, String value) { set(context, "API_KEY4", value); }
    public String getAPI_KEY5(Context context) { return get(context, "API_KEY5"); }
    public void setAPI_KEY5(Context context, String value) { set(context, "API_KEY5", value); }

    /**
     * These hold the label shown for each slot, for example "Kalender: Stadtpark\nUser: Anna" in
     * ApiScannerTest.
     */
    public String getAPI_DETAIL1(Context context) { return get(context, "API_DETAIL1"); }
    public void setAPI_DETAIL1(Context context, String value) { set(context, "API_DETAIL1", value); }
    public String getAPI_DETAIL2(Context context) { return get(context, "API_DETAIL2"); }
    public void setAPI_DETAIL2(Context context, String value) { set(context, "API_DETAIL2", value); }
    public String getAPI_DETAIL3(Context context) { return get(context, "API_DETAIL3"); }
    public void setAPI_DETAIL3(Context context, String value) { set(context, "API_DETAIL3", value); }
    public String getAPI_DETAIL4(Context context) { return get(context, "API_DETAIL4"); }
    public void setAPI_DETAIL4(Context context, String value) { set(context, "API_DETAIL4", value); }
    public String getAPI_DETAIL5(Context context) { return get(context, "API_DETAIL5"); }
    public void setAPI_DETAIL5(Context context, String value) { set(context, "API_DETAIL5", value); }

    // Notification settings: read here, not written by the app; the defaults give a vibrating
    // notification with the bundled sound.
    public Boolean getVIBRATION(Context context) { return prefs(context).getBoolean("VIBRATION", true); }
    public Boolean getSOUND(Context context) { return prefs(context).getBoolean("SOUND", true); }
    public Boolean getDEFSOUND(Context context) { return prefs(context).getBoolean("DEFSOUND", true); }
    /**
     * The default "1" is the channel id that NotificationTest looks up after the app starts.
     */
    public String getNOTIFYID(Context context) { return prefs(context).getString("NOTIFYID", "1"); }
}
