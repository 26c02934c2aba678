/*
 * Manages up to five calendar API keys scanned from QR codes. Each key sits in a numbered slot,
 * kept through API_Handler together with a label text. onCreate wires a delete button and a
 * tappable label for each slot, highlights the slot whose key matches the active key, and starts a
 * GetContacts task for every filled slot to refresh its label. A scan started by startscanner
 * returns in onActivityResult, which rejects duplicates and puts the new key into the first empty
 * slot before GetContacts checks it. GetContacts fetches user details off the UI thread, clears
 * the slot when the key is rejected, and otherwise stores a label and redraws all five labels.
 */
package com.example.heikoschffel.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API_Scanner extends AppCompatActivity {
    /**
     * Application context, set in onCreate and read by GetContacts' background request. It is
     * static, so every instance shares it, and it must be set before a task runs; onCreate sets it
     * before it starts any task.
     */
    private static Context context;
    /**
     * Log tag for GetContacts' messages, built from the simple name of Kalender_details.
     */
    private String TAG = Kalender_details.class.getSimpleName();
    /**
     * The scan button, followed by five delete buttons, one for each slot.
     */
    private Button scan_btn;
    private Button API1_btn;
    private Button API2_btn;
    private Button API3_btn;
    private Button API4_btn;
    private Button API5_btn;
    /**
     * Five labels, each showing one slot's stored detail text; tapping a label makes that slot's
     * key active.
     */
    private TextView API1_KEYVIEW;
    private TextView API2_KEYVIEW;
    private TextView API3_KEYVIEW;
    private TextView API4_KEYVIEW;
    private TextView API5_KEYVIEW;
    private TextView Anmeldedetails;
    /**
     * Reads and writes the five keys, their detail texts and the active key; every call passes
     * this activity as context.
     */
    API_Handler api_handler = new API_Handler();
    /**
     * Holds the slot number, "1" to "5", of the key most recently sent to GetContacts.
     */
    String API_KEY_NOW;
    private static final int CAMERA_REQUEST = 50;
    Integer API_SAVE = 0;
    /**
     * Receives every options menu selection.
     */
    SidebarHandler sidebarHandler = new SidebarHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up below; findViewById returns null for a missing
        // one, and the listener calls would then throw.
        setContentView(R.layout.api_scanner);

        // Must be set here, before the GetContacts tasks started at the end of onCreate use it in
        // the background.
        context = getApplicationContext();
        scan_btn = findViewById(R.id.scan_btn);
        API1_btn = findViewById(R.id.API1_btn);
        API2_btn = findViewById(R.id.API2_btn);
        API3_btn = findViewById(R.id.API3_btn);
        API4_btn = findViewById(R.id.API4_btn);
        API5_btn = findViewById(R.id.API5_btn);
        API1_KEYVIEW = findViewById(R.id.API1);
        API2_KEYVIEW = findViewById(R.id.API2);
        API3_KEYVIEW = findViewById(R.id.API3);
        API4_KEYVIEW = findViewById(R.id.API4);
        API5_KEYVIEW = findViewById(R.id.API5);

        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startscanner();

            }
        });

        API1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting slot 1 shows the toast whether or not the slot held a key.
                Toast.makeText(API_Scanner.this, "API Schlüssel 1 gelöscht", Toast.LENGTH_LONG).show();
                // If the deleted key is the active one, the active key is cleared too, so it never
                // refers to a removed slot. With slot 1 empty and no active key, both are "", so
                // the active key is simply set to "" again.
                if (api_handler.getAPI_KEY1(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                }
                // Both the key and its detail text are cleared in storage, and the label is
                // cleared on screen.
                api_handler.setAPI_KEY1(API_Scanner.this, "");
                api_handler.setAPI_DETAIL1(API_Scanner.this, "");
                API1_KEYVIEW.setText("");

            }
        });

        // Slot 2 deletes the same way as slot 1, and slots 3 to 5 below repeat it, each with its
        // own getter, setter and label.
        API2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 2 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY2(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                }
                api_handler.setAPI_KEY2(API_Scanner.this, "");
                api_handler.setAPI_DETAIL2(API_Scanner.this, "");
                API2_KEYVIEW.setText("");
            }
        });

        API3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 3 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY3(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                }
                api_handler.setAPI_KEY3(API_Scanner.this, "");
                api_handler.setAPI_DETAIL3(API_Scanner.this, "");
                API3_KEYVIEW.setText("");
            }
        });

        API4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 4 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY4(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                }
                api_handler.setAPI_KEY4(API_Scanner.this, "");
                api_handler.setAPI_DETAIL4(API_Scanner.this, "");
                API4_KEYVIEW.setText("");
            }
        });

        API5_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(API_Scanner.this, "API Schlüssel 5 gelöscht", Toast.LENGTH_LONG).show();
                if (api_handler.getAPI_KEY5(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                    api_handler.setAPIKEY(API_Scanner.this, "");
                }
                api_handler.setAPI_KEY5(API_Scanner.this, "");
                api_handler.setAPI_DETAIL5(API_Scanner.this, "");
                API5_KEYVIEW.setText("");
            }
        });

        // Labels first show the stored detail texts; the GetContacts tasks started below replace
        // them once their replies arrive.
        API1_KEYVIEW.setText(api_handler.getAPI_DETAIL1(API_Scanner.this));
        API2_KEYVIEW.setText(api_handler.getAPI_DETAIL2(API_Scanner.this));
        API3_KEYVIEW.setText(api_handler.getAPI_DETAIL3(API_Scanner.this));
        API4_KEYVIEW.setText(api_handler.getAPI_DETAIL4(API_Scanner.this));
        API5_KEYVIEW.setText(api_handler.getAPI_DETAIL5(API_Scanner.this));

        // The empty check stops an empty slot from matching an empty active key. With no active
        // key and slot 1 empty, the equals alone would be true and slot 1 would turn green.
        if (!api_handler.getAPI_KEY1(API_Scanner.this).equals("")) {
            if (api_handler.getAPI_KEY1(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                API1_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
            }
        }

        // Slots 2 to 5 repeat the check. Because onActivityResult never stores the same key twice,
        // at most one slot can match the active key.
        if (!api_handler.getAPI_KEY2(API_Scanner.this).equals("")) {
            if (api_handler.getAPI_KEY2(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                API2_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
            }
        }

        if (!api_handler.getAPI_KEY3(API_Scanner.this).equals("")) {
            if (api_handler.getAPI_KEY3(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                API3_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
            }
        }

        if (!api_handler.getAPI_KEY4(API_Scanner.this).equals("")) {
            if (api_handler.getAPI_KEY4(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                API4_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
            }
        }

        if (!api_handler.getAPI_KEY5(API_Scanner.this).equals("")) {
            if (api_handler.getAPI_KEY5(API_Scanner.this).equals(api_handler.getAPIKEY(API_Scanner.this))) {
                API5_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
            }
        }



        // Tapping a label makes its slot's key the active one; tapping an empty slot does nothing.
        API1_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (api_handler.getAPI_KEY1(API_Scanner.this).equals("")){}
                else {
                    api_handler.setAPIKEY(API_Scanner.this,api_handler.getAPI_KEY1(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 1 Aktiv", Toast.LENGTH_LONG).show();
                    // All five backgrounds are reset first, so only the tapped label stays green.
                    allebackrounds_off();
                    API1_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));

                }
            }
        });

        // Slots 2 to 5 activate the same way as slot 1.
        API2_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (api_handler.getAPI_KEY2(API_Scanner.this).equals("")){}
                else {
                    api_handler.setAPIKEY(API_Scanner.this,api_handler.getAPI_KEY2(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 2 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API2_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });

        API3_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (api_handler.getAPI_KEY3(API_Scanner.this).equals("")){}
                else {
                    api_handler.setAPIKEY(API_Scanner.this,api_handler.getAPI_KEY3(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 3 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API3_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });

        API4_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (api_handler.getAPI_KEY4(API_Scanner.this).equals("")){}
                else {
                    api_handler.setAPIKEY(API_Scanner.this,api_handler.getAPI_KEY4(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 4 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API4_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });

        API5_KEYVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (api_handler.getAPI_KEY5(API_Scanner.this).equals("")){}
                else {
                    api_handler.setAPIKEY(API_Scanner.this,api_handler.getAPI_KEY5(API_Scanner.this));
                    Toast.makeText(API_Scanner.this, "API 5 Aktiv", Toast.LENGTH_LONG).show();
                    allebackrounds_off();
                    API5_KEYVIEW.setBackgroundColor(Color.parseColor("#AAFFAA"));
                }
            }
        });

        // Each filled slot starts its own task, with its slot number as the third argument. The
        // task keeps that number in its own field, so later assignments to the activity's
        // API_KEY_NOW here do not change which slot a running task updates. With slots 1 and 3
        // filled, tasks run with "1" and "3", and API_KEY_NOW ends at "3".
        if (!api_handler.getAPI_KEY1(API_Scanner.this).equals("")) {
            API_KEY_NOW = "1";
            new GetContacts().execute("userdetails", api_handler.getAPI_KEY1(API_Scanner.this),API_KEY_NOW);
        }

        if (!api_handler.getAPI_KEY2(API_Scanner.this).equals("")) {
            API_KEY_NOW = "2";
            new GetContacts().execute("userdetails", api_handler.getAPI_KEY2(API_Scanner.this),API_KEY_NOW);
        }

        if (!api_handler.getAPI_KEY3(API_Scanner.this).equals("")) {
            API_KEY_NOW = "3";
            new GetContacts().execute("userdetails", api_handler.getAPI_KEY3(API_Scanner.this),API_KEY_NOW);
        }

        if (!api_handler.getAPI_KEY4(API_Scanner.this).equals("")) {
            API_KEY_NOW = "4";
            new GetContacts().execute("userdetails", api_handler.getAPI_KEY4(API_Scanner.this),API_KEY_NOW);
        }

        if (!api_handler.getAPI_KEY5(API_Scanner.this).equals("")) {
            API_KEY_NOW = "5";
            new GetContacts().execute("userdetails", api_handler.getAPI_KEY5(API_Scanner.this),API_KEY_NOW);
        }

    }

    /**
     * Paints all five labels white; called just before a newly activated label is painted green.
     */
    public void allebackrounds_off() {
        API1_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API2_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API3_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API4_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
        API5_KEYVIEW.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // sidebarHandler handles every item. Returning false lets the framework go on with its
        // normal handling of the item.
        sidebarHandler.sidebaronoptionselected(item, API_Scanner.this);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for results that do not come from the scanner; those
        // are passed on to super in the else branch.
        IntentResult evt = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (evt != null) {
            // Null contents mean the user cancelled the scan.
            if (evt.getContents() == null) {
                Toast.makeText(this, "Scannen Abgebrochen", Toast.LENGTH_LONG).show();
            } else {
                // Shows the raw scanned text before it is checked.
                Toast.makeText(this, evt.getContents(), Toast.LENGTH_LONG).show();
                // The scanned text is accepted only if no slot already holds exactly the same
                // text.
                if (!api_handler.getAPI_KEY1(API_Scanner.this).equals(evt.getContents())&&
                    !api_handler.getAPI_KEY2(API_Scanner.this).equals(evt.getContents())&&
                    !api_handler.getAPI_KEY3(API_Scanner.this).equals(evt.getContents())&&
                    !api_handler.getAPI_KEY4(API_Scanner.this).equals(evt.getContents())&&
                    !api_handler.getAPI_KEY5(API_Scanner.this).equals(evt.getContents())) {

                    // The first empty slot, in order 1 to 5, receives the key. It is stored before
                    // it is checked, so GetContacts clears it again if the server rejects it.
                    // Example: with slots 1 and 2 filled and slot 3 empty, the key goes into slot
                    // 3, the task gets "3", and slots 4 and 5 stay as they are.
                    if (api_handler.getAPI_KEY1(API_Scanner.this).equals("")) {
                        api_handler.setAPI_KEY1(API_Scanner.this, evt.getContents());
                        API_KEY_NOW = "1";
                        new GetContacts().execute("userdetails", evt.getContents(), API_KEY_NOW);
                    } else if (api_handler.getAPI_KEY2(API_Scanner.this).equals("")) {
                        api_handler.setAPI_KEY2(API_Scanner.this, evt.getContents());
                        API_KEY_NOW = "2";
                        new GetContacts().execute("userdetails", evt.getContents(), API_KEY_NOW);
                    } else if (api_handler.getAPI_KEY3(API_Scanner.this).equals("")) {
                        api_handler.setAPI_KEY3(API_Scanner.this, evt.getContents());
                        API_KEY_NOW = "3";
                        new GetContacts().execute("userdetails", evt.getContents(), API_KEY_NOW);
                    } else if (api_handler.getAPI_KEY4(API_Scanner.this).equals("")) {
                        api_handler.setAPI_KEY4(API_Scanner.this, evt.getContents());
                        API_KEY_NOW = "4";
                        new GetContacts().execute("userdetails", evt.getContents(), API_KEY_NOW);
                    } else if (api_handler.getAPI_KEY5(API_Scanner.this).equals("")) {
                        api_handler.setAPI_KEY5(API_Scanner.this, evt.getContents());
                        API_KEY_NOW = "5";
                        new GetContacts().execute("userdetails", evt.getContents(), API_KEY_NOW);
                    } else {
                        // All five slots are filled, so nothing is stored.
                        Toast.makeText(this, "Keine API Slots verfügbar", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, "Dieser Schlüssel ist bereits vorhanden!", Toast.LENGTH_LONG).show();
                }
            }
        }
        else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Configures and launches the scanner; the result comes back through onActivityResult.
     */
    private void startscanner() {
        IntentIntegrator bar = new IntentIntegrator(this);
        // Scanning runs in CustomScannerActivity rather than the library's default capture screen.
        bar.setCaptureActivity(CustomScannerActivity.class);
        // Requests camera id 0, the device's first camera.
        bar.setCameraId(0);
        bar.setBeepEnabled(true);
        // No image of the barcode is returned with the result.
        bar.setBarcodeImageEnabled(false);
        // Only QR codes are recognised.
        bar.setDesiredBarcodeFormats("QR_CODE");
        bar.initiateScan();
    }

    // Loads the user and calendar details for a key; args are request type, key and slot number.
    private class GetContacts extends AsyncTask<String, Void, Void> {
        /**
         * This task's own slot (args[2]) and details: only entries 0 to 3 are used, holding name,
         * ID, calid and calname.
         */
        String API_KEY_NOW;
        String detail_array[] = new String[50];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... args) {
            // The slot number is stored before the network call, so onPostExecute, which runs
            // after this method returns, can read it.
            API_KEY_NOW = args[2];
            HttpHandler sh = new HttpHandler();
            // Runs on the background thread, so the request never blocks the UI. The request type
            // goes first, and the key is passed as both of the last two arguments.
            String jsonStr = sh.makeServiceCall(context,args[0],args[1],args[1]);
            // Logs the raw response, including a null one.
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    // If the response is not a JSON object, has no "userdetails" array, or has an
                    // element missing any of the four fields, a JSONException is thrown and the
                    // catch branch runs.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray userdetails = jsonObj.getJSONArray("userdetails");

                    // Every element writes the same four entries, so with several elements the
                    // last one wins. An empty array leaves calid empty: the key is invalid.
                    detail_array[2] = "";
                    for (int i = 0; i < userdetails.length(); i++) {
                        JSONObject c = userdetails.getJSONObject(i);
                        String name = c.getString("name");
                        detail_array[0] = name;
                        String ID = c.getString("ID");
                        detail_array[1] = ID;
                        String calid = c.getString("calid");
                        detail_array[2] = calid;
                        String calname = c.getString("calname");
                        detail_array[3] = calname;
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Fehler beim Datenabruf" + e.getMessage());
                    // The slot is cleared below, so onPostExecute stores no label for it.
                    detail_array[2] = null;
                    // Toasts and view changes must run on the UI thread, so they are posted from
                    // this background method.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(API_Scanner.this,"Der Gescannte Schlüssel ist ungültig! Exeption "+e.getMessage(), Toast.LENGTH_LONG).show();
                            // Only the slot named in args[2] is affected: its key and its label
                            // text are emptied, while its stored detail text is left untouched
                            // here.
                            if (args[2].equals("1")){
                                api_handler.setAPI_KEY1(API_Scanner.this,"");
                                API1_KEYVIEW.setText("");
                            }
                            if (args[2].equals("2")){
                                api_handler.setAPI_KEY2(API_Scanner.this,"");
                                API2_KEYVIEW.setText("");
                            }
                            if (args[2].equals("3")){
                                api_handler.setAPI_KEY3(API_Scanner.this,"");
                                API3_KEYVIEW.setText("");
                            }
                            if (args[2].equals("4")){
                                api_handler.setAPI_KEY4(API_Scanner.this,"");
                                API4_KEYVIEW.setText("");
                            }
                            if (args[2].equals("5")){
                                api_handler.setAPI_KEY5(API_Scanner.this,"");
                                API5_KEYVIEW.setText("");
                            }
                        }
                    });
                }

            } else {
                // A null response only shows a message and clears no slot. onPostExecute then
                // finds no calid and leaves the slot's label as it was.
                Log.e(TAG, "Fehler beim Datenabruf ");
                // Posted to the UI thread for the same reason as in the catch branch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The Void result carries nothing; onPostExecute reads the task's fields detail_array
            // and API_KEY_NOW instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground has finished.
            super.onPostExecute(result);
           // The checks below act on this task's own slot.
           if (API_KEY_NOW.equals("1")) {
               // An empty calid rejects the key and clears the slot. A null calid, when no
               // response came or it failed to parse, stores no label.
               if ("".equals(detail_array[2])) {
                   Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                   api_handler.setAPI_KEY1(API_Scanner.this, "");
               } else if (detail_array[2] != null) {
                   // Example: calname "Team A" and name "u1" give the label "Kalender: Team A" on
                   // the first line and "User: u1" on the second.
                   api_handler.setAPI_DETAIL1(API_Scanner.this, "Kalender: " + detail_array[3] + "\nUser: " + detail_array[0]);

               }
           }

            // Slots 2 to 5 make the same three-way choice as slot 1, each with its own setters.
            if (API_KEY_NOW.equals("2")) {
                if ("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY2(API_Scanner.this, "");
                } else if (detail_array[2] != null) {
                    api_handler.setAPI_DETAIL2(API_Scanner.this, "Kalender: " + detail_array[3] + "\nUser: " + detail_array[0]);
                }
            }

            if (API_KEY_NOW.equals("3")) {
                if ("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY3(API_Scanner.this, "");
                } else if (detail_array[2] != null) {
                    api_handler.setAPI_DETAIL3(API_Scanner.this, "Kalender: " + detail_array[3] + "\nUser: " + detail_array[0]);
                }
            }

            if (API_KEY_NOW.equals("4")) {
                if ("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY4(API_Scanner.this, "");
                } else if (detail_array[2] != null) {
                    api_handler.setAPI_DETAIL4(API_Scanner.this, "Kalender: " + detail_array[3] + "\nUser: " + detail_array[0]);
                }
            }

            if (API_KEY_NOW.equals("5")) {
                if ("".equals(detail_array[2])) {
                    Toast.makeText(API_Scanner.this, "Der Gescannte Schlüssel ist ungültig!", Toast.LENGTH_LONG).show();
                    api_handler.setAPI_KEY5(API_Scanner.this, "");
                } else if (detail_array[2] != null) {
                    api_handler.setAPI_DETAIL5(API_Scanner.this, "Kalender: " + detail_array[3] + "\nUser: " + detail_array[0]);
                }
            }

            // Redraws all five labels from storage, not only this task's label, so each finished
            // task also shows details stored by tasks that finished earlier.
            API1_KEYVIEW.setText(api_handler.getAPI_DETAIL1(API_Scanner.this));
            API2_KEYVIEW.setText(api_handler.getAPI_DETAIL2(API_Scanner.this));
            API3_KEYVIEW.setText(api_handler.getAPI_DETAIL3(API_Scanner.this));
            API4_KEYVIEW.setText(api_handler.getAPI_DETAIL4(API_Scanner.this));
            API5_KEYVIEW.setText(api_handler.getAPI_DETAIL5(API_Scanner.this));

        }
    }
}
