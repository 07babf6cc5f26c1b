/*
 * Stand-in for the app's backend (the appcity / appIndoorUnit / appPay / appWallet / appBillPay services that every
 * http(s)://.../xxx.do URL of the app calls). A small in-memory server on the JDK's com.sun.net.httpserver, bound to
 * 127.0.0.1, seeded from the classpath resource /zbj-seed.json (stubs/server/zbj-seed.json) at every start.
 * It routes on the last two path parts (appcity/login.do ...), whatever host and prefix the app used, reads the
 * query string and urlencoded form fields (UTF-8) merged, and answers {"code":"101","msg":...,"data":...} JSON shaped
 * as the app's VO classes read it; "204" for nothing found where the app checks it, "102" with a message for refusals.
 * GET /images/<path> answers the plain placeholder picture stubs/server/images/<path> (one solid colour a kind).
 */
package com.norsavia.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ZbjServer implements HttpHandler {
    private final HttpServer server;
    private final JsonObject db;
    private final Random random = new Random();
    private int handled;

    private ZbjServer(int port) throws IOException {
        InputStream in = ZbjServer.class.getResourceAsStream("/zbj-seed.json");
        if (in == null) {
            throw new IOException("seed /zbj-seed.json not on the class path");
        }
        try {
            db = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ZbjServer start(int port) throws IOException {
        return new ZbjServer(port);
    }

    /** How many requests were answered, so a test can wait until the app stops asking. */
    public synchronized int handled() {
        return handled;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ZbjServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("ZbjServer on http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/images/")) {
            image(ex);
            return;
        }
        int status = 200;
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            List<String> parts = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) {
                    parts.add(s);
                }
            }
            String key = parts.size() < 2 ? "" : parts.get(parts.size() - 2) + "/" + parts.get(parts.size() - 1).replaceAll("\\.do$", "");
            JsonObject out;
            synchronized (this) {
                out = route(key, p);
                handled++;
            }
            if (out == null) {
                status = 404;
                out = res("404", "no such service: " + key);
            }
            body = new GsonBuilder().disableHtmlEscaping().create().toJson(out);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"code\":\"500\",\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** GET /images/<path>: the picture stubs/server/images/<path> (on the class path), else 404. */
    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        InputStream in = ZbjServer.class.getResourceAsStream(path);
        byte[] bytes = in == null ? new byte[0] : readAll(in);
        if (in != null) {
            in.close();
        }
        synchronized (this) {
            handled++;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                p.put(decode(k), decode(v));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private JsonObject route(String key, Map<String, String> p) {
        switch (key) {
            case "appcity/login": return login(p);
            case "appcity/register": return register(p);
            case "appcity/resetPassword": return resetPassword(p);
            case "appcity/editPassword": return editPassword(p);
            case "appcity/perfectAppUser": return perfectAppUser(p);
            case "appcity/uploadPhoneCollectMac": return uploadPhoneCollectMac(p);
            case "appcity/getCity": return ok("", all("cities"));
            case "appcity/getCommunity": return getCommunity(p);
            case "appcity/getBlock": return ok("", where("blocks", "COMMUNITYID", p.get("COMMUNITYID")));
            case "appcity/getCell": return ok("", where("cells", "BLOCKID", p.get("BLOCKID")));
            case "appcity/getUnit": return getUnit(p);
            case "appcity/getMyUnit": return getMyUnit(p);
            case "appcity/deleteMyUnit": return deleteMyUnit(p);
            case "appcity/authentication": return authentication(p);
            case "appcity/getLock": return ok("", locks(p));
            case "appcity/getBlueTooth": return ok("", locks(p));
            case "appcity/openDoor": return openDoor(p, "蓝牙开门", false);
            case "appcity/openDoorByMobile": return openDoor(p, "手机开门", true);
            case "appcity/openDoorByAliyun": return openDoor(p, "远程开门", true);
            case "appcity/findAccess": return findAccess(p);
            case "appcity/getAdByPosition": return getAdByPosition(p);
            case "appcity/getNotice": return getNotice(p);
            case "appcity/getMyBill": return getMyBill(p);
            case "appcity/getMyBillDetail": return getMyBillDetail(p);
            case "appcity/getContact": return ok("", where("contacts", "COMMUNITYID", p.get("COMMUNITYID")));
            case "appcity/addSuggestion": return addSuggestion(p);
            case "appcity/getMySuggestion": return ok("", newest(where("suggestions", "USERID", p.get("USERID")), "RID"));
            case "appcity/getMyGuest": return getMyGuest(p);
            case "appcity/updateGuestStatus": return updateGuestStatus(p);
            case "appcity/reduceGuestPassword": return reduceGuestPassword(p);
            case "appcity/getMyTrouble": return getMyTrouble(p);
            case "appcity/editMyTrouble": return editMyTrouble(p);
            case "appcity/getMyNoDisturbTime": return getMyNoDisturbTime(p);
            case "appcity/addMyNoDisturbTime": return addMyNoDisturbTime(p);
            case "appcity/getUpgrade": return getUpgrade(p);
            case "appcity/getAllLeaseHouse": return ok("", newest(where("leaseHouses", "COMMUNITYID", p.get("COMMUNITYID")), "RID"));
            case "appcity/getFaceFile": return ok("", where("faces", "USERID", p.get("USERID")));
            case "appcity/delFaceFile": return delete("faces", "RID", p.get("RID"), "删除成功", "照片不存在");
            case "appcity/addWallet": return addWallet(p);
            case "appPay/eAppWinXinPay":
            case "appWallet/eAppWinXinPay":
            case "appBillPay/eAppWinXinPay": return pay(key.substring(0, key.indexOf('/')), p);
            case "appIndoorUnit/getIndoorUnit": return getIndoorUnit(p);
            case "appIndoorUnit/register": return registerIndoorUnit(p);
            case "appIndoorUnit/delIndoorUnit": return delete("indoorUnits", "INDOORUNITID", p.get("INDOORUNITID"), "删除成功", "室内机不存在");
            case "appIndoorUnit/getIndoorUnitCellAlarm": return getAlarms(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject login(Map<String, String> p) {
        JsonObject user = first("users", "MOBILE", p.get("MOBILE"));
        if (user == null) {
            return res("102", "该手机号未注册");
        }
        if (!str(user, "PASSWORD").equals(val(p, "PASSWORD"))) {
            return res("102", "密码错误");
        }
        JsonObject out = ok("登录成功", housings(user));
        out.addProperty("rid", user.get("RID").getAsInt());
        JsonObject map = db.getAsJsonObject("company").deepCopy();
        for (String f : new String[]{"USERNAME", "REALNAME", "SEX", "BIRTHDATE", "EDUCATION", "JOB", "SIGNATURE",
                "HEADIMGURL", "LOGINTOKEN", "OPENID", "MOBILE", "PHONEMAC"}) {
            map.addProperty(f, str(user, f));
        }
        out.add("map", map);
        return out;
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = val(p, "MOBILE");
        if (mobile.isEmpty() || val(p, "PASSWORD").isEmpty()) {
            return res("102", "手机号和密码不能为空");
        }
        if (first("users", "MOBILE", mobile) != null) {
            return res("102", "该手机号已注册");
        }
        JsonObject u = row("RID", nextId("users", "RID"), "MOBILE", mobile, "PASSWORD", val(p, "PASSWORD"),
                "USERNAME", val(p, "USERNAME"), "REALNAME", val(p, "REALNAME"), "SEX", "", "BIRTHDATE", "",
                "EDUCATION", "", "JOB", "", "SIGNATURE", "", "HEADIMGURL", "0", "IDCARD", "",
                "LOGINTOKEN", "token-" + mobile, "OPENID", "", "BALANCE", 0.0, "PHONEMAC", "");
        table("users").add(u);
        return res("101", "注册成功");
    }

    private JsonObject resetPassword(Map<String, String> p) {
        JsonObject user = first("users", "MOBILE", p.get("MOBILE"));
        String pwd = or(p, "NEWPASSWORD", "PASSWORD");
        if (user == null) {
            return res("102", "该手机号未注册");
        }
        if (pwd.isEmpty()) {
            return res("102", "新密码不能为空");
        }
        user.addProperty("PASSWORD", pwd);
        return res("101", "密码重置成功");
    }

    private JsonObject editPassword(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return res("102", "用户不存在");
        }
        if (!str(user, "PASSWORD").equals(or(p, "OLDPASSWORD", "PASSWORD"))) {
            return res("102", "原密码错误");
        }
        if (val(p, "NEWPASSWORD").isEmpty()) {
            return res("102", "新密码不能为空");
        }
        user.addProperty("PASSWORD", val(p, "NEWPASSWORD"));
        return res("101", "密码修改成功");
    }

    private JsonObject perfectAppUser(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return res("102", "用户不存在");
        }
        if (p.containsKey("SCHOOL") && !p.containsKey("EDUCATION")) {
            p.put("EDUCATION", p.get("SCHOOL"));
        }
        JsonObject data = new JsonObject();
        for (String f : new String[]{"REALNAME", "USERNAME", "SEX", "BIRTHDATE", "EDUCATION", "JOB", "SIGNATURE"}) {
            if (p.containsKey(f)) {
                user.addProperty(f, p.get(f));
            }
            data.addProperty(f, str(user, f));
        }
        return ok("修改成功", data);
    }

    private JsonObject uploadPhoneCollectMac(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return res("102", "用户不存在");
        }
        user.addProperty("PHONEMAC", val(p, "PHONEMAC"));
        return res("101", "上传成功");
    }

    /** The user named by USERID, else by MOBILE. */
    private JsonObject user(Map<String, String> p) {
        JsonObject u = first("users", "RID", p.get("USERID"));
        return u != null ? u : first("users", "MOBILE", p.get("MOBILE"));
    }

    // ---------------------------------------------------------------- places and houses

    private JsonObject getCommunity(Map<String, String> p) {
        JsonArray list = val(p, "CITY").isEmpty() ? all("communities") : where("communities", "CITY", p.get("CITY"));
        return list.size() == 0 ? res("102", "该城市暂无小区") : ok("", list);
    }

    private JsonObject getUnit(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject u : rows("units")) {
            if (match(u, "BLOCKID", p.get("BLOCKID")) && match(u, "CELLID", p.get("CELLID"))
                    && match(u, "COMMUNITYID", p.get("COMMUNITYID")) && match(u, "UNITNO", p.get("UNITNO"))) {
                out.add(u);
            }
        }
        return ok("", out);
    }

    /** The user's houses: approved ones first (the default one first of all), pending ones last. */
    private JsonArray housings(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : where("userUnits", "USERID", str(user, "RID"))) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return rank(a) != rank(b) ? rank(a) - rank(b) : a.get("RID").getAsInt() - b.get("RID").getAsInt();
            }

            int rank(JsonObject uu) {
                return "P".equals(str(uu, "STATE")) ? 2 : "T".equals(str(uu, "DEFAULTFLAG")) ? 0 : 1;
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject uu : list) {
            JsonObject unit = first("units", "RID", str(uu, "UNITID"));
            JsonObject block = first("blocks", "RID", str(unit, "BLOCKID"));
            JsonObject cell = first("cells", "RID", str(unit, "CELLID"));
            JsonObject comm = first("communities", "RID", str(unit, "COMMUNITYID"));
            JsonObject h = row("RID", uu.get("RID").getAsInt(), "USERID", user.get("RID").getAsInt(),
                    "MOBILE", str(user, "MOBILE"),
                    "COMMUNITYID", comm.get("RID").getAsInt(), "COMMUNITYNAME", str(comm, "COMMUNITYNAME"),
                    "BLOCKID", block.get("RID").getAsInt(), "BLOCKNO", str(block, "BLOCKNO"),
                    "BLOCKNAME", str(block, "BLOCKNAME"), "CELLID", cell == null ? 0 : cell.get("RID").getAsInt(),
                    "UNITID", unit.get("RID").getAsInt(), "UNITNO", str(unit, "UNITNO"),
                    "UNITAREA", str(unit, "UNITAREA"), "OPERID", comm.get("OPERID").getAsInt(),
                    "STATE", str(uu, "STATE"), "DEFAULTFLAG", str(uu, "DEFAULTFLAG"),
                    "REALNAME", uu.has("REALNAME") ? str(uu, "REALNAME") : str(user, "REALNAME"),
                    "IDCARD", uu.has("IDCARD") ? str(uu, "IDCARD") : str(user, "IDCARD"),
                    "IDCARDFLAG", str(comm, "IDCARDFLAG"), "USERTYPE", str(uu, "USERTYPE"),
                    "LOGINTOKEN", str(user, "LOGINTOKEN"));
            if (cell != null) {
                h.addProperty("CELLNO", str(cell, "CELLNO"));
                h.addProperty("CEllNAME", str(cell, "CELLNAME"));
            }
            out.add(h);
        }
        return out;
    }

    private JsonObject getMyUnit(Map<String, String> p) {
        JsonObject user = user(p);
        return user == null ? res("102", "用户不存在") : ok("", housings(user));
    }

    private JsonObject deleteMyUnit(Map<String, String> p) {
        JsonObject uu = first("userUnits", "RID", p.get("RID"));
        if (uu == null) {
            return res("102", "房屋不存在");
        }
        table("userUnits").remove(uu);
        if ("T".equals(str(uu, "DEFAULTFLAG"))) {
            for (JsonElement e : where("userUnits", "USERID", str(uu, "USERID"))) {
                if (!"P".equals(str(e.getAsJsonObject(), "STATE"))) {
                    e.getAsJsonObject().addProperty("DEFAULTFLAG", "T");
                    break;
                }
            }
        }
        return res("101", "删除成功");
    }

    private JsonObject authentication(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject unit = first("units", "RID", p.get("UNITID"));
        if (user == null) {
            return res("102", "用户不存在");
        }
        if (unit == null) {
            return res("102", "请选择房屋");
        }
        for (JsonElement e : where("userUnits", "USERID", str(user, "RID"))) {
            if (str(e.getAsJsonObject(), "UNITID").equals(str(unit, "RID"))) {
                return res("102", "该房屋已提交认证");
            }
        }
        String name = or(p, "REALNAME", "NAME");
        String idcard = or(p, "IDCARD", "USERIDCARD");
        table("userUnits").add(row("RID", nextId("userUnits", "RID"), "USERID", user.get("RID").getAsInt(),
                "UNITID", unit.get("RID").getAsInt(), "STATE", "P", "DEFAULTFLAG", "F",
                "USERTYPE", val(p, "USERTYPE").isEmpty() ? "Y" : val(p, "USERTYPE"),
                "REALNAME", name.isEmpty() ? str(user, "REALNAME") : name,
                "IDCARD", idcard.isEmpty() ? str(user, "IDCARD") : idcard));
        return res("101", "提交成功，请等待审核");
    }

    // ---------------------------------------------------------------- doors

    /** The locks of a house: the community's gates plus the doors of its block and cell. */
    private JsonArray locks(Map<String, String> p) {
        String comm = val(p, "COMMUNITYID"), block = val(p, "BLOCKID"), cell = val(p, "CELLID");
        JsonObject unit = first("units", "RID", p.get("UNITID"));
        if (unit != null) {
            comm = str(unit, "COMMUNITYID");
            block = str(unit, "BLOCKID");
            cell = str(unit, "CELLID");
        }
        JsonArray out = new JsonArray();
        for (JsonObject l : rows("locks")) {
            if (str(l, "COMMUNITYID").equals(comm)
                    && ("0".equals(str(l, "BLOCKID")) || str(l, "BLOCKID").equals(block))
                    && ("0".equals(str(l, "CELLID")) || str(l, "CELLID").equals(cell))) {
                out.add(l);
            }
        }
        return out;
    }

    private JsonObject openDoor(Map<String, String> p, String type, boolean online) {
        String mac = val(p, "LOCKMAC").replace(":", "");
        JsonObject lock = null;
        for (JsonObject l : rows("locks")) {
            if (!mac.isEmpty() && (mac.equalsIgnoreCase(str(l, "LOCKMAC").replace(":", "")) || mac.equalsIgnoreCase(str(l, "MAC")))) {
                lock = l;
            }
        }
        if (lock == null) {
            return res("102", "门禁设备不存在");
        }
        if (online && !"T".equals(str(lock, "GAP"))) {
            return res("102", "请稍后，当前设备不在线");
        }
        table("doorRecords").add(row("RID", nextId("doorRecords", "RID"), "USERID", num(p.get("USERID"), 0),
                "LOCKNAME", str(lock, "LOCKNAME"), "LOCKMAC", str(lock, "LOCKMAC"), "OPENTYPE", type, "CREDATE", now()));
        return res("101", "开门成功");
    }

    private JsonObject findAccess(Map<String, String> p) {
        JsonArray mine = newest(where("doorRecords", "USERID", p.get("USERID")), "RID");
        int page = Math.max(1, num(p.get("PAGE"), 1)), size = Math.max(1, num(p.get("NUM"), 30));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            out.add(mine.get(i));
        }
        JsonObject r = out.size() == 0 ? res("204", "暂无开门记录") : ok("", out);
        r.addProperty("count", mine.size());
        return r;
    }

    // ---------------------------------------------------------------- community information

    private JsonObject getAdByPosition(Map<String, String> p) {
        String comm = val(p, "COMMUNITYID");
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("ads")) {
            if (match(a, "OPERID", p.get("OPERID")) && str(a, "COVERS").equals(val(p, "COVERS"))
                    && (comm.isEmpty() || "0".equals(comm) || "0".equals(str(a, "COMMUNITYID")) || str(a, "COMMUNITYID").equals(comm))) {
                out.add(a);
            }
        }
        return out.size() == 0 ? res("204", "暂无广告") : ok("", out);
    }

    private JsonObject getNotice(Map<String, String> p) {
        String block = val(p, "BLOCKID");
        JsonArray out = new JsonArray();
        for (JsonElement e : where("notices", "COMMUNITYID", p.get("COMMUNITYID"))) {
            String nb = str(e.getAsJsonObject(), "BLOCKID");
            if ("0".equals(nb) || block.isEmpty() || "0".equals(block) || nb.equals(block)) {
                out.add(e);
            }
        }
        return ok("", newest(out, "CREDATE"));
    }

    private JsonObject getMyBill(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(where("bills", "UNITID", p.get("UNITID")), "BILLDATE")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            double total = 0;
            for (JsonElement l : where("billLines", "BILLUUID", str(b, "BILLUUID"))) {
                total += l.getAsJsonObject().get("AMOUNT").getAsDouble();
            }
            b.addProperty("BILLTOTAL", total);
            out.add(b);
        }
        JsonObject r = ok("", out);
        r.addProperty("count", out.size());
        return r;
    }

    private JsonObject getMyBillDetail(Map<String, String> p) {
        JsonObject bill = first("bills", "BILLUUID", p.get("BILLUUID"));
        JsonArray out = new JsonArray();
        if (bill != null) {
            for (JsonElement e : where("billLines", "BILLUUID", str(bill, "BILLUUID"))) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("BILLSTATE", str(bill, "BILLSTATE"));
                l.addProperty("BILLNAME", str(bill, "BILLNAME"));
                out.add(l);
            }
        }
        return ok("", out);
    }

    private JsonObject addSuggestion(Map<String, String> p) {
        String content = or(p, "MEMO", "CONTENT");
        if (content.trim().isEmpty()) {
            return res("102", "内容不能为空");
        }
        table("suggestions").add(row("RID", nextId("suggestions", "RID"), "USERID", num(p.get("USERID"), 0),
                "COMMUNITYID", num(p.get("COMMUNITYID"), 0), "TYPE", val(p, "TYPE"), "CONTENT", content,
                "TITLE", val(p, "TITLE"), "PHONE", val(p, "PHONE"), "CREDATE", now(), "REPLY", ""));
        return res("101", "提交成功");
    }

    // ---------------------------------------------------------------- guests

    private JsonObject getMyGuest(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("guests", "USERID", p.get("USERID"))) {
            String c = val(p, "COMMUNITYID");
            if (c.isEmpty() || "0".equals(c) || str(e.getAsJsonObject(), "COMMUNITYID").equals(c)) {
                out.add(e);
            }
        }
        return ok("", newest(out, "RID"));
    }

    private JsonObject updateGuestStatus(Map<String, String> p) {
        JsonObject g = first("guests", "RID", p.get("RID"));
        if (g == null) {
            return res("102", "访客不存在");
        }
        g.addProperty("STATUE", val(p, "STATUE").isEmpty() ? "C" : val(p, "STATUE"));
        return res("101", "操作成功");
    }

    private JsonObject reduceGuestPassword(Map<String, String> p) {
        String name = or(p, "GUESTNAME", "NAME");
        String phone = or(p, "GUESTPHONE", "PHONE");
        if (name.isEmpty()) {
            return res("102", "访客姓名不能为空");
        }
        String pwd = String.format("%06d", random.nextInt(1000000));
        JsonObject g = row("RID", nextId("guests", "RID"), "USERID", num(p.get("USERID"), 0),
                "COMMUNITYID", num(p.get("COMMUNITYID"), 0), "GUESTNAME", name, "GUESTPHONE", phone,
                "PASSWORD", pwd, "CREDATE", now(), "STATUE", "O");
        table("guests").add(g);
        JsonObject r = ok("访客密码：" + pwd, g);
        r.addProperty("PASSWORD", pwd);
        return r;
    }

    // ---------------------------------------------------------------- indoor units

    private JsonObject getIndoorUnit(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("indoorUnits", "USERID", p.get("USERID"))) {
            if (match(e.getAsJsonObject(), "UNITID", p.get("UNITID"))) {
                out.add(e);
            }
        }
        return ok("", out);
    }

    private JsonObject registerIndoorUnit(Map<String, String> p) {
        String mac = val(p, "MAC").trim();
        if (mac.isEmpty()) {
            return res("102", "室内主机的mac不能为空！");
        }
        for (JsonElement e : where("indoorUnits", "USERID", p.get("USERID"))) {
            if (mac.equalsIgnoreCase(str(e.getAsJsonObject(), "MAC")) && match(e.getAsJsonObject(), "UNITID", p.get("UNITID"))) {
                return res("102", "该室内机已添加");
            }
        }
        table("indoorUnits").add(row("INDOORUNITID", nextId("indoorUnits", "INDOORUNITID"),
                "USERID", num(p.get("USERID"), 0), "UNITID", num(p.get("UNITID"), 0),
                "BLOCKID", num(p.get("BLOCKID"), 0), "COMMUNITYID", num(p.get("COMMUNITYID"), 0), "MAC", mac));
        return res("101", "添加成功");
    }

    private JsonObject getAlarms(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("alarms", "INDOORUNITID", p.get("INDOORUNITID"))) {
            if (match(e.getAsJsonObject(), "UNITID", p.get("UNITID"))) {
                out.add(e);
            }
        }
        return ok("", newest(out, "ALARMTIME"));
    }

    // ---------------------------------------------------------------- repairs

    private JsonObject getMyTrouble(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("troubles", "USERID", p.get("USERID"))) {
            if (match(e.getAsJsonObject(), "UNITID", p.get("UNITID"))) {
                out.add(e);
            }
        }
        return ok("", newest(out, "RID"));
    }

    private JsonObject editMyTrouble(Map<String, String> p) {
        JsonObject t = first("troubles", "RID", p.get("RID"));
        if (t == null) {
            return res("102", "报修不存在");
        }
        if (!"W".equals(str(t, "STATE"))) {
            return res("102", "该报修暂不能评价");
        }
        t.addProperty("MARK", val(p, "MARK"));
        t.addProperty("STATE", "D");
        return res("101", "评价成功");
    }

    // ---------------------------------------------------------------- settings

    private JsonObject getMyNoDisturbTime(Map<String, String> p) {
        JsonArray list = where("noDisturb", "USERID", p.get("USERID"));
        return list.size() == 0 ? res("204", "未设置免打扰") : ok("", list);
    }

    private JsonObject addMyNoDisturbTime(Map<String, String> p) {
        String status = "T".equals(val(p, "STATUS")) ? "T" : "F";
        JsonObject d = first("noDisturb", "USERID", p.get("USERID"));
        if (d == null) {
            table("noDisturb").add(row("USERID", num(p.get("USERID"), 0), "STATUS", status));
        } else {
            d.addProperty("STATUS", status);
        }
        return res("101", "设置成功");
    }

    /** The upgrade for the operator when it has one, else the general one of that TYPE. */
    private JsonObject getUpgrade(Map<String, String> p) {
        String type = val(p, "TYPE").isEmpty() ? "3" : val(p, "TYPE");
        JsonObject found = null;
        for (JsonElement e : where("upgrades", "TYPE", type)) {
            String op = str(e.getAsJsonObject(), "OPERID");
            if (op.equals(val(p, "OPERID")) || (found == null && "0".equals(op))) {
                found = e.getAsJsonObject();
            }
        }
        return found == null ? res("204", "暂无版本信息") : ok("", found);
    }

    // ---------------------------------------------------------------- money

    private JsonObject addWallet(Map<String, String> p) {
        JsonObject user = user(p);
        double add;
        try {
            add = Double.parseDouble(val(p, "ADDBALANCE"));
        } catch (NumberFormatException e) {
            add = 0;
        }
        if (user == null || add <= 0) {
            return res("102", user == null ? "用户不存在" : "充值金额不正确");
        }
        double balance = user.get("BALANCE").getAsDouble() + add;
        user.addProperty("BALANCE", balance);
        return ok("充值成功，余额" + balance + "元", row("USERID", user.get("RID").getAsInt(), "BALANCE", balance));
    }

    /** Stores the order (state N: WeChat has not paid it) and answers WeChat's prepay order for it. */
    private JsonObject pay(String service, Map<String, String> p) {
        double val;
        try {
            val = Double.parseDouble(val(p, "VAL"));
        } catch (NumberFormatException e) {
            val = 0;
        }
        String billNo = val(p, "ORDERNUM");
        if (!billNo.isEmpty()) {
            JsonObject bill = first("bills", "BILLUUID", billNo);
            if (bill == null) {
                return res("102", "账单不存在");
            }
            if (!"N".equals(str(bill, "BILLSTATE"))) {
                return res("102", "该账单已支付");
            }
        } else if (val(p, "DATA").isEmpty() && val <= 0) {
            return res("102", "支付金额不正确");
        }
        int rid = nextId("orders", "RID");
        String orderNo = "ZBJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + rid;
        table("orders").add(row("RID", rid, "ORDERNO", orderNo, "SERVICE", service, "USERID", val(p, "USERID"),
                "TYPE", val(p, "TYPE"), "VAL", val, "BILLUUID", billNo, "COMMUNITYID", val(p, "COMMUNITYID"),
                "SHOPID", val(p, "SHOPID"), "DATA", val(p, "DATA"), "STATE", "N", "CREDATE", now()));
        // These prepay fields are made up: appid and partnerid are fixed and sign is random hex,
        // whereas a WeChat Pay prepay reply for an app carries a sign computed from these fields
        // with the merchant key.
        JsonObject prepay = row("appid", "wx0000000000000000", "partnerid", "1000000001",
                "prepayid", "wx" + System.currentTimeMillis() + rid, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Long.toHexString(random.nextLong()).toUpperCase(), "ORDERNO", orderNo, "VAL", val);
        return ok("下单成功", prepay);
    }

    // ---------------------------------------------------------------- data helpers

    private static JsonObject res(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = res("101", msg.isEmpty() ? "成功" : msg);
        o.add("data", data);
        return o;
    }

    private JsonObject delete(String table, String idField, String id, String okMsg, String missing) {
        JsonObject o = first(table, idField, id);
        if (o == null) {
            return res("102", missing);
        }
        table(table).remove(o);
        return res("101", okMsg);
    }

    private JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray all(String name) {
        return table(name).deepCopy();
    }

    /** Rows whose field equals value (compared as text); the rows themselves, for reading or changing. */
    private JsonArray where(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows(name)) {
            if (str(o, field).equals(value == null ? "" : value.trim())) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject first(String name, String field, String value) {
        JsonArray a = where(name, field, value);
        return value == null || value.trim().isEmpty() || a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    /** A filter that holds when the parameter is absent, empty or 0. */
    private static boolean match(JsonObject o, String field, String value) {
        return value == null || value.isEmpty() || "0".equals(value) || str(o, field).equals(value.trim());
    }

    private static JsonArray newest(JsonArray in, final String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : in) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(field), y = b.get(field);
                if (x != null && y != null && x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber()) {
                    return Double.compare(y.getAsDouble(), x.getAsDouble());
                }
                return str(b, field).compareTo(str(a, field));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private int nextId(String name, String field) {
        int max = 0;
        for (JsonObject o : rows(name)) {
            max = Math.max(max, num(str(o, field), 0));
        }
        return max + 1;
    }

    /** A field as text: "" when absent, whole numbers without ".0". */
    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        JsonPrimitive pr = e.getAsJsonPrimitive();
        if (pr.isNumber() && pr.getAsDouble() == Math.rint(pr.getAsDouble())) {
            return String.valueOf(pr.getAsLong());
        }
        return pr.getAsString();
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    private static String val(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static String or(Map<String, String> p, String k1, String k2) {
        return val(p, k1).isEmpty() ? val(p, k2) : val(p, k1);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
