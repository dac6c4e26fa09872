/*
 * Stand-in for the campus server that can't be had here: answers on 127.0.0.1 every call the app
 * makes (the list is in the project's shared API notes), computing each answer from the data held
 * by Data. It also stands in for the cameras (/stub/camera/{deviceId}) and for a camera raising an
 * alert (POST /stub/raiseAlert?alertTypeId=..&personId=..&deviceId=.., or raiseAlert(..)).
 * Run: main (system properties campus.port, default 58830, and campus.data, default
 * stubs/data/campus.json), or start(port) from a test.
 */
package campusstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static campusstub.Data.*;

public class CampusServer {
    private static final Map<String, List<String>> HANDLED = new HashMap<>();

    static {
        HANDLED.put("blackListAlert", Collections.singletonList("black_list"));
        HANDLED.put("whiteListAlert", Collections.singletonList("white_list"));
        HANDLED.put("deviceFaultAlert", Arrays.asList("device_fault", "device_offline"));
        HANDLED.put("dormAttendanceAlert", Arrays.asList("not_come_back", "come_back_late", "long_time_no_leave"));
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "campus-stub");
        t.setDaemon(true);
        return t;
    });
    private final Data data;
    private final Broker broker;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private CampusServer(int port, File dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = new Data(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        data.base = "http://127.0.0.1:" + port();
        broker = new Broker(data.settings, data.rows("users"));
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the data of campus.data or stubs/data/campus.json. */
    public static CampusServer start(int port) throws IOException {
        return new CampusServer(port, new File(System.getProperty("campus.data", "stubs/data/campus.json")));
    }

    public static void main(String[] args) throws IOException {
        CampusServer s = start(Integer.getInteger("campus.port", 58830));
        System.out.println("campus stub listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return data.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        broker.close();
    }

    /** A camera raising an alert: records it (with a face capture when a person is given) and publishes it as NotificationPerson JSON. */
    public JsonObject raiseAlert(String alertTypeId, Integer personId, int deviceId) {
        JsonObject msg = new JsonObject();
        synchronized (data) {
            JsonObject dev = data.byId("devices", num(deviceId)), p = personId == null ? null : data.byId("persons", num(personId));
            if (dev == null || personId != null && p == null) throw new IllegalArgumentException("no such device or person");
            long now = System.currentTimeMillis();
            JsonObject a = new JsonObject();
            a.addProperty("alertTypeId", alertTypeId);
            a.addProperty("handleStatus", 0);
            a.addProperty("deviceId", deviceId);
            a.addProperty("alertTime", now);
            if (p != null) {
                JsonObject c = new JsonObject();
                c.addProperty("personId", personId);
                c.addProperty("deviceId", deviceId);
                c.addProperty("captureTimestamp", now);
                c.addProperty("posType", 1);
                c.addProperty("status", 1);
                c.add("locationType", dev.get("locationType"));
                a.addProperty("personId", personId);
                a.add("captureId", data.add("faceCaptures", c).get("id"));
            }
            data.add("alertRecords", a);
            JsonObject v = data.query(data.view("alertRecords"), JsonParser.parseString("{equalConditions:[{field:id,value:" + a.get("id") + "}]}").getAsJsonObject()).get(0);
            for (String k : new String[]{"id", "alertTypeId", "alertTime", "handleStatus", "deviceId", "captureId", "personId", "personName", "deviceName", "personTypeId"})
                if (v.has(k)) msg.add(k, v.get(k));
            msg.addProperty("customerId", 1);
            msg.addProperty("customerOwned", false);
            JsonObject props = new JsonObject();
            for (JsonObject f : data.rows("faceImages"))
                if (personId != null && eq(f.get("personId"), num(personId))) props.add("ArgMatchedImageId", f.get("id"));
            msg.add("properties", props);
        }
        broker.publish(alertTypeId, msg);
        return msg;
    }

    private void exchange(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> q = params(x.getRequestURI().getRawQuery());
            byte[] body = readAll(x.getRequestBody());
            if (path.startsWith("/stub/camera/")) {
                int id = Integer.parseInt(path.substring(13));
                String b64 = Base64.getEncoder().encodeToString(Faces.snapshot(id, System.currentTimeMillis()));
                if ("snapshot_face_b64".equals(q.get("action"))) send(x, 200, "text/plain", b64.getBytes(StandardCharsets.US_ASCII));
                else send(x, 200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"1\"></head>"
                        + "<body style=\"margin:0;background:#000\"><img style=\"width:100%\" src=\"data:image/jpeg;base64," + b64 + "\"></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/api/") && path.endsWith("ByUri")) {
                byte[] img = data.images.get(new String(Base64.getDecoder().decode(String.valueOf(q.get("uriBase64"))), StandardCharsets.UTF_8));
                send(x, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            JsonObject r;
            if (path.startsWith("/api/") && !tokens.containsKey(String.valueOf(x.getRequestHeaders().getFirst("Token")))) r = error(403, "Forbidden");
            else if (path.equals("/stub/raiseAlert")) r = one(raiseAlert(q.get("alertTypeId"), q.containsKey("personId") ? Integer.valueOf(q.get("personId")) : null, Integer.parseInt(q.get("deviceId"))));
            else synchronized (data) {
                    JsonObject b = body.length == 0 || type.startsWith("multipart") ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    r = api(path, q, b, type.startsWith("multipart") ? multipart(body, type) : new HashMap<>());
                }
            send(x, r == null ? 404 : Data.num(r, "retCode", 0) == 403 ? 403 : 200, "application/json; charset=utf-8",
                    (r == null ? error(404, "Not found") : r).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", error(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, Map<String, String> q, JsonObject b, Map<String, byte[]> parts) throws IOException {
        switch (path) {
            case "/authenticate/userLogin":
                for (JsonObject u : data.rows("users"))
                    if (u.get("name").getAsString().equals(str(b, "username")) && u.get("password").getAsString().equals(str(b, "password"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, str(b, "username"));
                        JsonObject r = ok();
                        r.addProperty("token", token);
                        return r;
                    }
                return error(1001, "用户名或密码错误");
            case "/api/rabbitmqConnection":
                JsonObject s = new JsonObject();
                for (String[] k : new String[][]{{"brokerHost", "host"}, {"brokerPort", "port"}, {"vhost", "vhost"}, {"userNamePrefix", "userNamePrefix"}, {"exchangePrefix", "exchangePrefix"}})
                    s.add(k[1], data.settings.get(k[0]));
                return one(s);
            case "/api/place/query":
                List<JsonObject> roots = data.query(data.rows("places"), b);
                return list("true".equals(q.get("loadChildren")) ? tree(roots) : roots);
            case "/api/mfpPlace/query":
                return list(data.query(data.rows("places"), b));
            case "/api/device/query":
            case "/api/mfpDevice/query":
                return list(data.query(data.view("devices"), b));
            case "/api/deviceStateChangeLog/query":
                return list(data.query(data.rows("deviceStateLogs"), b));
            case "/api/person/query":
                return list(data.query(data.rows("persons"), b));
            case "/api/faceGroup/query":
                return list(data.query(data.view("faceGroups"), b));
            case "/api/mfpMixTypedPerson/query":
                return list(data.query(data.members(), b));
            case "/api/mfpFaceCapture/query":
                return list(data.query(data.view("faceCaptures"), b));
            case "/api/alert/alertRecord/query":
                return list(data.query(data.view("alertRecords"), b));
            case "/api/personSupport/importPersonInformation":
                return importPerson(b);
            case "/api/faceImage/add":
                Integer personId = q.containsKey("personId") ? Integer.valueOf(q.get("personId")) : null;
                if (!Faces.valid(parts.get("image"))) return error(3, "无效的人脸图片");
                if (personId != null && data.byId("persons", num(personId)) == null) return error(4, "人员不存在");
                JsonObject r = ok();
                r.add("id", data.addFaceImage(personId, parts.get("image")).get("id"));
                return r;
            case "/api/blacklist/quickAddByImage":
                return quickAdd(parts);
            case "/api/faceImage/searchFace1vn":
                return search1vn(b);
            case "/api/faceImage/searchFace1v1":
                byte[] src = Base64.getMimeDecoder().decode(String.valueOf(str(b, "source"))), dst = Base64.getMimeDecoder().decode(String.valueOf(str(b, "target")));
                if (!Faces.valid(src) || !Faces.valid(dst)) return error(3, "无效的人脸图片");
                JsonObject sim = new JsonObject();
                sim.addProperty("similarity", Faces.score(src, dst));
                return one(sim);
            case "/api/statistics/person":
                List<String[]> keys = new ArrayList<>();
                for (JsonElement d : arr(b, "distinct")) keys.add(new String[]{d.getAsString(), d.getAsString()});
                String count = arr(b, "count").size() > 0 ? arr(b, "count").get(0).getAsString() : "id";
                List<JsonObject> counted = new ArrayList<>();
                for (JsonObject p : data.rows("persons")) if (p.has(count)) counted.add(p);
                JsonObject pr = ok();
                pr.add("results", group(counted, null, null, count + "Count", keys));
                return pr;
            case "/api/statistics/alertRecord":
                return alertStats(b);
            case "/api/statistics/faceCapture":
                return captureStats(q);
        }
        Matcher m = Pattern.compile("/api/alert/(\\w+)/handle").matcher(path);
        return m.matches() && HANDLED.containsKey(m.group(1)) ? handleAlert(HANDLED.get(m.group(1)), b) : null;
    }

    private List<JsonObject> tree(List<JsonObject> nodes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : nodes) {
            JsonObject v = n.deepCopy();
            List<JsonObject> kids = new ArrayList<>();
            for (JsonObject p : data.rows("places")) if (eq(p.get("parentId"), n.get("id"))) kids.add(p);
            JsonArray a = new JsonArray();
            tree(kids).forEach(a::add);
            v.add("children", a);
            out.add(v);
        }
        return out;
    }

    private JsonObject handleAlert(List<String> types, JsonObject b) {
        int n = 0;
        for (String[] k : new String[][]{{"correctAlertIds", "1"}, {"falseAlertIds", "2"}})
            for (JsonElement id : arr(b, k[0])) {
                JsonObject r = data.byId("alertRecords", id);
                if (r != null && types.contains(str(r, "alertTypeId"))) {
                    r.addProperty("handleStatus", Integer.parseInt(k[1]));
                    r.addProperty("handleTime", System.currentTimeMillis());
                    n++;
                }
            }
        return n > 0 ? ok() : error(2, "没有可处理的报警记录");
    }

    private JsonObject importPerson(JsonObject b) {
        JsonObject info = b.getAsJsonObject("personInformation"), person = info == null ? null : info.getAsJsonObject("person");
        if (person == null || str(person, "name") == null) return error(5, "缺少人员信息");
        JsonArray ids = arr(info, "personIdentityList"), contacts = arr(info, "personContactInfoList");
        if ("ErrOnDup".equals(str(b, "opMode")))
            for (JsonObject i : objs(info, "personIdentityList"))
                for (JsonObject p : data.rows("persons"))
                    for (JsonObject j : objs(p, "identities"))
                        if (Objects.equals(str(i, "identityCode"), str(j, "identityCode")) && Objects.equals(str(i, "identityTypeId"), str(j, "identityTypeId")))
                            return error(6, "证件号码已存在：" + str(i, "identityCode"));
        JsonObject p = person.deepCopy();
        p.addProperty("createTime", System.currentTimeMillis());
        p.add("identities", ids);
        p.add("contacts", contacts);
        JsonArray groups = new JsonArray();
        for (JsonObject g : data.rows("faceGroups")) if (eq(g.get("personTypeId"), p.get("typeId"))) groups.add(g.get("id"));
        p.add("groupIds", groups);
        data.add("persons", p);
        JsonObject r = ok(), u = new JsonObject();
        u.add("personId", p.get("id"));
        u.addProperty("basicInfoUpdated", true);
        u.addProperty("identityUpdated", ids.size() > 0);
        u.addProperty("contactInfoUpdated", contacts.size() > 0);
        r.add("id", u);
        return r;
    }

    private JsonObject quickAdd(Map<String, byte[]> parts) {
        if (!Faces.valid(parts.get("image"))) return error(3, "无效的人脸图片");
        JsonObject in = parts.containsKey("person") ? JsonParser.parseString(new String(parts.get("person"), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        JsonObject group = data.query(data.rows("faceGroups"), JsonParser.parseString("{equalConditions:[{field:properties,value:GlobalBlackList,jsonProperty:'.qualifier'}]}").getAsJsonObject()).get(0);
        JsonObject p = in.deepCopy();
        if (!p.has("typeId")) p.addProperty("typeId", "other");
        p.addProperty("createTime", System.currentTimeMillis());
        JsonArray groups = new JsonArray();
        groups.add(group.get("id"));
        p.add("groupIds", groups);
        data.add("persons", p);
        if (!p.has("name")) p.addProperty("name", "布控人员" + p.get("id"));
        JsonObject r = ok();
        data.addFaceImage(p.get("id").getAsInt(), parts.get("image"));
        r.add("id", p.get("id"));
        return r;
    }

    private JsonObject search1vn(JsonObject b) {
        JsonObject probe = data.byId("faceImages", b.get("faceImageId"));
        if (probe == null) return error(7, "人脸图片不存在");
        byte[] img = data.images.get(str(probe, "uri"));
        JsonArray groupSet = b.has("faceGroupSet") && b.get("faceGroupSet").isJsonArray() ? b.getAsJsonArray("faceGroupSet") : null;
        Long from = b.has("storageStartTime") ? b.get("storageStartTime").getAsLong() : null, to = b.has("storageStopTime") ? b.get("storageStopTime").getAsLong() : null;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : data.rows("faceImages")) {
            JsonObject p = data.byId("persons", f.get("personId"));
            if (p == null || str(b, "name") != null && !str(p, "name").contains(str(b, "name"))
                    || num(b, "gender", 0) != 0 && num(b, "gender", 0) != num(p, "gender", 0)
                    || from != null && f.get("createTime").getAsLong() < from || to != null && f.get("createTime").getAsLong() > to)
                continue;
            boolean idOk = str(b, "identityCode") == null;
            for (JsonObject i : objs(p, "identities")) idOk = idOk || str(b, "identityCode").equals(str(i, "identityCode"));
            JsonArray gIds = new JsonArray(), gNames = new JsonArray();
            for (JsonElement g : arr(p, "groupIds"))
                if (groupSet == null || groupSet.contains(g)) {
                    gIds.add(g);
                    gNames.add(data.byId("faceGroups", g).get("name"));
                }
            double score = Faces.score(img, data.images.get(str(f, "uri")));
            if (!idOk || gIds.size() == 0 || score < num(b, "threshold", 0)) continue;
            JsonObject h = new JsonObject();
            h.add("id", f.get("id"));
            h.addProperty("sourceType", 1);
            h.addProperty("sourceEntityId", str(p, "id"));
            h.addProperty("faceId", str(f, "id"));
            h.add("createTime", f.get("createTime"));
            h.add("uri", f.get("uri"));
            h.addProperty("similarity", score);
            h.add("faceGroupIds", gIds);
            h.add("faceGroupNames", gNames);
            h.add("person", p);
            hits.add(h);
        }
        hits.sort((x, y) -> Double.compare(y.get("similarity").getAsDouble(), x.get("similarity").getAsDouble()));
        JsonObject res = new JsonObject(), fsr = new JsonObject();
        JsonArray a = new JsonArray();
        hits.stream().limit(num(b, "limit", 30)).forEach(a::add);
        fsr.add("result", a);
        res.add("id", probe.get("id"));
        res.add("faceImageId", probe.get("id"));
        res.addProperty("thresh", num(b, "threshold", 0));
        res.addProperty("limit", num(b, "limit", 30));
        res.add("fsrData", fsr);
        return one(res);
    }

    private JsonObject alertStats(JsonObject b) {
        List<Integer> placeSet = new ArrayList<>();
        for (JsonElement e : arr(b, "placeSet")) placeSet.add(e.getAsInt());
        Set<Integer> places = data.places(placeSet, bool(b, "loadChildrenPlace"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : data.view("alertRecords")) {
            long t = a.get("alertTime").getAsLong();
            if ((!b.has("startTime") || t >= b.get("startTime").getAsLong()) && (!b.has("endTime") || t <= b.get("endTime").getAsLong())
                    && (places == null || a.has("placeId") && places.contains(a.get("placeId").getAsInt()))) rows.add(a);
        }
        List<String[]> keys = new ArrayList<>();
        if (bool(b, "distinctType")) keys.add(new String[]{"alertTypeId", "alertTypeId"});
        if (bool(b, "distinctStatus")) keys.add(new String[]{"handleStatus", "handleStatus"});
        String unit = str(b, "timeUnit") == null ? "day" : str(b, "timeUnit");
        JsonObject r = new JsonObject();
        r.addProperty("timeUnit", unit);
        r.add("statisticsUnits", group(rows, "alertTime", unit, "count", keys));
        return one(r);
    }

    private JsonObject captureStats(Map<String, String> q) {
        Set<Integer> places = data.places(q.containsKey("placeSet") ? Collections.singletonList(Integer.valueOf(q.get("placeSet"))) : null,
                "true".equals(q.get("loadChildrenPlace")));
        long start = Long.parseLong(q.getOrDefault("startTime", "0")), end = Long.parseLong(q.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : data.view("faceCaptures")) {
            long t = c.get("captureTimestamp").getAsLong();
            if (t < start || t > end || places != null && !(c.has("placeId") && places.contains(c.get("placeId").getAsInt()))
                    || q.containsKey("statusSet") && !Arrays.asList(q.get("statusSet").split(",")).contains(str(c, "status"))
                    || q.containsKey("posTypeSet") && !Arrays.asList(q.get("posTypeSet").split(",")).contains(str(c, "posType")))
                continue;
            if (c.has("personAge")) c.addProperty("ageGeneration", c.get("personAge").getAsInt() / 10 * 10);
            rows.add(c);
        }
        List<String[]> keys = new ArrayList<>();
        String[][] flags = {{"distinctPersonType", "personTypeId", "personType"}, {"distinctGender", "personGender", "gender"},
                {"distinctAgeGeneration", "ageGeneration", "ageGeneration"}, {"distinctPersonId", "personId", "personId"}, {"distinctPosType", "posType", "posType"}};
        for (String[] f : flags) if ("true".equals(q.get(f[0]))) keys.add(new String[]{f[1], f[2]});
        JsonObject r = new JsonObject();
        r.addProperty("timeUnit", q.getOrDefault("timeUnit", "day"));
        r.add("dataUnits", group(rows, "captureTimestamp", q.getOrDefault("timeUnit", "day"), "count", keys));
        return one(r);
    }

    private static JsonObject ok() {
        return error(0, "成功");
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject one(JsonElement e) {
        JsonObject o = ok();
        o.add("result", e);
        return o;
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        o.add("results", a);
        return o;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        return m;
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> m = new HashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : s.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (n.find() && part.length() >= h + 6) m.put(n.group(1), part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
