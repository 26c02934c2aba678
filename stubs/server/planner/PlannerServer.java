/*
 * Stand-in for the planner web service that the app asks through HttpHandler, which can't be had
 * here. It serves the same answers from one JSON data file (see sample-data.json beside it):
 * calendars (calid, calname), users (name, ID, apikey, calid), registrations (ID, calid, name,
 * password, tag as dd.MM.yyyy, zeit, start, ende, dauer) and notifications (ID, calid, titel, text).
 */
package planner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannerServer {
    private static final DateTimeFormatter TAG = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final String[] REGISTRATION_FIELDS = {"name", "password", "tag", "zeit", "start", "ende", "dauer", "ID"};
    private final JSONObject data;
    private final HttpServer server;

    public PlannerServer(int port, Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = 200;
        String body;
        try {
            body = answer(query.getOrDefault("typ", ""), query.getOrDefault("apikey", ""), query.getOrDefault("id", ""));
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            body = "{\"fehler\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String typ, String apikey, String id) throws JSONException {
        JSONObject result = new JSONObject();
        String calid = calidOf(typ.equals("userdetails") ? id : apikey);
        switch (typ) {
            case "userdetails":
                JSONObject user = find("users", "apikey", id);
                JSONObject entry = new JSONObject();
                entry.put("name", user == null ? "" : user.getString("name"));
                entry.put("ID", user == null ? "" : user.getString("ID"));
                entry.put("calid", calid == null ? "" : calid);
                JSONObject calendar = calid == null ? null : find("calendars", "calid", calid);
                entry.put("calname", calendar == null ? "" : calendar.getString("calname"));
                return result.put("userdetails", new JSONArray().put(entry)).toString();
            case "anmeldungen_heute":
            case "anmeldungen_kommend":
            case "anmeldungen_vergangen":
            case "anmeldung_details":
                if (calid == null && !typ.equals("anmeldung_details")) {
                    return result.put("fehler", "unbekannter Schlüssel").toString();
                }
                JSONArray anmeldungen = new JSONArray();
                JSONArray registrations = data.getJSONArray("registrations");
                LocalDate today = LocalDate.now();
                for (int i = 0; i < registrations.length(); i++) {
                    JSONObject r = registrations.getJSONObject(i);
                    int day = LocalDate.parse(r.getString("tag"), TAG).compareTo(today);
                    boolean wanted = typ.equals("anmeldung_details") ? r.getString("ID").equals(id)
                            : typ.equals("anmeldungen_heute") ? day == 0
                            : typ.equals("anmeldungen_kommend") ? day > 0 : day < 0;
                    if (wanted && r.getString("calid").equals(calid)) {
                        JSONObject anmeldung = new JSONObject();
                        for (String field : REGISTRATION_FIELDS) {
                            anmeldung.put(field, r.optString(field, ""));
                        }
                        anmeldungen.put(anmeldung);
                    }
                }
                return result.put("anmeldungen", anmeldungen).toString();
            case "benachrichtigungen":
                if (calid == null) {
                    return result.put("fehler", "unbekannter Schlüssel").toString();
                }
                JSONArray benachrichtigungen = new JSONArray();
                JSONArray notifications = data.getJSONArray("notifications");
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject n = notifications.getJSONObject(i);
                    if (n.getString("calid").equals(calid)) {
                        benachrichtigungen.put(new JSONObject().put("ID", n.getString("ID"))
                                .put("titel", n.getString("titel")).put("text", n.getString("text")));
                    }
                }
                return result.put("benachrichtigungen", benachrichtigungen).toString();
            default:
                throw new IllegalArgumentException("unbekannter typ: " + typ);
        }
    }

    /** The calendar of the user with this key, or null for an unknown or empty key. */
    private String calidOf(String apikey) throws JSONException {
        JSONObject user = apikey.isEmpty() ? null : find("users", "apikey", apikey);
        return user == null ? null : user.getString("calid");
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
