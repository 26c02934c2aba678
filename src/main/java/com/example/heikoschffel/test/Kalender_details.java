/*
 * Fetches one registration, chosen by the "ID" extra, and shows it as a five-line text block.
 * onCreate stores the application context in a static field and then starts GetContacts. Its
 * background thread calls HttpHandler with typ "anmeldung_details" and an empty apikey, so the
 * active key is used. The parsed fields are written to the TextView on the UI thread. Any failure
 * (no answer, a missing field or an empty array) ends in the same long toast. Menu picks go to
 * SidebarHandler.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of the registration whose "ID" extra Kalender_anmeldungen passed.
 */
public class Kalender_details extends AppCompatActivity {
    private String TAG = Kalender_details.class.getSimpleName();
    private TextView Anmeldedetails;
    /**
     * This field is static and shared by every instance. onCreate sets it before the task starts,
     * and doInBackground reads it on the worker thread.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before execute, since doInBackground passes this context to HttpHandler.
        context = getApplicationContext();
        setContentView(R.layout.kalender_details);
        Anmeldedetails = findViewById(R.id.Anmeldedetails);
        new GetContacts().execute(getIntent().getStringExtra("ID"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item, this);
        return false;
    }

    // strings[0] is the registration's ID; an unknown ID gives an empty array and the error toast.
    private class GetContacts extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(context, "anmeldung_details", "", strings[0]);
            Log.e(TAG, "Response from url: " + jsonStr);
            try {
                if (jsonStr == null) {
                    // Throwing here sends an unreachable server or an HTTP error through the same
                    // catch, and the same toast, as malformed JSON.
                    throw new JSONException("keine Antwort");
                }
                // Only the first entry of "anmeldungen" is used. An empty array makes
                // getJSONObject(0) throw, which is how an ID from another calendar ends in the
                // toast.
                JSONObject c = new JSONObject(jsonStr).getJSONArray("anmeldungen").getJSONObject(0);
                // For example, this gives "Name: Team Eule  (eule)\nTag: <date> 18:00 Uhr\nStart:
                // Parkplatz…", with two spaces before the parenthesised password. Any missing
                // field throws JSONException.
                final String Details = "Name: " + c.getString("name") + "  (" + c.getString("password") + ")"
                        + "\nTag: " + c.getString("tag") + " " + c.getString("zeit") + " Uhr"
                        + "\nStart: " + c.getString("start")
                        + "\nEnde: " + c.getString("ende")
                        + "\nDauer: " + c.getString("dauer");
                // Views may only be changed on the UI thread, so the text is posted there. Details
                // is final so the anonymous Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Anmeldedetails.setText(Details);
                    }
                });
            } catch (final JSONException e) {
                Log.e(TAG, "Fehler beim Datenabruf " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }
}
