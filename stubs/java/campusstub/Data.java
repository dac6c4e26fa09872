/*
 * Stand-in for the campus server's database, which can't be had here: holds the rows of
 * stubs/data/campus.json (times given as minutesAgo become times before the load) and the face
 * images in memory, and answers the server's generic QueryParms filters and its statistics.
 */
package campusstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

class Data {
    private static final String[][] TIMES = {{"deviceStateLogs", "deviceTimestamp"}, {"faceGroups", "createTime"},
            {"persons", "createTime"}, {"faceCaptures", "captureTimestamp"}, {"alertRecords", "alertTime"}};
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final JsonObject settings;
    String base = "";

    Data(File file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = root.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : root.entrySet())
            if (e.getValue().isJsonArray()) tables.put(e.getKey(), objs(root, e.getKey()));
        long now = System.currentTimeMillis();
        for (String[] t : TIMES)
            for (JsonObject r : rows(t[0])) {
                JsonElement m = r.remove("minutesAgo");
                if (m != null) r.addProperty(t[1], now - m.getAsLong() * 60000);
            }
        File[] faces = new File(file.getAbsoluteFile().getParentFile(), "faces").listFiles();
        for (File f : faces == null ? new File[0] : faces) images.put("faces/" + f.getName(), Files.readAllBytes(f.toPath()));
        for (JsonObject p : rows("persons"))
            if (p.has("uri")) addFaceImage(p.get("id").getAsInt(), p.get("uri").getAsString(), p.get("createTime").getAsLong());
    }

    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    int nextId(String table) {
        int max = 0;
        for (JsonObject r : rows(table)) max = Math.max(max, r.get("id").getAsInt());
        return max + 1;
    }

    JsonObject byId(String table, JsonElement id) {
        if (isNull(id)) return null;
        for (JsonObject r : rows(table)) if (eq(r.get("id"), id)) return r;
        return null;
    }

    JsonObject add(String table, JsonObject row) {
        row.addProperty("id", nextId(table));
        rows(table).add(row);
        return row;
    }

    JsonObject addFaceImage(Integer personId, String uri, long time) {
        JsonObject f = new JsonObject();
        if (personId != null) f.addProperty("personId", personId);
        f.addProperty("uri", uri);
        f.addProperty("createTime", time);
        return add("faceImages", f);
    }

    JsonObject addFaceImage(Integer personId, byte[] image) {
        String uri = "upload/" + UUID.randomUUID() + ".jpg";
        images.put(uri, image);
        JsonObject p = personId == null ? null : byId("persons", num(personId));
        if (p != null && !p.has("uri")) p.addProperty("uri", uri);
        return addFaceImage(personId, uri, System.currentTimeMillis());
    }

    static JsonElement num(Number n) {
        return new JsonPrimitive(n);
    }

    Set<Integer> subtree(int id) {
        Set<Integer> s = new HashSet<>(Collections.singleton(id));
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JsonObject p : rows("places"))
                if (!isNull(p.get("parentId")) && s.contains(p.get("parentId").getAsInt())) grown |= s.add(p.get("id").getAsInt());
        }
        return s;
    }

    /** Places of placeSet, with their children when asked; null means any place. */
    Set<Integer> places(Collection<Integer> placeSet, boolean children) {
        if (placeSet == null || placeSet.isEmpty()) return null;
        Set<Integer> s = new HashSet<>();
        for (int p : placeSet) s.addAll(children ? subtree(p) : Collections.singleton(p));
        return s;
    }

    private void join(JsonObject v, String table, String idField, String... map) {
        JsonObject r = byId(table, v.get(idField));
        if (r != null)
            for (int i = 0; i < map.length; i += 2)
                if (r.has(map[i]) && !v.has(map[i + 1])) v.add(map[i + 1], r.get(map[i]));
    }

    /** Rows as the server answers them, with the names of what they point at. */
    List<JsonObject> view(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            JsonObject v = r.deepCopy();
            if (table.equals("devices")) {
                join(v, "places", "placeId", "name", "place");
                JsonObject x = new JsonObject();
                x.addProperty("deviceUrl", base);
                x.addProperty("previewWebUrl", base + "/stub/camera/" + r.get("id"));
                v.add("extraInfo", x);
            } else if (table.equals("faceGroups")) {
                int n = 0;
                for (JsonObject p : rows("persons")) if (arr(p, "groupIds").contains(r.get("id"))) n++;
                v.addProperty("personCount", n);
            } else {
                join(v, "faceCaptures", "captureId", "uri", "uri");
                join(v, "persons", "personId", "name", "personName", "typeId", "personTypeId", "gender", "personGender", "age", "personAge", "uri", "uri");
                join(v, "devices", "deviceId", "name", "deviceName", "placeId", "placeId");
                join(v, "places", "placeId", "name", "placeName");
            }
            out.add(v);
        }
        return out;
    }

    /** Group members as mfpMixTypedPerson rows: one per person and group. */
    List<JsonObject> members() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("persons"))
            for (JsonElement g : arr(p, "groupIds")) {
                JsonObject v = p.deepCopy();
                v.add("groupId", g);
                out.add(v);
            }
        return out;
    }

    List<JsonObject> query(List<JsonObject> rows, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (matches(r, q)) out.add(r);
        JsonObject o = q.has("orderCondition") && q.get("orderCondition").isJsonObject() ? q.getAsJsonObject("orderCondition") : null;
        if (o != null && str(o, "field") != null) {
            String f = str(o, "field");
            int d = o.has("order") && o.get("order").getAsInt() < 0 ? -1 : 1;
            out.sort((a, b) -> d * cmp(a.get(f), b.get(f)));
        }
        int off = Math.min(num(q, "offset", 0), out.size());
        long end = Math.min(out.size(), (long) off + num(q, "limit", Integer.MAX_VALUE));
        return new ArrayList<>(out.subList(off, (int) end));
    }

    private boolean matches(JsonObject r, JsonObject q) {
        for (JsonObject c : objs(q, "equalConditions")) {
            String field = str(c, "field"), jp = str(c, "jsonProperty");
            JsonElement v = r.get(field), want = c.get("value");
            if (jp != null)
                for (String k : jp.split("\\."))
                    if (!k.isEmpty()) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(k) : null;
            boolean hit = isNull(want) ? isNull(v) : "placeId".equals(field) && jp == null && !isNull(v)
                    ? subtree(want.getAsInt()).contains(v.getAsInt()) : eq(v, want);
            if (hit == bool(c, "not")) return false;
        }
        for (JsonObject c : objs(q, "inConditions")) {
            boolean hit = false;
            for (JsonElement w : arr(c, "inValues")) hit |= eq(r.get(str(c, "field")), w);
            if (hit == bool(c, "not")) return false;
        }
        for (JsonObject c : objs(q, "likeConditions")) {
            JsonElement v = r.get(str(c, "field"));
            String re = "\\Q" + String.valueOf(str(c, "like")).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E";
            if ((!isNull(v) && v.isJsonPrimitive() && v.getAsString().matches(re)) == bool(c, "not")) return false;
        }
        for (JsonObject c : objs(q, "compareConditions")) {
            JsonElement v = r.get(str(c, "field")), g = c.get("greaterThanValue"), l = c.get("lessThanValue");
            if (isNull(v)) return false;
            if (!isNull(g) && (cmp(v, g) < 0 || cmp(v, g) == 0 && !bool(c, "greaterOrEqual"))) return false;
            if (!isNull(l) && (cmp(v, l) > 0 || cmp(v, l) == 0 && !bool(c, "lessOrEqual"))) return false;
        }
        return true;
    }

    /** Counts rows by time period (if unit is given) and by the fields keys[i][0], named keys[i][1]; sorted by period. */
    static JsonArray group(List<JsonObject> rows, String timeField, String unit, String countKey, List<String[]> keys) {
        TreeMap<String, JsonObject> m = new TreeMap<>();
        for (JsonObject r : rows) {
            JsonObject u = new JsonObject();
            if (unit != null) u.addProperty("timePeriod", period(r.get(timeField).getAsLong(), unit));
            for (String[] k : keys) if (!isNull(r.get(k[0]))) u.add(k[1], r.get(k[0]));
            JsonObject c = m.computeIfAbsent(u.toString(), s -> u);
            c.addProperty(countKey, c.has(countKey) ? c.get(countKey).getAsInt() + 1 : 1);
        }
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    static String period(long t, String unit) {
        String p = "hour".equals(unit) ? "yyyy-MM-dd HH:00" : "month".equals(unit) ? "yyyy-MM" : "yyyy-MM-dd";
        return new SimpleDateFormat(p).format(new Date(t));
    }

    static int cmp(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b)) return isNull(a) ? (isNull(b) ? 0 : -1) : 1;
        Double x = dbl(a), y = dbl(b);
        return x != null && y != null ? Double.compare(x, y) : String.valueOf(a).compareTo(String.valueOf(b));
    }

    static boolean eq(JsonElement a, JsonElement b) {
        return !isNull(a) && !isNull(b) && a.isJsonPrimitive() && b.isJsonPrimitive() && (dbl(a) != null && dbl(b) != null
                ? dbl(a).equals(dbl(b)) : a.getAsString().equals(b.getAsString()));
    }

    private static Double dbl(JsonElement e) {
        try {
            return e.isJsonPrimitive() && !e.getAsJsonPrimitive().isBoolean() ? Double.valueOf(e.getAsString()) : null;
        } catch (NumberFormatException x) {
            return null;
        }
    }

    static boolean isNull(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return o == null || isNull(o.get(k)) ? null : o.get(k).getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        return o != null && !isNull(o.get(k)) && o.get(k).getAsBoolean();
    }

    static int num(JsonObject o, String k, int def) {
        return o == null || isNull(o.get(k)) ? def : o.get(k).getAsInt();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }
}
