/*
 * Computes the statistics tests' expected values straight from the test server's data. rows()
 * fetches a query endpoint's results over HTTP. within(), alerts() and captures() filter those
 * rows by time and place. statuses(), types(), flow(), totals() and personTypes() count them into
 * the shapes the screens show. texts() and drawn() draw a view onto a canvas and read back the
 * strings it painted through the Robolectric shadow. The login token is fetched on first use and
 * kept in a static field for later requests.
 */
package cn.soldaro.minshcampus.reportForms;

import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import cn.soldaro.minshcampus.CampusTests;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** Shared parts of the statistics tests: the server's raw rows, day bounds and the text a view draws. */
public final class ReportTests {
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Null until the first post() logs in, then sent with every later call.
     */
    private static String token;

    private ReportTests() {
    }

    /** Rows of a query path (/api/alert/alertRecord/query, /api/mfpFaceCapture/query, /api/mfpPlace/query) as the server holds them. */
    public static List<JsonObject> rows(String path) {
        List<JsonObject> out = new ArrayList<>();
        // An empty JSON object is the query body, and the rows come from the results array.
        for (JsonElement e : post(path, "{}").getAsJsonArray("results")) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject post(String path, String body) {
        try {
            // The login call goes out while token is still null, so it carries no Token header.
            if (token == null)
                token = call("/authenticate/userLogin", "{\"username\":\"" + CampusTests.USER + "\",\"password\":\"" + CampusTests.PASSWORD + "\"}").get("token").getAsString();
            return call(path, body);
        } catch (IOException e) {
            // IOException is wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject call(String path, String body) throws IOException {
        Request.Builder r = new Request.Builder().url(CampusTests.server().baseUrl() + path).post(RequestBody.create(JSON, body));
        if (token != null) r.header("Token", token);
        // The whole body is parsed as a JSON object, so an answer that is not an object throws.
        return JsonParser.parseString(new OkHttpClient().newCall(r.build()).execute().body().string()).getAsJsonObject();
    }

    /** Midnight daysAgo days before today. */
    public static long dayStart(int daysAgo) {
        // The time fields are cleared before stepping back, so the result is local midnight. For
        // example, 0 gives midnight today and 1 midnight yesterday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c.getTimeInMillis();
    }

    /** The place and all places under it. */
    public static Set<Integer> subtree(int place) {
        Set<Integer> s = new HashSet<>();
        s.add(place);
        List<JsonObject> places = rows("/api/mfpPlace/query");
        // n starts at 0, so at least one pass runs, and passes repeat until one adds nothing.
        // Deeper places therefore join whatever the list order. For example, with 2 under 1 and 5
        // under 2, and 5 listed first, the second pass adds 5.
        for (int n = 0; n != s.size(); ) {
            n = s.size();
            for (JsonObject p : places)
                if (!p.get("parentId").isJsonNull() && s.contains(p.get("parentId").getAsInt())) s.add(p.get("id").getAsInt());
        }
        return s;
    }

    /** Rows whose time lies in [start, end] and whose place is in places (null: any). */
    public static List<JsonObject> within(List<JsonObject> rows, String timeField, long start, long end, Set<Integer> places) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            long t = r.get(timeField).getAsLong();
            // Both bounds are inclusive. When places is given, a row without placeId is dropped.
            if (t >= start && t <= end && (places == null || r.has("placeId") && places.contains(r.get("placeId").getAsInt()))) out.add(r);
        }
        return out;
    }

    public static List<JsonObject> alerts(long start, long end, Set<Integer> places) {
        return within(rows("/api/alert/alertRecord/query"), "alertTime", start, end, places);
    }

    public static List<JsonObject> captures(long start, long end, Set<Integer> places) {
        return within(rows("/api/mfpFaceCapture/query"), "captureTimestamp", start, end, places);
    }

    /** Handled (status 1 or 2), open (0) and timed-out (-2) alerts. */
    public static List<String> statuses(List<JsonObject> alerts) {
        // Statuses other than 0, 1, 2 and -2 are counted nowhere.
        int[] n = new int[3];
        for (JsonObject a : alerts) {
            int s = a.get("handleStatus").getAsInt();
            if (s == 1 || s == 2) n[0]++;
            else if (s == 0) n[1]++;
            else if (s == -2) n[2]++;
        }
        return Arrays.asList(String.valueOf(n[0]), String.valueOf(n[1]), String.valueOf(n[2]));
    }

    /** Alerts of each bar's type: 黑名单, 晚归, 未归, 久未出门, 尾随, 人流过大, 设备故障. */
    public static List<Integer> types(List<JsonObject> alerts) {
        List<String> ids = Arrays.asList("black_list", "come_back_late", "not_come_back", "long_time_no_leave", "white_list", "crowded", "device_offline");
        Integer[] n = {0, 0, 0, 0, 0, 0, 0};
        // Types outside the seven ids are skipped. The ids follow the bar order in the comment
        // above, so white_list fills the fifth slot.
        for (JsonObject a : alerts) if (ids.contains(a.get("alertTypeId").getAsString())) n[ids.indexOf(a.get("alertTypeId").getAsString())]++;
        return Arrays.asList(n);
    }

    private static boolean counted(JsonObject c) {
        // Only status 1 makes a capture counted.
        return c.get("status").getAsInt() == 1;
    }

    /** Per period (pattern HH:00 or yyyy-MM-dd) of the counted entries: "captures/people", people without a record counting as one. */
    public static Map<String, String> flow(List<JsonObject> captures, String pattern) {
        Map<String, Set<String>> people = new TreeMap<>();
        Map<String, Integer> n = new TreeMap<>();
        for (JsonObject c : captures)
            if (counted(c) && c.get("posType").getAsInt() == 1) {
                // The pattern turns each time into its period key. For example, with HH:00, 08:15
                // and 08:50 both become 08:00, using the default time zone.
                String p = new SimpleDateFormat(pattern).format(new Date(c.get("captureTimestamp").getAsLong()));
                n.merge(p, 1, Integer::sum);
                // String.valueOf of a missing personId gives the text "null", so all rows without
                // a person in one period add a single entry.
                people.computeIfAbsent(p, k -> new HashSet<>()).add(String.valueOf(c.get("personId")));
            }
        Map<String, String> out = new TreeMap<>();
        // The TreeMap keeps periods sorted. For example, 3 captures by 2 people give "3/2".
        for (String p : n.keySet()) out.put(p, n.get(p) + "/" + people.get(p).size());
        return out;
    }

    /** tv_all_count and tv_customer_count: counted entries and the distinct known people among them. */
    public static List<String> totals(List<JsonObject> captures) {
        int n = 0;
        Set<String> people = new HashSet<>();
        for (JsonObject c : captures)
            if (counted(c) && c.get("posType").getAsInt() == 1) {
                n++;
                // Unlike in flow(), rows without personId add no person here.
                if (c.has("personId")) people.add(c.get("personId").getAsString());
            }
        // The people count carries a leading slash, matching the displayed text.
        return Arrays.asList(String.valueOf(n), "/" + people.size());
    }

    /** Counted captures of 学生, 教职工, 后勤保障, 访客. */
    public static Map<String, Integer> personTypes(List<JsonObject> captures) {
        String[][] names = {{"student", "学生"}, {"employee", "教职工"}, {"logistics_support", "后勤保障"}, {"visitor", "访客"}};
        Map<String, Integer> out = new HashMap<>();
        for (String[] t : names) {
            int n = 0;
            // Rows without personTypeId never match, and each of the four names gets an entry even
            // when its count is 0.
            for (JsonObject c : captures) if (counted(c) && c.has("personTypeId") && t[0].equals(c.get("personTypeId").getAsString())) n++;
            out.put(t[1], n);
        }
        return out;
    }

    /** The texts a view draws, in drawing order. */
    public static List<String> texts(View view) {
        Canvas canvas = drawn(view);
        List<String> out = new ArrayList<>();
        // Reads every text draw the canvas recorded, in order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) out.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return out;
    }

    /** A canvas holding what the view drew. */
    public static Canvas drawn(View view) {
        // No bitmap is attached, and texts() reads what was drawn back through the canvas shadow.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return canvas;
    }
}
