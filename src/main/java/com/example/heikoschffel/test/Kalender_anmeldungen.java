/*
 * Lists calendar registrations loaded from a web endpoint, picked by a three-state toggle (today,
 * upcoming, past), and opens Kalender_details for a tapped row. Each load runs a GetContacts task:
 * HttpHandler fetches JSON off the UI thread, the task turns the "anmeldungen" array into row
 * maps, and onPostExecute swaps them into Termine and binds them to the ListView. The static
 * context is set at the start of onCreate so the background task can pass it to HttpHandler.
 * onCreate also loads today's list at once and starts Notification_Service.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kalender_anmeldungen extends AppCompatActivity {
    private String TAG = Kalender_anmeldungen.class.getSimpleName();
    private ListView lv;
    ArrayList<HashMap<String, String>> Termine;
    /**
     * Application context, not the activity, held statically; it must be assigned before any
     * GetContacts runs, which onCreate ensures by setting it before the first execute.
     */
    private static Context context;
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.kalenderanmeldungen);
        Termine = new ArrayList<>();
        lv = findViewById(R.id.list);
        getActionBar();
        MultiStateToggleButton button = findViewById(R.id.mstb_multi_id);
        button.setColorRes(R.color.black, R.color.grey);
        // Index 0 starts selected, which matches the "anmeldungen_heute" load started at the end
        // of onCreate.
        button.setElements(R.array.planets_array, 0);
        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(final int position) {
                // Position 0 and any value other than 1 or 2 fall to the default and load today's
                // registrations; every change starts a fresh task rather than reusing one.
                switch(position){
                    case 1:
                        new GetContacts().execute("anmeldungen_kommend");
                        break;
                    case 2:
                        new GetContacts().execute("anmeldungen_vergangen");
                        break;
                    default:
                        new GetContacts().execute("anmeldungen_heute");
                        break;
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is the HashMap built in doInBackground; its "ID" key comes from the
                // JSON field of the same name and is passed on as the "ID" extra.
                String ID = (String) ((Map) lv.getItemAtPosition(position)).get("ID");
                Intent kalender_details = new Intent(Kalender_anmeldungen.this, Kalender_details.class);
                kalender_details.putExtra("ID", ID);
                startActivity(kalender_details);
            }
        });
        new GetContacts().execute("anmeldungen_heute");
        // Runs on every onCreate, including when the activity is recreated.
        startService(new Intent(this, Notification_Service.class));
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

    /**
     * strings[0] is the endpoint name. Each task builds its own rows off the UI thread; they become
     * Termine and are bound to the list in onPostExecute on the UI thread.
     */
    private class GetContacts extends AsyncTask<String, Void, Void> {
        /** This task's rows; null while no response has parsed. */
        ArrayList<HashMap<String, String>> neueTermine;
        @Override
        protected void onPreExecute() {
            super.onPreExecute(); }
        @Override
        protected Void doInBackground(String... strings) {
            HttpHandler sh = new HttpHandler();
            // strings[0] is the endpoint name chosen by the toggle; a null result is handled by
            // the else branch below.
            String jsonStr = sh.makeServiceCall(context,strings[0],"","");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Made only after the response parses as a JSON object. On a null or
                    // unparsable response the old rows stay and are shown again.
                    neueTermine = new ArrayList<>();
                    // A missing "anmeldungen" key, or a missing key in any entry below, throws
                    // JSONException after neueTermine already exists, so onPostExecute shows the
                    // rows parsed so far (possibly none) as well as the error toast.
                    JSONArray termine = jsonObj.getJSONArray("anmeldungen");
                    for (int i = 0; i < termine.length(); i++) {
                        JSONObject c = termine.getJSONObject(i);
                        // getString throws if any of these eight keys is absent, which stops the
                        // loop at that entry.
                        String name = c.getString("name");
                        String password = c.getString("password");
                        String tag = c.getString("tag");
                        String zeit = c.getString("zeit");
                        String start = c.getString("start");
                        String ende = c.getString("ende");
                        String dauer = c.getString("dauer");
                        String ID = c.getString("ID");
                        HashMap<String, String> termin = new HashMap<>();
                        // Entries with an empty name are skipped entirely. For name "N", password
                        // "P", tag "T", zeit "Z" and empty start and ende, the row is Name "Name:
                        // N  (P)" and Anmeldetext "   Tag: T Z Uhr\n ".
                        if (!name.equals("")){
                            String Name = ("Name: "+name+"  ("+password+")");
                            String Anmeldetext = ("   Tag: "+tag+ " "+zeit+" Uhr");
                            if (!start.equals("")){
                                Anmeldetext +="\n   Start: "+start;
                            }
                            // Dauer is shown only when ende is non-empty, even if dauer itself has
                            // a value.
                            if (!ende.equals("")){
                                Anmeldetext +="\n   Ende: "+ende;
                                Anmeldetext +="\n   Dauer: "+dauer;
                            }
                            Anmeldetext +="\n ";
                            termin.put("ID", ID);
                            termin.put("Name", Name);
                            termin.put("Anmeldetext", Anmeldetext);
                            neueTermine.add(termin);
                        }
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel");
                    // doInBackground runs off the UI thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Fehler beim Datenabruf \n hinterlege bitte deinen API Schlüssel", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On a null or unparsable response neueTermine stays null, so the previous rows stay
            // in Termine and are bound again.
            if (neueTermine != null) {
                Termine = neueTermine;
            }

            // A new adapter is built on every load. SimpleAdapter binds only as many keys as there
            // are view ids, so Name and Anmeldetext are shown and ID stays in the row map for the
            // click handler.
            ListAdapter adapter = new SimpleAdapter(Kalender_anmeldungen.this, Termine,
                    R.layout.list_item, new String[]{"Name", "Anmeldetext", "ID"},
                    new int[]{R.id.name, R.id.anmeldetext});
            lv.setAdapter(adapter);
        }
    }

}
