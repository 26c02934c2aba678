package com.example.heikoschffel.test;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the planner web service (the server_url resource) for one answer.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * Sends typ, apikey and id as query parameters; an empty apikey stands for the active key.
     * Returns the answer's body, or null when the server can't be reached or answers an error.
     */
    public String makeServiceCall(Context context, String typ, String apikey, String id) {
        if (apikey.equals("")) {
            apikey = new API_Handler().getAPIKEY(context);
        }
        try {
            URL url = new URL(context.getString(R.string.server_url)
                    + "?typ=" + URLEncoder.encode(typ, "UTF-8")
                    + "&apikey=" + URLEncoder.encode(apikey, "UTF-8")
                    + "&id=" + URLEncoder.encode(id, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                if (conn.getResponseCode() >= 400) {
                    Log.e(TAG, "HTTP " + conn.getResponseCode());
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
            return null;
        }
    }
}
