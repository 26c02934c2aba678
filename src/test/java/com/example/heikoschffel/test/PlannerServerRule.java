/*
 * JUnit rule that, before each test, writes a JSON data set to a temp file and starts
 * PlannerServer on port 8765 with it, then stops it after the test. Dates are computed from today,
 * so the today, upcoming and past filters hold on any day. Overriding the AsyncTask executor makes
 * each task finish inside execute, so tests only need to idle the main looper.
 */
package com.example.heikoschffel.test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import planner.PlannerServer;

/**
 * Runs the planner server stand-in on the port of the server_url resource, with data dated
 * relative to today, and runs the app's AsyncTasks in order on the calling thread.
 */
public class PlannerServerRule extends ExternalResource {
    /**
     * TODAY is computed once when the class loads, while day() computes a fresh value on each
     * call.
     */
    static final String TODAY = day(0);
    private PlannerServer server;

    static String day(int offset) {
        // The format is a two-digit day, a two-digit month and a four-digit year, separated by
        // dots, matching the "Tag" text the screens show.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /**
     * Builds one registration object with zeit fixed at "18:00". Values are concatenated without
     * escaping, so they must not contain quotes or backslashes.
     */
    private static String registration(String id, String calid, String name, String password, String tag,
                                       String start, String ende, String dauer) {
        return "{\"ID\":\"" + id + "\",\"calid\":\"" + calid + "\",\"name\":\"" + name + "\",\"password\":\""
                + password + "\",\"tag\":\"" + tag + "\",\"zeit\":\"18:00\",\"start\":\"" + start
                + "\",\"ende\":\"" + ende + "\",\"dauer\":\"" + dauer + "\"}";
    }

    @Override
    protected void before() throws Throwable {
        // Calendar 1 (Anna) has 101 today, 102 and the nameless 103 in three days, and 104 two
        // days ago. Registration 201 and notification 2 belong to calendar 2 (Bernd).
        String data = "{\"calendars\":[{\"calid\":\"1\",\"calname\":\"Stadtpark\"},{\"calid\":\"2\",\"calname\":\"Waldrand\"}],"
                + "\"users\":[{\"name\":\"Anna\",\"ID\":\"11\",\"apikey\":\"KEY-ANNA\",\"calid\":\"1\"},"
                + "{\"name\":\"Bernd\",\"ID\":\"12\",\"apikey\":\"KEY-BERND\",\"calid\":\"2\"}],"
                + "\"registrations\":[" + registration("101", "1", "Team Eule", "eule", TODAY, "Parkplatz", "Pavillon", "2 Std")
                + "," + registration("102", "1", "Die Sucher", "7", day(3), "", "", "")
                + "," + registration("103", "1", "", "", day(3), "", "", "")
                + "," + registration("104", "1", "Alte Hasen", "ah", day(-2), "", "", "")
                + "," + registration("201", "2", "Fremdes Team", "x", TODAY, "", "", "") + "],"
                + "\"notifications\":[{\"ID\":\"1\",\"calid\":\"1\",\"titel\":\"Neue Anmeldung\",\"text\":\"Team Eule\"},"
                + "{\"ID\":\"2\",\"calid\":\"2\",\"titel\":\"Erinnerung\",\"text\":\"Nachtcache\"}]}";
        Path file = Files.createTempFile("planner", ".json");
        Files.write(file, data.getBytes(StandardCharsets.UTF_8));
        server = new PlannerServer(8765, file);
        // Runnable::run executes each task on the thread that calls execute, so no background
        // thread is left running when a test asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Lets a test take the server down partway through to exercise the no-answer paths. after()
     * calls this again when the test ends.
     */
    void stop() {
        server.stop();
    }
}
