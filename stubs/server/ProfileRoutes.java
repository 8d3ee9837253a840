/*
 * The server stand-in's paths for another user's profile (CardDetailTwoActivity and its screens):
 * the profile as the viewer sees it (the view records the viewer's footprint at its position and
 * counts to the viewed user's popularity), footprints, likes (each adds one to the intimacy
 * between the two, which gifts raise by their price), the video right (202 without a passed own video or VIP, 203 past 3 videos a day),
 * gifts and the WeChat unlock paid from the balance (202 when short), invitations, undoing a shield
 * (shields are DynamicRoutes', the blacklist MineRoutes'), reports, the own image video (kept under review), profile
 * completion and users' dates. Routes run under the server's lock.
 */
package server;

import static server.MineRoutes.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileRoutes {
    static final int DAILY_VIDEOS = 3;
    private static final String LOLLIPOP = "2";

    private final StubServer server;
    /** Per uid, its footprints by rounded position: place, city, longitude, latitude. */
    private final Map<String, Map<String, JsonObject>> footprints = new HashMap<>();
    /** Per viewed uid, the uids that viewed it. */
    private final Map<String, Set<String>> visitors = new HashMap<>();
    /** Per uid and day, the users whose videos it watched. */
    private final Map<String, Set<String>> videos = new HashMap<>();
    /** Per uid, the users whose WeChat it unlocked. */
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    /** Invitations (uid, other_uid, type) and reports (uid, module, p_id, reason, content), in order. */
    public final List<JsonObject> invites = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    /** Dates by r_id: uid, title, time, address, content, and the uids signed up. */
    private final Map<String, JsonObject> dates = new LinkedHashMap<>();
    private int nextDate = 1;

    ProfileRoutes(StubServer server) {
        this.server = server;
        server.route("UserInfo/getOtherInfo", this::otherInfo);
        server.route("HomePage/getFoot", this::foot);
        server.route("Appoint/likeHome", this::like);
        server.route("HomePage/getVideoRight", this::videoRight);
        server.route("Chat/rewardPe", this::reward);
        server.route("UserInfo/sendGiftToLook", this::unlockWechat);
        server.route("HomePage/inviteToWrite", r -> invite(r, r.get("type"), true));
        server.route("UserInfo/inviteToPic", r -> invite(r, "pic", false));
        server.route("Chat/cancelPing", this::cancelPing);
        server.route("UserInfo/report", this::report);
        server.route("UserInfo/uploadVideo", this::uploadVideo);
        server.route("UserInfo/appendInfo", this::appendInfo);
        server.route("Appoint/addDate", this::addDate);
        server.route("Appoint/dateDetail", this::dateDetail);
        server.route("Appoint/joinDate", this::joinDate);
    }

    private static String str(JsonObject o, String name) {
        return StubServer.str(o, name);
    }

    private static boolean isVip(JsonObject u) {
        return str(u, "is_vip").equals("1");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private String textOr(JsonObject u, String name, String empty) {
        String v = str(u, name);
        return v.isEmpty() ? empty : v;
    }

    /** The intimacy between two users: what each gave the other (a like 1, a gift its price). */
    public double intimacy(String a, String b) {
        synchronized (server) {
            return given(server.stored(a), b) + given(server.stored(b), a);
        }
    }

    /** What the user giver gave u, from u's "intimacy" (giver uid to points, as HomeRoutes keeps it). */
    private static double given(JsonObject u, String giver) {
        return u != null && u.has("intimacy") && u.getAsJsonObject("intimacy").has(giver)
                ? u.getAsJsonObject("intimacy").get(giver).getAsDouble() : 0;
    }

    /** Adds points to what giver gave the user u, and returns the pair's intimacy. */
    private double give(JsonObject u, String giver, double points) {
        if (!u.has("intimacy")) u.add("intimacy", new JsonObject());
        u.getAsJsonObject("intimacy").addProperty(giver, given(u, giver) + points);
        return intimacy(str(u, "uid"), giver);
    }

    /** Counts gifts the user u received, in u's "gifts" (g_id to count, as HomeRoutes keeps it). */
    private static void receive(JsonObject u, String gid, int nums) {
        if (!u.has("gifts")) u.add("gifts", new JsonObject());
        u.getAsJsonObject("gifts").addProperty(gid, String.valueOf(number(str(u.getAsJsonObject("gifts"), gid)) + nums));
    }

    /** The URL of the user's passed image video ("video": type 1, video_id, as HomeRoutes keeps it; type 0 under review), or "". */
    private static String video(JsonObject u) {
        return u.has("video") && number(str(u.getAsJsonObject("video"), "type")) == 1 ? str(u.getAsJsonObject("video"), "video_id") : "";
    }

    // ---- the profile ----

    /** uid's profile as other_uid sees it; the view is recorded. 201 when the viewer has no avatar and no VIP. */
    private JsonObject otherInfo(Request r) {
        String uid = r.get("uid");
        String me = r.get("other_uid");
        JsonObject u = server.stored(uid);
        JsonObject viewer = server.stored(me);
        if (u == null) return StubServer.fail(203, "用户不存在");
        if (viewer == null) return StubServer.loginExpired();
        if (!me.equals(uid)) {
            visitors.computeIfAbsent(uid, k -> new HashSet<>()).add(me);
            if (!r.get("longitude").isEmpty() && !r.get("latitude").isEmpty()) {
                double lon = Double.parseDouble(r.get("longitude"));
                double lat = Double.parseDouble(r.get("latitude"));
                JsonObject place = new JsonObject();
                place.addProperty("place", textOr(viewer, "city_name", "未知地点"));
                place.addProperty("city", textOr(viewer, "city_name", "未知城市"));
                place.addProperty("longitude", lon);
                place.addProperty("latitude", lat);
                footprints.computeIfAbsent(me, k -> new LinkedHashMap<>())
                        .put(String.format("%.2f,%.2f", lon, lat), place);
            }
        }

        JsonObject info = new JsonObject();
        info.addProperty("uid", number(uid));
        for (String k : new String[]{"nickname", "avatar", "birthday", "sig", "height", "weight", "education",
                "nature_view", "round"}) {
            info.addProperty(k, str(u, k));
        }
        info.addProperty("occupation", str(u, "job"));
        info.addProperty("gender", number(str(u, "gender")));
        info.addProperty("age", age(str(u, "birthday")));
        info.addProperty("popularity", visitors.getOrDefault(uid, Set.of()).size());
        info.addProperty("vip_grade", isVip(u) ? 1 : 0);
        info.addProperty("is_avatar", video(u).isEmpty() ? 0 : 1);
        info.addProperty("is_real", number(str(u, "is_real")));
        info.addProperty("is_face_verify", number(str(u, "is_face_verify")));
        info.addProperty("intimate", String.valueOf(intimacy(uid, me)));
        info.addProperty("car_img", "");
        info.addProperty("login_time", number(str(u, "reg_time")));

        // others see a passed video only; the owner sees hers as stored (type 0 under review)
        JsonObject video = new JsonObject();
        boolean own = me.equals(uid) && u.has("video");
        video.addProperty("type", own ? number(str(u.getAsJsonObject("video"), "type")) : video(u).isEmpty() ? 0 : 1);
        video.addProperty("video_id", own ? str(u.getAsJsonObject("video"), "video_id") : video(u));
        video.addProperty("img", str(u, "avatar"));

        JsonArray images = new JsonArray();
        if (!str(u, "avatar").isEmpty()) images.add(image(str(u, "avatar"), "0"));
        if (u.has("image")) {
            for (JsonElement e : u.getAsJsonArray("image")) images.add(image(str(e.getAsJsonObject(), "img"), "0"));
        }
        if (!video(u).isEmpty()) images.add(image(str(u, "avatar"), video(u)));

        JsonObject car = new JsonObject();
        car.addProperty("name", "");
        car.addProperty("series_name", "");
        car.addProperty("img", "");

        JsonArray dateList = new JsonArray();
        for (Map.Entry<String, JsonObject> d : dates.entrySet()) {
            if (str(d.getValue(), "uid").equals(uid)) dateList.add(dateRow(d.getKey(), d.getValue()));
        }

        JsonObject wechat = new JsonObject();
        boolean open = !str(u, "wechat_switch").equals("1") || me.equals(uid)
                || unlocked.getOrDefault(me, Set.of()).contains(uid);
        wechat.addProperty("wechat_number", str(u, "wechat_number"));
        wechat.addProperty("wechat_type", open ? 1 : 0);
        wechat.addProperty("wechat_gift_number", wechatGifts(u));

        JsonArray giftList = new JsonArray();
        for (Map.Entry<String, JsonElement> g : (u.has("gifts") ? u.getAsJsonObject("gifts") : new JsonObject()).entrySet()) {
            String[] gift = gift(g.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("g_id", g.getKey());
            o.addProperty("name", gift == null ? "" : gift[1]);
            o.addProperty("img", "");
            o.addProperty("num", number(g.getValue().getAsString()));
            giftList.add(o);
        }

        JsonArray cities = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject p : footprints.getOrDefault(uid, Map.of()).values()) {
            if (seen.add(str(p, "city"))) {
                JsonObject c = new JsonObject();
                c.addProperty("region_name", str(p, "city"));
                cities.add(c);
            }
        }

        JsonArray senior = new JsonArray();
        senior.add(senior("nature_view", "对性的看法", str(u, "nature_view")));
        senior.add(senior("round", "最满意的地方", str(u, "round")));
        senior.add(senior("job", "职业", str(u, "job")));

        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("video", video);
        data.add("image", images);
        data.add("car", car);
        data.add("date", dateList);
        data.add("wechat", wechat);
        data.add("selection", new JsonArray());
        data.add("gift", giftList);
        data.add("footprints", cities);
        data.add("senior", senior);

        boolean shielded = server.pings(me).containsKey(uid);
        boolean blacked = server.blacks(me).containsKey(uid);
        JsonObject reply = StubServer.reply(str(viewer, "avatar").isEmpty() && !isVip(viewer) ? 201 : 200,
                "获取成功", data);
        reply.addProperty("is_blacklist", server.blacks(uid).containsKey(me) ? 1 : shielded ? 2 : blacked ? 3 : 0);
        reply.addProperty("res_shield", shielded ? 1 : 0);
        reply.addProperty("res_blacklist", blacked ? 1 : 0);
        return reply;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject image(String img, String videoId) {
        JsonObject o = new JsonObject();
        o.addProperty("img", img);
        o.addProperty("video_id", videoId);
        return o;
    }

    private static JsonObject senior(String field, String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("name", name);
        o.addProperty("data", value.isEmpty() ? "未填写" : value);
        return o;
    }

    private static int wechatGifts(JsonObject u) {
        int n = number(str(u, "wechat_gift_number"));
        return n > 0 ? n : 10;
    }

    /** uid's places (with the km from longitude/latitude when sent, else "0") and cities. */
    private JsonObject foot(Request r) {
        if (server.stored(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonArray places = new JsonArray();
        Map<String, Integer> cities = new LinkedHashMap<>();
        for (JsonObject p : footprints.getOrDefault(r.get("uid"), Map.of()).values()) {
            JsonObject o = new JsonObject();
            o.addProperty("place", str(p, "place"));
            o.addProperty("distance", r.get("longitude").isEmpty() || r.get("latitude").isEmpty() ? "0"
                    : String.valueOf(Math.round(km(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble(),
                    Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude"))))));
            places.add(o);
            cities.merge(str(p, "city"), 1, Integer::sum);
        }
        JsonArray cityList = new JsonArray();
        for (String c : cities.keySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("region_name", c);
            o.addProperty("img", "");
            cityList.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("place_sum", places.size());
        data.addProperty("city_sum", cityList.size());
        data.add("place", places);
        data.add("city", cityList);
        return StubServer.ok("获取成功", data);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- likes, chats, videos ----

    private JsonObject like(Request r) {
        JsonObject u = server.authUser(r);
        String other = r.get("other_uid");
        if (u == null) return StubServer.loginExpired();
        if (server.stored(other) == null) return StubServer.fail(201, "用户不存在");
        if (other.equals(r.get("uid"))) return StubServer.fail(201, "不能喜欢自己");
        server.likes(r.get("uid")).putIfAbsent(other, System.currentTimeMillis() / 1000);
        return StubServer.ok("亲密值+1", String.valueOf(give(server.stored(other), r.get("uid"), 1)));
    }

    private JsonObject videoRight(Request r) {
        JsonObject u = server.authUser(r);
        JsonObject other = server.stored(r.get("other_uid"));
        if (u == null) return StubServer.loginExpired();
        if (other == null || video(other).isEmpty()) return StubServer.fail(201, "TA还没有上传视频");
        if (!isVip(u) && video(u).isEmpty()) return StubServer.fail(202, "上传自己的形象视频或开通会员后才能查看");
        Set<String> seen = videos.computeIfAbsent(r.get("uid") + " " + today(), k -> new HashSet<>());
        if (!seen.contains(r.get("other_uid")) && seen.size() >= DAILY_VIDEOS) return StubServer.fail(203, "超过每天查看上限");
        seen.add(r.get("other_uid"));
        return StubServer.ok("可以查看", video(other));
    }

    // ---- gifts and the WeChat number ----

    private static String[] gift(String gid) {
        for (String[] g : StubServer.GIFTS) {
            if (g[0].equals(gid)) return g;
        }
        return null;
    }

    /** g_nums of the gift g_id from uid to other_uid, paid from uid's balance: 202 when it is short. */
    private JsonObject reward(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        String other = r.get("other_uid");
        String[] gift = gift(r.get("g_id"));
        int nums = number(r.get("g_nums"));
        if (u == null) return StubServer.loginExpired();
        if (server.stored(other) == null || other.equals(r.get("uid"))) return StubServer.fail(201, "用户不存在");
        if (gift == null || nums < 1) return StubServer.fail(201, "请选择礼物");
        if (!server.spend(r.get("uid"), nums * number(gift[2]))) return StubServer.fail(202, "余额不足，请充值");
        JsonObject receiver = server.stored(other);
        receive(receiver, gift[0], nums);
        JsonObject data = new JsonObject();
        data.addProperty("intimate", give(receiver, r.get("uid"), nums * number(gift[2])));
        data.addProperty("sum", str(receiver.getAsJsonObject("gifts"), gift[0]));
        data.addProperty("url", "");
        data.addProperty("wallet", String.valueOf(server.coins(r.get("uid"))));
        return StubServer.ok("赠送成功", data);
    }

    /** uid gives other_uid the lollipops its WeChat number asks for; from then on uid sees it. */
    private JsonObject unlockWechat(Request r) {
        JsonObject u = server.authUser(r);
        JsonObject other = server.stored(r.get("other_uid"));
        if (u == null) return StubServer.loginExpired();
        if (other == null || str(other, "wechat_number").isEmpty()) return StubServer.fail(201, "TA还没有填写微信号");
        Set<String> mine = unlocked.computeIfAbsent(r.get("uid"), k -> new HashSet<>());
        if (mine.contains(r.get("other_uid"))) return StubServer.ok("已解锁", str(other, "wechat_number"));
        int nums = wechatGifts(other);
        if (!server.spend(r.get("uid"), nums * number(gift(LOLLIPOP)[2]))) return StubServer.fail(202, "余额不足，请充值");
        receive(other, LOLLIPOP, nums);
        mine.add(r.get("other_uid"));
        return StubServer.ok("赠送成功", str(other, "wechat_number"));
    }

    // ---- invitations, shielding, reports ----

    /** uid asks other_uid to fill in type; one open invitation per type. */
    private JsonObject invite(Request r, String type, boolean signed) {
        JsonObject u = signed ? server.authUser(r) : server.stored(r.get("uid"));
        String other = r.get("other_uid");
        if (u == null) return StubServer.loginExpired();
        if (server.stored(other) == null || other.equals(r.get("uid"))) return StubServer.fail(201, "用户不存在");
        if (type.isEmpty()) return StubServer.fail(201, "参数错误");
        for (JsonObject i : invites) {
            if (str(i, "uid").equals(r.get("uid")) && str(i, "other_uid").equals(other) && str(i, "type").equals(type)) {
                return StubServer.fail(201, "已经邀请过TA了");
            }
        }
        JsonObject i = new JsonObject();
        i.addProperty("uid", r.get("uid"));
        i.addProperty("other_uid", other);
        i.addProperty("type", type);
        invites.add(i);
        return StubServer.ok("邀请已发送", (String) null);
    }

    /** uid lifts its shield of other_uid (set by Found/userPing). */
    private JsonObject cancelPing(Request r) {
        if (server.stored(r.get("uid")) == null) return StubServer.loginExpired();
        if (server.pings(r.get("uid")).remove(r.get("other_uid")) == null) return StubServer.fail(201, "没有屏蔽TA");
        return StubServer.ok("已解除屏蔽", (String) null);
    }

    private JsonObject report(Request r) {
        if (server.authUser(r) == null) return StubServer.loginExpired();
        if (r.get("reason").isEmpty()) return StubServer.fail(201, "请选择举报原因");
        if (r.get("p_id").isEmpty()) return StubServer.fail(201, "举报对象不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uid", "module", "p_id", "reason", "content"}) o.addProperty(k, r.get(k));
        reports.add(o);
        return StubServer.ok("举报成功，我们会尽快处理", (String) null);
    }

    // ---- one's own video and profile ----

    private JsonObject uploadVideo(Request r) {
        JsonObject u = server.authUser(r);
        Request.Upload file = r.file("file");
        if (u == null) return StubServer.loginExpired();
        if (file == null || file.bytes.length == 0) return StubServer.fail(201, "请选择视频");
        JsonObject video = new JsonObject();
        video.addProperty("type", 0);
        video.addProperty("video_id", server.storeFile(file));
        video.addProperty("img", "");
        u.add("video", video);
        return StubServer.ok("提交成功，等待审核", str(video, "video_id"));
    }

    private JsonObject appendInfo(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (!r.get("height").matches("|\\d{2,3}") || !r.get("weight").matches("|\\d{2,3}")) {
            return StubServer.fail(201, "身高体重请填数字");
        }
        for (String k : new String[]{"height", "weight", "sig"}) {
            if (!r.get(k).isEmpty()) u.addProperty(k, r.get(k));
        }
        if (!r.get("occupation").isEmpty()) u.addProperty("job", r.get("occupation"));
        return StubServer.ok("保存成功", (String) null);
    }

    // ---- dates ----

    private JsonObject dateRow(String rid, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("r_id", rid);
        for (String k : new String[]{"uid", "title", "time", "address"}) o.addProperty(k, str(d, k));
        return o;
    }

    /** The dates as their rows (r_id, uid, title, time, address) with their sign-ups (join_time: uid to time), oldest first. */
    List<JsonObject> dates() {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> d : dates.entrySet()) {
            JsonObject row = dateRow(d.getKey(), d.getValue());
            row.add("join_time", d.getValue().get("join_time").deepCopy());
            rows.add(row);
        }
        return rows;
    }

    private JsonObject addDate(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (r.get("title").trim().isEmpty()) return StubServer.fail(201, "请填写约会主题");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"uid", "title", "time", "address", "content"}) d.addProperty(k, r.get(k));
        d.add("joined", new JsonArray());
        d.add("join_time", new JsonObject());
        String rid = String.valueOf(nextDate++);
        dates.put(rid, d);
        return StubServer.ok("发布成功", rid);
    }

    private JsonObject dateDetail(Request r) {
        JsonObject d = dates.get(r.get("r_id"));
        if (d == null) return StubServer.fail(201, "约会不存在");
        JsonObject o = dateRow(r.get("r_id"), d);
        o.addProperty("content", str(d, "content"));
        o.addProperty("nickname", str(server.stored(str(d, "uid")), "nickname"));
        JsonArray joined = d.getAsJsonArray("joined");
        o.addProperty("join_num", joined.size());
        o.addProperty("joined", joined.contains(new com.google.gson.JsonPrimitive(r.get("uid"))) ? 1 : 0);
        return StubServer.ok("获取成功", o);
    }

    private JsonObject joinDate(Request r) {
        JsonObject u = server.authUser(r);
        JsonObject d = dates.get(r.get("r_id"));
        if (u == null) return StubServer.loginExpired();
        if (d == null) return StubServer.fail(201, "约会不存在");
        if (str(d, "uid").equals(r.get("uid"))) return StubServer.fail(201, "不能报名自己的约会");
        JsonArray joined = d.getAsJsonArray("joined");
        for (JsonElement e : joined) {
            if (e.getAsString().equals(r.get("uid"))) return StubServer.fail(201, "你已报名");
        }
        joined.add(r.get("uid"));
        d.getAsJsonObject("join_time").addProperty(r.get("uid"), MineRoutes.now());
        return StubServer.ok("报名成功", (String) null);
    }
}
