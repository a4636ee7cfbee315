package com.evrirex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, for tests and the start: the NEXT_HOST API (login, user, courses,
 * plans, room config, heartbeat, file records), the update check, the cloud upload, the course
 * module zips, the web pages the app opens, and the server of the account SDK (whose stand-in calls
 * the /stub-account/ paths below; the /stub-* paths are named here, the others are the app's own).
 * It runs on 127.0.0.1 on a free port and reads its data from stubs/server/backend.json; a value in
 * that file starting with "/" is a path on this server.
 *
 * Every answer is {"stat":1,"code":0,"msg":"","data":{...}} or, on wrong input,
 * {"stat":0,"code":N,"msg":"..."}. The user is the one whose token (from getToken) is in the
 * "tal_token" request header.
 *
 * Account paths (form or JSON bodies):
 * <ul>
 * <li>/stub-account/sms/send {phone} - makes a code and prints it to the log</li>
 * <li>/stub-account/sms/check {phone, smsCode} - data {code}: the login code for getToken</li>
 * <li>/stub-account/sms/login {phone, smsCode} - the same, and an unknown phone signs up as a new user</li>
 * <li>/stub-account/password/check {name (phone or user name), password} - data {code}</li>
 * <li>/stub-account/safe-info (token) - data {phone (masked), password (set or not)}</li>
 * <li>/stub-account/phone/bind (token) {tag, phone, smsCode} - the user's new phone; tag is the code checked on the old one</li>
 * <li>/stub-account/password/reset {phone, smsCode, password}</li>
 * </ul>
 */
public class StubBackend {

    private static final String DATA_FILE = "stubs/server/backend.json";
    private static final String TOKEN_HEADER = "tal_token";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** the chat (IRC) service; its address is answered at /irc/server */
    private final ChatServer chat = new ChatServer();
    private final String baseUrl;
    private final JsonObject data;
    private final File dir = new File("target/stub-backend");
    private final long startSec = System.currentTimeMillis() / 1000;
    private final Random random = new Random();
    /** token -> user_id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** login code (one use) -> user_id */
    private final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    /** phone -> sms code */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** packageName -> md5 of its zip */
    private final Map<String, String> md5s = new ConcurrentHashMap<>();
    /** path -> bodies received */
    private final Map<String, List<String>> kept = new ConcurrentHashMap<>();

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        data = absolute(JsonParser.parseString(text)).getAsJsonObject();
        makeModules();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubBackend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("listening on " + baseUrl);
    }

    public static StubBackend start() throws IOException {
        return new StubBackend();
    }

    /** e.g. http://127.0.0.1:34567 */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** bodies received at a path (e.g. /next-api/v1/app/course-record), oldest first */
    public List<String> kept(String path) {
        List<String> list = kept.get(path);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /** the chat (IRC) service the room connects to */
    public ChatServer chat() {
        return chat;
    }

    /** the last SMS code sent to a phone (also printed to the log) */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/cloud/upload")) {
                upload(ex, body);
                return;
            }
            JsonObject in = params(ex, body);
            log(ex.getRequestMethod() + " " + path + " " + in);
            kept.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<String>())).add(in.toString());
            JsonObject user = user(ex.getRequestHeaders().getFirst(TOKEN_HEADER));
            switch (path) {
                case "/api/login/V1/App/getToken":
                    login(ex, str(in, "code"));
                    return;
                case "/stub-account/sms/send":
                    sendSms(ex, str(in, "phone"));
                    return;
                case "/stub-account/sms/check":
                    if (checkSms(ex, in)) {
                        loginCode(ex, findUser("phone", str(in, "phone")));
                    }
                    return;
                case "/stub-account/sms/login":
                    if (checkSms(ex, in)) {
                        loginCode(ex, userOrNew(str(in, "phone")));
                    }
                    return;
                case "/stub-account/password/check":
                    passwordCheck(ex, in);
                    return;
                case "/stub-account/password/reset":
                    if (checkSms(ex, in)) {
                        JsonObject u = findUser("phone", str(in, "phone"));
                        if (u == null) {
                            error(ex, 11001, "账号不存在");
                        } else if (str(in, "password").length() < 6) {
                            error(ex, 11002, "密码至少6位");
                        } else {
                            u.addProperty("password", str(in, "password"));
                            ok(ex, new JsonObject());
                        }
                    }
                    return;
                case "/app/check-update":
                    checkUpdate(ex, in);
                    return;
                case "/irc/server":
                    JsonObject address = new JsonObject();
                    address.addProperty("host", chat.host());
                    address.addProperty("port", chat.port());
                    ok(ex, address);
                    return;
                default:
                    break;
            }
            if (path.startsWith("/stub-modules/")) {
                file(ex, new File(dir, "modules/" + path.substring("/stub-modules/".length())));
                return;
            }
            if (path.startsWith("/stub-cloud/files/")) {
                file(ex, new File(dir, "cloud/" + path.substring("/stub-cloud/files/".length())));
                return;
            }
            if (path.startsWith("/stub-static/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (data.getAsJsonObject("pages").has(path)) {
                String title = data.getAsJsonObject("pages").get(path).getAsString();
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/next-api/") && !path.startsWith("/stub-account/")) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (user == null) {
                error(ex, 401, "登录已失效，请重新登录");
                return;
            }
            userCall(ex, path, in, user);
        } catch (Exception e) {
            log(path + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** the calls of a logged-in user */
    private void userCall(HttpExchange ex, String path, JsonObject in, JsonObject user) throws IOException {
        String userId = str(user, "user_id");
        switch (path) {
            case "/next-api/v1/user/get":
                JsonObject info = publicUser(user);
                info.addProperty("default_avatar_url", str(user, "avatar_path"));
                ok(ex, info);
                return;
            case "/next-api/v1/user/update":
                if (str(in, "nick_name").isEmpty()) {
                    error(ex, 20001, "昵称不能为空");
                    return;
                }
                if (!str(in, "sex").matches("[12]")) {
                    error(ex, 20002, "请选择性别");
                    return;
                }
                user.addProperty("nickname", str(in, "nick_name"));
                user.addProperty("sex", Integer.parseInt(str(in, "sex")));
                JsonObject avatar = new JsonObject();
                avatar.addProperty("default_avatar_url", str(user, "avatar_path"));
                ok(ex, avatar);
                return;
            case "/next-api/v1/user/course-list":
                JsonArray list = new JsonArray();
                for (JsonObject course : courses(userId)) {
                    list.add(courseItem(course, userId));
                }
                ok(ex, wrap("data", list));
                return;
            case "/next-api/v1/user/latest-plan-info":
                JsonArray mods = new JsonArray();
                for (JsonObject course : courses(userId)) {
                    JsonObject plan = currentPlan(course);
                    mods.add(wrap("modInfo", modInfo(str(plan, "module"))));
                }
                ok(ex, wrap("list", mods));
                return;
            case "/next-api/v1/user/plan-list":
                planList(ex, userId, str(in, "stu_cou_id"));
                return;
            case "/next-api/v2/room/user/config":
                String planId = str(in, "planId");
                if (planId.isEmpty() && ex.getRequestHeaders().getFirst("planId") != null) {
                    planId = ex.getRequestHeaders().getFirst("planId");
                }
                roomConfig(ex, user, planId);
                return;
            case "/next-api/v1/app/course-record":
            case "/next-api/v1/mod/behavior/addRecord":
                ok(ex, new JsonObject());
                return;
            case "/stub-account/safe-info":
                JsonObject safe = new JsonObject();
                String phone = str(user, "phone");
                safe.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                safe.addProperty("password", !str(user, "password").isEmpty());
                ok(ex, safe);
                return;
            case "/stub-account/phone/bind":
                String checked = smsCodes.get(str(user, "phone"));
                if (checked == null || !checked.equals(str(in, "tag"))) {
                    error(ex, 11007, "原手机号未验证");
                    return;
                }
                if (checkSms(ex, in)) {
                    if (findUser("phone", str(in, "phone")) != null) {
                        error(ex, 11003, "该手机号已绑定其他账号");
                        return;
                    }
                    user.addProperty("phone", str(in, "phone"));
                    ok(ex, new JsonObject());
                }
                return;
            default:
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void login(HttpExchange ex, String code) throws IOException {
        String userId = loginCodes.remove(code);
        if (userId == null) {
            error(ex, 10001, "登录码无效，请重新登录");
            return;
        }
        JsonObject user = findUser("user_id", userId);
        String token = "tk_" + userId + "_" + Long.toHexString(random.nextLong());
        tokens.put(token, userId);
        JsonObject out = publicUser(user);
        out.addProperty("tal_token", token);
        String phone = str(user, "phone");
        out.addProperty("defend_phone", phone.substring(0, 3) + "****" + phone.substring(7));
        ok(ex, out);
    }

    private void sendSms(HttpExchange ex, String phone) throws IOException {
        if (!phone.matches("1\\d{10}")) {
            error(ex, 11004, "手机号格式不正确");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        ok(ex, new JsonObject());
    }

    /** answers the error itself when the code is wrong */
    private boolean checkSms(HttpExchange ex, JsonObject in) throws IOException {
        String code = smsCodes.get(str(in, "phone"));
        if (code == null || !code.equals(str(in, "smsCode"))) {
            error(ex, 11005, "验证码错误");
            return false;
        }
        return true;
    }

    private void passwordCheck(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject user = findUser("phone", str(in, "name"));
        if (user == null) {
            user = findUser("name", str(in, "name"));
        }
        if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(str(in, "password"))) {
            error(ex, 11006, "账号或密码错误");
            return;
        }
        loginCode(ex, user);
    }

    /** the user of a phone; an unknown phone signs up as a new user (no password, no nickname, sex unset) */
    private synchronized JsonObject userOrNew(String phone) {
        JsonObject user = findUser("phone", phone);
        if (user == null) {
            JsonArray users = data.getAsJsonArray("users");
            user = new JsonObject();
            user.addProperty("user_id", String.valueOf(10001 + users.size()));
            user.addProperty("phone", phone);
            user.addProperty("sex", 0);
            users.add(user);
        }
        return user;
    }

    private void loginCode(HttpExchange ex, JsonObject user) throws IOException {
        if (user == null) {
            error(ex, 11001, "账号不存在");
            return;
        }
        String code = "lc_" + Long.toHexString(random.nextLong());
        loginCodes.put(code, str(user, "user_id"));
        ok(ex, wrap("code", new JsonPrimitive(code)));
    }

    /** shendunClientVersion is the app's version code */
    private void checkUpdate(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject version = data.getAsJsonObject("appVersion");
        String client = str(in, "shendunClientVersion");
        JsonObject out = version.deepCopy();
        out.addProperty("hasUpdate", !client.isEmpty() && Integer.parseInt(client) < version.get("versionCode").getAsInt());
        ok(ex, out);
    }

    private void planList(HttpExchange ex, String userId, String stuCouId) throws IOException {
        JsonObject course = null;
        for (JsonObject c : courses(userId)) {
            if (stuCouId.equals(str(c.getAsJsonObject("students"), userId))) {
                course = c;
            }
        }
        if (course == null) {
            error(ex, 30002, "课程不存在");
            return;
        }
        JsonArray plans = course.getAsJsonArray("plans");
        JsonObject courseInfo = new JsonObject();
        courseInfo.addProperty("courseId", str(course, "courseId"));
        courseInfo.addProperty("courseName", str(course, "courseName"));
        courseInfo.addProperty("imgUrl", str(course, "imgUrl"));
        courseInfo.addProperty("firstPlanStime", String.valueOf(stime(plans.get(0).getAsJsonObject())));
        courseInfo.addProperty("finalPlanEtime", String.valueOf(etime(plans.get(plans.size() - 1).getAsJsonObject())));
        JsonArray planInfo = new JsonArray();
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("id", str(plan, "id"));
            p.addProperty("planNum", str(plan, "planNum"));
            p.addProperty("name", str(plan, "name"));
            p.addProperty("day", day(plan));
            p.addProperty("status", status(plan));
            p.add("studyReport", plan.get("studyReport"));
            planInfo.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("courseInfo", courseInfo);
        out.add("planInfo", planInfo);
        out.add("teacherInfo", teacher(str(course, "teacherId")));
        out.add("modInfo", modInfo(str(currentPlan(course), "module")));
        ok(ex, out);
    }

    private void roomConfig(HttpExchange ex, JsonObject user, String planId) throws IOException {
        String userId = str(user, "user_id");
        for (JsonObject course : courses(userId)) {
            for (JsonElement e : course.getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (!str(plan, "id").equals(planId)) {
                    continue;
                }
                JsonObject room = data.getAsJsonObject("room");
                String teacherId = str(course, "teacherId");
                // ircConfig, rtcConfig and configMap come from the data with the ids filled in
                String filled = GSON.toJson(room).replace("{planId}", planId).replace("{userId}", userId)
                        .replace("{teacherId}", teacherId);
                JsonObject out = JsonParser.parseString(filled).getAsJsonObject();
                out.remove("bufferMinutes");
                out.remove("liveType");
                out.remove("syncType");
                out.addProperty("nowTime", System.currentTimeMillis() / 1000);
                JsonObject stu = new JsonObject();
                stu.addProperty("id", userId);
                stu.addProperty("nickName", str(user, "nickname"));
                stu.addProperty("realName", str(user, "realname"));
                stu.addProperty("sex", user.get("sex").getAsInt());
                stu.addProperty("avatar", str(user, "avatar_path"));
                JsonObject psim = new JsonObject();
                psim.addProperty("psId", str(user.getAsJsonObject("psim"), "ps_id"));
                psim.addProperty("psPwd", str(user.getAsJsonObject("psim"), "ps_pwd"));
                stu.add("psim", psim);
                out.add("stuInfo", stu);
                JsonObject planInfo = new JsonObject();
                planInfo.addProperty("id", planId);
                planInfo.addProperty("name", str(plan, "name"));
                planInfo.addProperty("stime", stime(plan));
                planInfo.addProperty("etime", etime(plan));
                planInfo.addProperty("bufferTime", room.get("bufferMinutes").getAsInt() * 60);
                planInfo.addProperty("liveType", room.get("liveType").getAsInt());
                planInfo.addProperty("syncType", room.get("syncType").getAsInt());
                planInfo.addProperty("stuCouId", str(course.getAsJsonObject("students"), userId));
                planInfo.addProperty("unityModName", str(plan, "module"));
                out.add("planInfo", planInfo);
                JsonObject courseInfo = new JsonObject();
                courseInfo.addProperty("id", Long.parseLong(str(course, "courseId")));
                courseInfo.addProperty("name", str(course, "courseName"));
                out.add("courseInfo", courseInfo);
                out.add("teacherInfo", teacher(teacherId));
                out.add("modInfo", modInfo(str(plan, "module")));
                ok(ex, out);
                return;
            }
        }
        error(ex, 30001, "课程不存在");
    }

    private JsonObject courseItem(JsonObject course, String userId) {
        JsonObject plan = currentPlan(course);
        JsonObject item = new JsonObject();
        item.addProperty("courseId", str(course, "courseId"));
        item.addProperty("courseName", str(course, "courseName"));
        item.addProperty("imgUrl", str(course, "imgUrl"));
        // 1: finished, every plan ended (the current plan is then the last one)
        item.addProperty("courseStatus", status(plan) == 3 ? 1 : 0);
        item.addProperty("planCount", course.getAsJsonArray("plans").size());
        item.addProperty("stuCouId", str(course.getAsJsonObject("students"), userId));
        JsonObject planInfo = new JsonObject();
        planInfo.addProperty("planId", str(plan, "id"));
        planInfo.addProperty("status", status(plan));
        planInfo.addProperty("day", day(plan));
        item.add("planInfo", planInfo);
        item.add("teacherInfo", teacher(str(course, "teacherId")));
        return item;
    }

    /** the first plan not ended yet, or the last plan */
    private JsonObject currentPlan(JsonObject course) {
        JsonArray plans = course.getAsJsonArray("plans");
        for (JsonElement e : plans) {
            if (status(e.getAsJsonObject()) != 3) {
                return e.getAsJsonObject();
            }
        }
        return plans.get(plans.size() - 1).getAsJsonObject();
    }

    private long stime(JsonObject plan) {
        return startSec + plan.get("startMinutes").getAsLong() * 60;
    }

    private long etime(JsonObject plan) {
        return stime(plan) + plan.get("minutes").getAsLong() * 60;
    }

    /** 1 not started, 2 live, 3 ended */
    private int status(JsonObject plan) {
        long now = System.currentTimeMillis() / 1000;
        return now < stime(plan) ? 1 : now < etime(plan) ? 2 : 3;
    }

    private String day(JsonObject plan) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stime(plan) * 1000));
    }

    private JsonObject teacher(String id) {
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    private JsonObject modInfo(String packageName) {
        for (JsonElement e : data.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "packageName").equals(packageName)) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("id", m.get("id"));
            out.addProperty("packageName", packageName);
            out.add("version", m.get("version"));
            out.add("appClientVersion", m.get("appClientVersion"));
            out.addProperty("runtimeUrl", baseUrl + "/stub-modules/" + zipName(m));
            out.addProperty("fileMd5", md5s.get(packageName));
            out.addProperty("fileMod5", md5s.get(packageName));
            JsonArray deps = new JsonArray();
            for (JsonElement dep : m.getAsJsonArray("deps")) {
                deps.add(modInfo(dep.getAsString()));
            }
            out.add("depList", deps);
            return out;
        }
        return null;
    }

    private List<JsonObject> courses(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().getAsJsonObject("students").has(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject user(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : findUser("user_id", userId);
    }

    private synchronized JsonObject findUser(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the user's fields as the app reads them, without phone and password */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("phone");
        out.remove("password");
        return out;
    }

    /** writes each module's zip (its files from the data) and keeps its md5 */
    private void makeModules() throws IOException {
        File modules = new File(dir, "modules");
        modules.mkdirs();
        for (JsonElement e : data.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, JsonElement> f : m.getAsJsonObject("files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(f.getKey()));
                    zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            Files.write(new File(modules, zipName(m)).toPath(), bytes.toByteArray());
            md5s.put(str(m, "packageName"), md5(bytes.toByteArray()));
        }
    }

    private static String zipName(JsonObject module) {
        return str(module, "packageName") + "_" + module.get("version").getAsString() + ".zip";
    }

    /** stores the body under ?path= and answers its URL */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String name = query(ex).get("path");
        if (name == null || name.isEmpty() || name.contains("..")) {
            error(ex, 40001, "缺少上传路径");
            return;
        }
        File file = new File(dir, "cloud/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        log("stored " + file + " (" + body.length + " bytes)");
        ok(ex, wrap("url", new JsonPrimitive(baseUrl + "/stub-cloud/files/" + name)));
    }

    private static void file(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** a small solid PNG, its colour taken from the name */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** query, then the form or JSON body, as one object of strings */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject in = new JsonObject();
        for (Map.Entry<String, String> q : query(ex).entrySet()) {
            in.addProperty(q.getKey(), q.getValue());
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                in.add(e.getKey(), e.getValue());
            }
        } else if (!text.isEmpty()) {
            for (Map.Entry<String, String> f : decode(text).entrySet()) {
                in.addProperty(f.getKey(), f.getValue());
            }
        }
        return in;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        return raw == null ? new ConcurrentHashMap<String, String>() : decode(raw);
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** a string value, "" when absent */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** a string value starting with "/" becomes a URL on this server */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }

    private void ok(HttpExchange ex, JsonElement value) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("stat", 1);
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.add("data", value);
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("stat", 0);
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        log("error " + code + " " + msg);
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String msg) {
        System.out.println("[StubBackend] " + msg);
    }
}
