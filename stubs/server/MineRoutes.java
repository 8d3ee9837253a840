/*
 * The server stand-in's paths for the "mine" screens (the Mine tab and what it opens): the user's
 * own data, the blacklist and the blocked list, the payment password (stored as the app sends it).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineRoutes {
    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final StubServer s;
    // per uid: the cars submitted (status 0 pending, 1 passed), the real-name submission
    private final Map<String, List<JsonObject>> cars = new HashMap<>();
    private final Map<String, JsonObject> realNames = new HashMap<>();
    // per uid: the points earned (reason, number, create_time), oldest first
    private final Map<String, List<JsonObject>> points = new HashMap<>();
    // the users who looked at the blind-date services
    private final java.util.Set<String> tuodanSeen = new java.util.HashSet<>();
    // per uid: the coupons (status 1 usable, 2 used), in the order they were given
    private final Map<String, List<JsonObject>> coupons = new HashMap<>();
    static final int CHECK_IN_POINTS = 5, LEVEL_POINTS = 100;
    /** The blind-date services on offer: name and price. */
    static final String[][] TUODAN = {{"一对一红娘牵线", "299.00"}, {"线下相亲活动", "99.00"}};

    MineRoutes(StubServer server) {
        s = server;
        s.route("My/getUserData", this::getUserData);
        s.route("My/getAllBlack", r -> relationList(r, s.blacks(r.get("uid"))));
        s.route("My/getAllPing", r -> relationList(r, s.pings(r.get("uid"))));
        s.route("Chat/setBlack", r -> setRelation(r, s.blacks(r.get("uid")), true, "已拉黑"));
        s.route("Chat/cancelBlack", r -> setRelation(r, s.blacks(r.get("uid")), false, "已取消拉黑"));
        s.route("My/setPayPassword", this::setPayPassword);
        s.route("My/searchClose", this::searchClose);
        s.route("My/getMyLike", this::getMyLike);
        s.route("Integral/getScore", this::getScore);
        s.route("Integral/getTask", this::getTask);
        s.route("Integral/userIntegralCheckIn", this::checkIn);
        s.route("Integral/getIntegralList", this::integralList);
        s.route("My/getCredit", this::getCredit);
        s.route("Found/getTuodanList", this::tuodanList);
        s.route("Found/getCityMeetList", this::cityMeetList);
        s.route("My/getHomepageList", this::homepageList);
        s.route("Invite/awardData", this::awardData);
        s.route("Invite/awardList", this::awardList);
        s.route("Invite/awardDataList", this::awardDataList);
        s.route("Invite/earningsDetail", this::earningsDetail);
        s.route("Invite/earningsDetailList", this::earningsDetailList);
        s.route("My/getMyCoupon", this::getMyCoupon);
        s.route("Auth/getMyCar", this::getMyCar);
        s.route("Auth/carAuth", this::carAuth);
        s.route("Auth/getAuthState", this::getAuthState);
        s.route("Auth/realNameAuth", this::realNameAuth);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.get("page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The items of one page (PAGE_SIZE a page, the first page is 1). */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** A user as the lists of users show one: id, name, avatar, gender, age, birthday and figures. */
    JsonObject userItem(String uid) {
        JsonObject u = s.userByUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", Integer.parseInt(uid));
        o.addProperty("nickname", u == null ? "" : StubServer.str(u, "nickname"));
        o.addProperty("avatar", u == null ? "" : StubServer.str(u, "avatar"));
        o.addProperty("gender", u == null || StubServer.str(u, "gender").isEmpty() ? 0 : Integer.parseInt(StubServer.str(u, "gender")));
        String birthday = u == null ? "" : StubServer.str(u, "birthday");
        o.addProperty("age", age(birthday));
        o.addProperty("constellation", birthday);
        for (String k : new String[]{"education", "height", "weight"}) {
            o.addProperty(k, u == null ? "" : StubServer.str(u, k));
        }
        return o;
    }

    /** Full years since a "yyyy-MM-dd" birthday, as text ("" without one). */
    static String age(String birthday) {
        try {
            return String.valueOf(java.time.Period.between(LocalDate.parse(birthday), LocalDate.now(ZONE)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JsonObject getUserData(Request r) {
        JsonObject u = s.authUser(r);
        if (u == null) return StubServer.loginExpired();
        return StubServer.ok("获取成功", s.loginData(u));
    }

    /** A page of the users in a relation of uid (newest first), with their count. */
    private JsonObject relationList(Request r, Map<String, Long> relation) {
        List<Map.Entry<String, Long>> all = new ArrayList<>(relation.entrySet());
        java.util.Collections.reverse(all);
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Long> e : page(all, page(r))) {
            JsonObject item = userItem(e.getKey());
            item.addProperty("create_time", e.getValue());
            arr.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("sum", relation.size());
        d.add("arr", arr);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject setRelation(Request r, Map<String, Long> relation, boolean set, String msg) {
        String other = r.get("other_uid");
        if (s.userByUid(r.get("uid")) == null || s.userByUid(other) == null || other.equals(r.get("uid"))) {
            return StubServer.fail(201, "用户不存在");
        }
        if (set) {
            relation.putIfAbsent(other, now());
        } else {
            relation.remove(other);
        }
        return StubServer.ok(msg, (JsonElement) null);
    }

    private JsonObject setPayPassword(Request r) {
        JsonObject u = s.authUser(r);
        if (u == null) return StubServer.loginExpired();
        String psd = r.get("pay_password");
        if (psd.isEmpty()) return StubServer.fail(201, "请输入支付密码");
        u.addProperty("pay_password", psd);
        return StubServer.ok("设置成功", (JsonElement) null);
    }

    /** The upload of a verification: the stored file's URL, or null when none came. */
    private String upload(Request r) {
        Request.Upload file = r.file("file");
        return file == null || file.bytes.length == 0 ? null : s.storeFile(file);
    }

    private JsonObject getMyCar(Request r) {
        JsonArray arr = new JsonArray();
        cars.getOrDefault(r.get("uid"), new ArrayList<>()).forEach(arr::add);
        return StubServer.ok("获取成功", arr);
    }

    /** A car submitted for verification: stored as pending (status 0), not shown yet. */
    private JsonObject carAuth(Request r) {
        JsonObject u = s.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (r.get("series_name").isEmpty() || r.get("name").isEmpty()) return StubServer.fail(201, "请输入车辆品牌和型号");
        String img = upload(r);
        if (img == null) return StubServer.fail(201, "请上传行驶证照片");
        List<JsonObject> mine = cars.computeIfAbsent(r.get("uid"), k -> new ArrayList<>());
        if (mine.size() >= 3) return StubServer.fail(201, "最多认证三辆车");
        JsonObject car = new JsonObject();
        car.addProperty("id", mine.size() + 1);
        car.addProperty("series_name", r.get("series_name"));
        car.addProperty("name", r.get("name"));
        car.addProperty("img", img);
        car.addProperty("create_time", now());
        car.addProperty("display", 0);
        car.addProperty("status", 0);
        mine.add(car);
        return StubServer.ok("提交成功，请等待审核", (JsonElement) null);
    }

    /** The user's real-name state, as the login reply gives it: "0" nothing submitted, "2" under review, "1" passed. */
    private JsonObject getAuthState(Request r) {
        JsonObject u = s.userByUid(r.get("uid"));
        return u == null ? StubServer.fail(201, "用户不存在") : StubServer.ok("获取成功", StubServer.str(u, "is_real"));
    }

    /** A real-name submission: stored under review; a second one only after a refusal. */
    private JsonObject realNameAuth(Request r) {
        JsonObject u = s.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (realNames.containsKey(r.get("uid"))) return StubServer.fail(201, "已提交过实名认证");
        if (r.get("name").isEmpty() || !r.get("id_card").matches("\\d{17}[\\dXx]")) return StubServer.fail(201, "请输入正确的姓名和身份证号");
        String img = upload(r);
        if (img == null) return StubServer.fail(201, "请上传身份证照片");
        JsonObject submission = new JsonObject();
        submission.addProperty("name", r.get("name"));
        submission.addProperty("id_card", r.get("id_card"));
        submission.addProperty("img", img);
        realNames.put(r.get("uid"), submission);
        u.addProperty("is_real", "2");
        return StubServer.ok("提交成功，请等待审核", (JsonElement) null);
    }

    /** What a user submitted for verification (cars, "real_name"), for the tests to look at. */
    public JsonObject submissions(String uid) {
        synchronized (s) {
            return submissionsOf(uid);
        }
    }

    private JsonObject submissionsOf(String uid) {
        JsonObject o = new JsonObject();
        JsonArray arr = new JsonArray();
        cars.getOrDefault(uid, new ArrayList<>()).forEach(arr::add);
        o.add("cars", arr);
        o.add("real_name", realNames.get(uid));
        return o.deepCopy();
    }

    /** A user the current user likes or is liked by, as CloseArrayBean; each like gives one point of intimacy. */
    private JsonObject closeItem(JsonObject me, String uid, boolean theyLike, boolean iLike) {
        JsonObject other = s.userByUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", Integer.parseInt(uid));
        o.addProperty("nickname", StubServer.str(other, "nickname"));
        o.addProperty("avatar", StubServer.str(other, "avatar"));
        o.addProperty("age", age(StubServer.str(other, "birthday")));
        o.addProperty("gender", number(StubServer.str(other, "gender")));
        o.addProperty("ident", number(StubServer.str(other, "is_real")));
        o.addProperty("v_id", number(StubServer.str(other, "is_vip")));
        o.addProperty("me_avatar", StubServer.str(me, "avatar"));
        o.addProperty("me_ident", number(StubServer.str(me, "is_real")));
        o.addProperty("me_vid", number(StubServer.str(me, "is_vip")));
        o.addProperty("intimate_single", theyLike ? 1 : 0);
        o.addProperty("intimate_sum", (theyLike ? 1 : 0) + (iLike ? 1 : 0));
        return o;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The uids that liked uid, in the order they did, with when. */
    private Map<String, Long> likers(String uid) {
        List<Map.Entry<String, Long>> all = new ArrayList<>();
        for (String other : s.likers(uid)) all.add(Map.entry(other, s.likes(other).get(uid)));
        all.sort(Map.Entry.comparingByValue());
        Map<String, Long> ordered = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Long> e : all) ordered.put(e.getKey(), e.getValue());
        return ordered;
    }

    /**
     * The current user's mutual likes, the users it likes (who don't like it back) and those who
     * like it (whom it doesn't like), each whose nickname holds the search text.
     */
    private JsonObject searchClose(Request r) {
        JsonObject me = s.userByUid(r.get("uid"));
        if (me == null) return StubServer.fail(201, "用户不存在");
        String search = r.get("search").trim();
        Map<String, Long> iLike = s.likes(r.get("uid"));
        Map<String, Long> likeMe = likers(r.get("uid"));
        JsonArray mutual = new JsonArray(), meLike = new JsonArray(), likesMe = new JsonArray();
        for (String uid : iLike.keySet()) {
            if (!StubServer.str(s.userByUid(uid), "nickname").contains(search)) continue;
            (likeMe.containsKey(uid) ? mutual : meLike).add(closeItem(me, uid, likeMe.containsKey(uid), true));
        }
        for (String uid : likeMe.keySet()) {
            if (!iLike.containsKey(uid) && StubServer.str(s.userByUid(uid), "nickname").contains(search)) {
                likesMe.add(closeItem(me, uid, true, false));
            }
        }
        JsonObject d = new JsonObject();
        d.add("mutual_like", section(mutual));
        d.add("me_like", section(meLike));
        d.add("like_me", section(likesMe));
        return StubServer.ok("获取成功", d);
    }

    private static JsonObject section(JsonArray arr) {
        JsonObject o = new JsonObject();
        o.addProperty("sum", arr.size());
        o.add("arr", arr);
        return o;
    }

    /** A page of the users who liked the current user, newest first. */
    private JsonObject getMyLike(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        return relationList(r, likers(r.get("uid")));
    }

    private List<JsonObject> points(String uid) {
        return points.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private int pointSum(String uid) {
        int sum = 0;
        for (JsonObject p : points(uid)) sum += p.get("number").getAsInt();
        return sum;
    }

    private static LocalDate day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private List<JsonObject> checkIns(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : points(uid)) if (StubServer.str(p, "reason").equals("签到")) list.add(p);
        return list;
    }

    private boolean checkedInToday(String uid) {
        for (JsonObject p : checkIns(uid)) if (day(p.get("create_time").getAsLong()).equals(LocalDate.now())) return true;
        return false;
    }

    /** The points (level every LEVEL_POINTS, the points left to spend) and this week's check-ins. */
    private JsonObject getScore(Request r) {
        JsonObject u = s.userByUid(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        int sum = pointSum(r.get("uid"));
        JsonObject integral = new JsonObject();
        integral.addProperty("nickname", StubServer.str(u, "nickname"));
        integral.addProperty("avatar", StubServer.str(u, "avatar"));
        integral.addProperty("grade", sum / LEVEL_POINTS);
        integral.addProperty("integral_sum", sum);
        integral.addProperty("lower", (sum / LEVEL_POINTS + 1) * LEVEL_POINTS);
        integral.addProperty("integral_exchange", sum);
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        JsonArray week = new JsonArray();
        for (JsonObject p : checkIns(r.get("uid"))) {
            if (!day(p.get("create_time").getAsLong()).isBefore(monday)) {
                JsonObject o = new JsonObject();
                o.add("create_time", p.get("create_time"));
                o.add("integral", p.get("number"));
                week.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("integral", integral);
        d.add("sign_in", week);
        return StubServer.ok("获取成功", d);
    }

    /** One check-in a day, each adding CHECK_IN_POINTS. */
    private JsonObject checkIn(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        if (checkedInToday(r.get("uid"))) return StubServer.fail(201, "今天已经签到过了");
        JsonObject p = new JsonObject();
        p.addProperty("reason", "签到");
        p.addProperty("number", CHECK_IN_POINTS);
        p.addProperty("create_time", now());
        points(r.get("uid")).add(p);
        return StubServer.ok("签到成功", (JsonElement) null);
    }

    private JsonObject task(String name, int integral, boolean finished, int jump) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("integral", integral);
        t.addProperty("is_finish", finished ? 1 : 0);
        t.addProperty("jump", jump);
        return t;
    }

    private static boolean today(java.util.Collection<Long> times) {
        for (long t : times) if (day(t).equals(LocalDate.now())) return true;
        return false;
    }

    /** The tasks, each finished or not from what the user did: today's check-in, a like today, a real-name submission, a date joined, the services seen, a tree-hole post and a comment today. */
    private JsonObject getTask(Request r) {
        String uid = r.get("uid");
        if (s.userByUid(uid) == null) return StubServer.fail(201, "用户不存在");
        JsonArray arr = new JsonArray();
        arr.add(task("每日签到", CHECK_IN_POINTS, checkedInToday(uid), 0));
        arr.add(task("喜欢一位异性", CHECK_IN_POINTS, today(s.likes(uid).values()), 1));
        arr.add(task("完善信用（实名认证）", CHECK_IN_POINTS, !"0".equals(StubServer.str(s.userByUid(uid), "is_real")), 6));
        boolean joinedDate = false;
        for (JsonObject d : s.profile.dates()) joinedDate |= d.getAsJsonObject("join_time").has(uid);
        arr.add(task("报名一次同城约会", CHECK_IN_POINTS, joinedDate, 4));
        arr.add(task("了解脱单服务", CHECK_IN_POINTS, tuodanSeen.contains(uid), 5));
        arr.add(task("发布一条树洞", CHECK_IN_POINTS, today(s.holes.times(uid, false)), 2));
        arr.add(task("评论一条树洞", CHECK_IN_POINTS, today(s.holes.times(uid, true)), 3));
        return StubServer.ok("获取成功", arr);
    }

    /** A page of the points earned, newest first. */
    private JsonObject integralList(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> all = new ArrayList<>(points(r.get("uid")));
        java.util.Collections.reverse(all);
        JsonArray arr = new JsonArray();
        for (JsonObject p : page(all, page(r))) arr.add(p.deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("data", arr);
        return StubServer.ok("获取成功", d);
    }

    /** 60, and 10 more for each passed verification (real name, each car). */
    private JsonObject getCredit(Request r) {
        String uid = r.get("uid");
        if (s.userByUid(uid) == null) return StubServer.fail(201, "用户不存在");
        int credit = 60;
        if ("1".equals(StubServer.str(s.userByUid(uid), "is_real"))) credit += 10;
        for (JsonObject car : cars.getOrDefault(uid, new ArrayList<>())) if (car.get("status").getAsInt() == 1) credit += 10;
        return StubServer.ok("获取成功", String.valueOf(credit));
    }

    private JsonObject tuodanList(Request r) {
        tuodanSeen.add(r.get("uid"));
        JsonArray arr = new JsonArray();
        for (int i = 0; i < TUODAN.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("title", TUODAN[i][0]);
            o.addProperty("price", TUODAN[i][1]);
            o.addProperty("url", "http://m.app.example/h5/tuodan-detail.html?id=" + (i + 1) + "&uid=" + r.get("uid"));
            arr.add(o);
        }
        return StubServer.ok("获取成功", arr);
    }

    /** The dates published by the users of the user's city, newest first, with the publisher's nickname and city. */
    private JsonObject cityMeetList(Request r) {
        JsonObject u = s.userByUid(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> all = s.profile.dates();
        java.util.Collections.reverse(all);
        JsonArray arr = new JsonArray();
        for (JsonObject d : all) {
            JsonObject by = s.userByUid(StubServer.str(d, "uid"));
            if (!StubServer.str(by, "city_name").equals(StubServer.str(u, "city_name"))) continue;
            d.addProperty("nickname", StubServer.str(by, "nickname"));
            d.addProperty("city_name", StubServer.str(by, "city_name"));
            d.remove("join_time");
            arr.add(d);
        }
        return StubServer.ok("获取成功", arr);
    }

    private static JsonObject plain(String name, String data, boolean editable) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("data", data);
        o.addProperty("is_edit", editable ? 1 : 0);
        return o;
    }

    /** The items of the user's homepage from the stored profile (the gender can't be changed), and its WeChat part. */
    private JsonObject homepageList(Request r) {
        JsonObject u = s.userByUid(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        JsonArray list = new JsonArray();
        list.add(plain("昵称", StubServer.str(u, "nickname"), true));
        list.add(plain("性别", StubServer.str(u, "gender").equals("2") ? "女" : "男", false));
        list.add(plain("生日", StubServer.str(u, "birthday"), true));
        String height = StubServer.str(u, "height"), weight = StubServer.str(u, "weight");
        list.add(plain("身高", height.isEmpty() || height.equals("0") ? "" : height + "cm", true));
        list.add(plain("体重", weight.isEmpty() || weight.equals("0") ? "" : weight + "kg", true));
        list.add(plain("职业", StubServer.str(u, "job"), true));
        list.add(plain("微信", StubServer.str(u, "wechat_number"), true));
        JsonObject wechat = new JsonObject();
        wechat.addProperty("wechat_number", StubServer.str(u, "wechat_number"));
        wechat.addProperty("wechat_gift_number", StubServer.str(u, "wechat_gift_number").isEmpty() ? 10 : number(StubServer.str(u, "wechat_gift_number")));
        wechat.addProperty("wechat_switch", number(StubServer.str(u, "wechat_switch")));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("wechat", wechat);
        return StubServer.ok("获取成功", d);
    }

    /** The users who registered with uid as their invitation code (referee), oldest first. */
    private List<JsonObject> invitees(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.users()) if (StubServer.str(u, "referee").equals(uid)) list.add(u);
        list.sort(java.util.Comparator.comparingInt(u -> Integer.parseInt(StubServer.str(u, "uid"))));
        return list;
    }

    /** The invited users' count and the earnings from them (none: no invitee has paid for anything here). */
    private JsonObject awardData(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("count", invitees(r.get("uid")).size());
        o.addProperty("summoney", "0.00");
        JsonArray arr = new JsonArray();
        arr.add(o);
        return StubServer.ok("获取成功", arr);
    }

    /** The inviters who earned something, most first: none, as nobody earns here. */
    private JsonObject awardList(Request r) {
        return StubServer.ok("获取成功", new JsonArray());
    }

    /** A page of the invited users, newest first, with their count. */
    private JsonObject awardDataList(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> all = invitees(r.get("uid"));
        java.util.Collections.reverse(all);
        JsonArray arr = new JsonArray();
        for (JsonObject u : page(all, page(r))) {
            JsonObject o = new JsonObject();
            o.addProperty("avatar", StubServer.str(u, "avatar"));
            o.addProperty("nickname", StubServer.str(u, "nickname"));
            o.addProperty("age", StubServer.str(u, "birthday"));
            o.addProperty("sex", number(StubServer.str(u, "gender")));
            o.addProperty("create_time", Long.parseLong(StubServer.str(u, "reg_time")));
            arr.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("data", arr);
        return StubServer.ok("获取成功", d);
    }

    /** The earnings (none) and today's invited users. */
    private JsonObject earningsDetail(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        int today = 0;
        for (JsonObject u : invitees(r.get("uid"))) {
            if (day(Long.parseLong(StubServer.str(u, "reg_time"))).equals(LocalDate.now())) today++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("summoney", "0.00");
        d.addProperty("todaymoney", "0.00");
        d.addProperty("todaycount", today);
        return StubServer.ok("获取成功", d);
    }

    /** The earnings records of a kind and month: none. */
    private JsonObject earningsDetailList(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("total", 0);
        d.add("data", new JsonArray());
        return StubServer.ok("获取成功", d);
    }

    /**
     * Gives uid a coupon of this value for a blind-date service (category 1) or a consultation
     * (category 2), usable for days (none of the app's screens gives one).
     */
    public void giveCoupon(String uid, String name, String money, int category, int days) {
        synchronized (s) {
            List<JsonObject> mine = coupons.computeIfAbsent(uid, k -> new ArrayList<>());
            JsonObject c = new JsonObject();
            c.addProperty("id", mine.size() + 1);
            c.addProperty("name", name);
            c.addProperty("money", money);
            c.addProperty("category_type", category);
            c.addProperty("status", 1);
            c.addProperty("end_time", now() + days * 86400L);
            mine.add(c);
        }
    }

    /** The uid's usable coupons of this category (live), for the paths that take one. */
    List<JsonObject> usableCoupons(String uid, int category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : coupons.getOrDefault(uid, new ArrayList<>())) {
            if (c.get("category_type").getAsInt() == category && c.get("status").getAsInt() == 1 && c.get("end_time").getAsLong() > now()) list.add(c);
        }
        return list;
    }

    /** A page of the coupons by state: type 1 the usable ones (not used, not expired), 2 the used or expired ones. */
    private JsonObject getMyCoupon(Request r) {
        if (s.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        boolean usable = !r.get("type").equals("2");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : coupons.getOrDefault(r.get("uid"), new ArrayList<>())) {
            boolean open = c.get("status").getAsInt() == 1 && c.get("end_time").getAsLong() > now();
            if (open == usable) {
                JsonObject o = c.deepCopy();
                if (!open) o.addProperty("status", 2);
                list.add(o);
            }
        }
        JsonArray arr = new JsonArray();
        page(list, page(r)).forEach(arr::add);
        return StubServer.ok("获取成功", arr);
    }
}
