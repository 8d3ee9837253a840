/*
 * The server stand-in's paths for one's own profile, VIP and the wallet (the NewUI screens):
 * profile fields and avatar stored and served back, the personal-data and industry lists, head-photo
 * verification (three attempts a day; the vendor's check never passes here, so it ends not
 * verified), VIP plans, VIP and 桃花币 orders (created unpaid; cancelling marks them cancelled; only
 * a test's own markPaid call pays one), VIP records and privilege settings, the wallet's balance and
 * records. Routes run under the server's lock; markPaid takes it too.
 */
package server;

import static server.MineRoutes.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewUiRoutes {
    private static final int PAGE_SIZE = 10;
    /** The profile fields the completeness bar counts (11 slots, as EditUserInfoActivity counts them). */
    private static final String[] PROFILE = {"avatar", "sig", "nickname", "gender", "birthday", "height", "weight",
            "job", "nature_view", "round", "wechat_number"};
    /** The tags offered for one's view on sex (nature_view) and for what one likes best about oneself (round). */
    private static final String[] NATURE_VIEW = {"顺其自然", "感情到了就可以", "婚后才可以", "比较保守", "比较开放"};
    private static final String[] ROUND = {"眼睛", "笑容", "身材", "长腿", "声音", "皮肤"};
    private static final String[][] INDUSTRIES = {
            {"IT/互联网", "程序员", "产品经理", "设计师", "运营"},
            {"金融", "银行职员", "投资顾问", "会计"},
            {"教育", "教师", "培训师"},
            {"医疗", "医生", "护士", "药剂师"},
            {"其他", "自由职业", "学生", "公务员"}};
    /** The one VIP plan (v_id 1): price per v_type (days). */
    private static final Map<String, Double> VIP_PRICES = Map.of("30", 30.0, "90", 78.0, "180", 138.0);
    /** 桃花币 packages: price, coins, discount (percent). */
    private static final String[][] PACKAGES = {{"6.00", "60", "0.0"}, {"30.00", "310", "3.0"},
            {"98.00", "1050", "7.0"}, {"198.00", "2200", "11.0"}, {"298.00", "3400", "14.0"}, {"618.00", "7200", "16.0"}};

    private final StubServer server;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, String> bizIds = new HashMap<>();
    private final Map<String, Integer> attempts = new HashMap<>();
    private int nextOrder = 1;

    NewUiRoutes(StubServer server) {
        this.server = server;
        server.route("UserInfo/getInformation", this::getInformation);
        server.route("UserInfo/setInformation", this::setInformation);
        server.route("HomePage/getPersonalDataList", this::personalDataList);
        server.route("UserInfo/getIndustryList", this::industryList);
        server.route("FaceVerify/verifyNum", this::verifyNum);
        server.route("FaceVerify/getVerifyToken", this::verifyToken);
        server.route("FaceVerify/verifyResult", this::verifyResult);
        server.route("DynamicTopic/getVIPList", this::vipList);
        server.route("app_payment/openVipPay", this::openVipPay);
        server.route("AppPayment/cancelVipOrder", r -> cancel(r, "vip", r.get("order_number")));
        server.route("DynamicTopic/getVIPRecordList", this::vipRecords);
        server.route("DynamicTopic/getVIPPrivilegeSettingsList", this::privilegeSettings);
        server.route("DynamicTopic/getVIPPrivilegeSettings", this::setPrivilegeSettings);
        server.route("My/MyWallet", this::myWallet);
        server.route("PeachBlossom/getPeachBlossomList", this::packages);
        server.route("appPayment/rechargePeachBlossom", this::recharge);
        server.route("appPayment/cancelPeachBlossomOrder", r -> cancel(r, "coins", r.get("out_trade_no")));
        server.route("My/WalletList", this::walletList);
    }

    // ---- for tests ----

    /**
     * Pays an unpaid order, as the payment provider's notice would: a VIP order extends the VIP end
     * date by its days (from now, or from the current end while still VIP); a 桃花币 order adds its
     * coins to the balance with a wallet record. False when there is no such unpaid order.
     */
    public boolean markPaid(String orderNumber) {
        synchronized (server) {
            JsonObject o = orders.get(orderNumber);
            if (o == null || !StubServer.str(o, "status").equals("unpaid")) return false;
            JsonObject u = server.stored(StubServer.str(o, "uid"));
            long now = now();
            o.addProperty("status", "paid");
            o.addProperty("pay_time", now);
            if (StubServer.str(o, "kind").equals("vip")) {
                long end = Math.max(now, vipEnd(u)) + o.get("days").getAsLong() * 86400;
                u.addProperty("vip_end_time", end);
                u.addProperty("is_vip", "1");
            } else {
                int coins = o.get("sum").getAsInt();
                server.addCoins(StubServer.str(u, "uid"), coins);
                record(StubServer.str(u, "uid"), 1, "+", String.valueOf(coins), "充值桃花币");
            }
            return true;
        }
    }

    /** Copies of this user's orders (order_number, kind, days or sum, money, pay_type, status), oldest first. */
    public List<JsonObject> orders(String uid) {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders.values()) if (StubServer.str(o, "uid").equals(uid)) list.add(o.deepCopy());
            return list;
        }
    }

    /** How many verification attempts this user started today. */
    public int verifyAttempts(String uid) {
        synchronized (server) {
            return attemptsToday(uid);
        }
    }

    // ---- profile ----

    private JsonObject getInformation(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        JsonObject d = new JsonObject();
        d.addProperty("uid", Integer.parseInt(StubServer.str(u, "uid")));
        d.addProperty("avatar", StubServer.str(u, "avatar"));
        d.addProperty("nickname", StubServer.str(u, "nickname"));
        d.addProperty("gender", number(u, "gender", 0));
        d.addProperty("age", StubServer.str(u, "birthday"));
        d.addProperty("age_num", age(StubServer.str(u, "birthday")));
        for (String k : new String[]{"sig", "job", "nature_view", "round", "wechat_number"}) {
            d.addProperty(k, StubServer.str(u, k));
        }
        d.addProperty("height", number(u, "height", 0));
        d.addProperty("weight", number(u, "weight", 0));
        d.addProperty("occupation", StubServer.str(u, "job"));
        d.addProperty("level", number(u, "level", 0));
        d.addProperty("wechat_gift_name", "棒棒糖");
        d.addProperty("wechat_gift_number", number(u, "wechat_gift_number", 10));
        d.addProperty("wechat_gift_url", "");
        d.addProperty("wechat_switch", number(u, "wechat_switch", 0));
        int filled = 0;
        for (String k : PROFILE) {
            String v = StubServer.str(u, k);
            if (!v.isEmpty() && !v.equals("0")) filled++;
        }
        d.addProperty("progress", filled * 100 / PROFILE.length);
        return StubServer.ok("获取成功", d);
    }

    /** Stores the fields sent (only those), checked first so that a refused request changes nothing. */
    private JsonObject setInformation(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (r.has("nickname") && r.get("nickname").trim().isEmpty()) return StubServer.fail(201, "请输入昵称");
        if (r.has("age") && !r.get("age").isEmpty() && age(r.get("age")) < 18) return StubServer.fail(201, "请选择正确的生日");
        for (String k : new String[]{"height", "weight"}) {
            if (r.has(k) && !r.get(k).matches("\\d{0,3}")) return StubServer.fail(201, "身高体重须为数字");
        }
        if (r.has("wechat_gift_number") && !r.get("wechat_gift_number").matches("[1-9]|[1-4]\\d|50")) {
            return StubServer.fail(201, "棒棒糖数量为1-50个");
        }
        if (r.has("wechat_switch") && !r.get("wechat_switch").matches("[01]")) return StubServer.fail(201, "参数错误");
        for (String k : new String[]{"sig", "nickname", "height", "weight", "job", "wechat_number", "nature_view",
                "round", "wechat_gift_number", "wechat_switch"}) {
            if (r.has(k)) u.addProperty(k, r.get(k).trim());
        }
        if (r.has("age")) u.addProperty("birthday", r.get("age"));
        Request.Upload file = r.file("file");
        if (file != null && file.bytes.length > 0) u.addProperty("avatar", server.storeFile(file));
        return StubServer.ok("保存成功", (JsonElement) null);
    }

    private JsonObject personalDataList(Request r) {
        String[] names = r.get("type").equals("round") ? ROUND : r.get("type").equals("nature_view") ? NATURE_VIEW : null;
        if (names == null) return StubServer.fail(201, "参数错误");
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("u_id", i + 1);
            o.addProperty("name", names[i]);
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    private JsonObject industryList(Request r) {
        if (server.authUser(r) == null) return StubServer.loginExpired();
        JsonArray list = new JsonArray();
        for (String[] industry : INDUSTRIES) {
            JsonObject o = new JsonObject();
            o.addProperty("title", industry[0]);
            JsonArray jobs = new JsonArray();
            for (int i = 1; i < industry.length; i++) jobs.add(industry[i]);
            o.add("context", jobs);
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    // ---- head-photo verification ----

    private JsonObject verifyNum(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        JsonObject d = new JsonObject();
        d.addProperty("verify_num", attemptsToday(StubServer.str(u, "uid")));
        return StubServer.ok("获取成功", d);
    }

    /** Starts an attempt: the photo is stored and counted toward today's three. */
    private JsonObject verifyToken(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        String uid = StubServer.str(u, "uid");
        if (attemptsToday(uid) >= 3) return StubServer.fail(201, "今日认证次数已达上限，明天可重新认证");
        Request.Upload file = r.file("file");
        if (file == null || file.bytes.length == 0) return StubServer.fail(201, "请先上传本人头像照片");
        u.addProperty("verify_photo", server.storeFile(file));
        attempts.merge(uid + "@" + LocalDate.now(), 1, Integer::sum);
        String bizId = server.randomHex(8);
        bizIds.put(bizId, uid);
        JsonObject d = new JsonObject();
        d.addProperty("bizId", bizId);
        d.addProperty("verifyToken", server.randomHex(16));
        return StubServer.ok("获取成功", d);
    }

    /** The vendor's check can't be had here: an attempt of this user ends not verified (VerifyStatus 0). */
    private JsonObject verifyResult(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        if (!StubServer.str(u, "uid").equals(bizIds.get(r.get("bizId")))) return StubServer.fail(201, "认证记录不存在");
        JsonObject d = new JsonObject();
        d.addProperty("RequestId", r.get("bizId"));
        d.addProperty("VerifyStatus", 0);
        return StubServer.ok("认证未通过", d);
    }

    private int attemptsToday(String uid) {
        return attempts.getOrDefault(uid + "@" + LocalDate.now(), 0);
    }

    // ---- VIP ----

    private JsonObject vipList(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        JsonObject plan = new JsonObject();
        plan.addProperty("v_id", 1);
        plan.addProperty("monthly", VIP_PRICES.get("30"));
        plan.addProperty("season", VIP_PRICES.get("90"));
        plan.addProperty("six_monthly", VIP_PRICES.get("180"));
        plan.addProperty("continuity_monthly", 25.0);
        plan.addProperty("year", 238.0);
        JsonArray arr = new JsonArray();
        arr.add(plan);
        JsonObject vip = new JsonObject();
        vip.addProperty("avatar", StubServer.str(u, "avatar"));
        vip.addProperty("nickname", StubServer.str(u, "nickname"));
        vip.addProperty("end_time", vipEnd(u) > now() ? vipEnd(u) : 0);
        vip.addProperty("is_continuity", 0);
        JsonObject d = new JsonObject();
        d.add("arr", arr);
        d.add("vip", vip);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject openVipPay(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        Double price = VIP_PRICES.get(r.get("v_type"));
        if (!r.get("v_id").equals("1") || price == null) return StubServer.fail(201, "会员套餐不存在");
        if (!r.get("pay_type").matches("[12]")) return StubServer.fail(201, "请选择支付方式");
        JsonObject o = newOrder(u, "vip", String.format("%.2f", price), r.get("pay_type"));
        o.addProperty("days", Integer.parseInt(r.get("v_type")));
        return StubServer.ok("下单成功", payData(o, r.get("pay_type").equals("1")));
    }

    private JsonObject vipRecords(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (StubServer.str(o, "kind").equals("vip") && StubServer.str(o, "status").equals("paid")
                    && StubServer.str(o, "uid").equals(r.get("uid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("avatar", StubServer.str(u, "avatar"));
                row.addProperty("create_time", o.get("pay_time").getAsLong());
                row.addProperty("money", StubServer.str(o, "money"));
                row.addProperty("source", "android");
                row.addProperty("type", StubServer.str(o, "days"));
                row.addProperty("vip_name", "VIP会员");
                row.addProperty("pay_type", o.get("pay_type").getAsInt());
                paid.add(0, row);
            }
        }
        return StubServer.ok("获取成功", page(paid, r.get("page")));
    }

    private JsonObject privilegeSettings(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("no_trace", number(u, "no_trace", 0));
        d.addProperty("recommend", number(u, "recommend", 0));
        return StubServer.ok("获取成功", d);
    }

    /** Only while VIP: 202 otherwise, as for other paid actions. */
    private JsonObject setPrivilegeSettings(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        if (vipEnd(u) <= now()) return StubServer.fail(202, "开通会员后才能设置");
        if (!r.get("no_trace").matches("[01]") || !r.get("recommend").matches("[01]")) {
            return StubServer.fail(201, "参数错误");
        }
        u.addProperty("no_trace", r.get("no_trace"));
        u.addProperty("recommend", r.get("recommend"));
        return StubServer.ok("设置成功", (JsonElement) null);
    }

    private long vipEnd(JsonObject u) {
        return u.has("vip_end_time") ? u.get("vip_end_time").getAsLong() : 0;
    }

    // ---- wallet ----

    private JsonObject myWallet(Request r) {
        JsonObject u = server.stored(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("amount", String.valueOf(server.coins(r.get("uid"))));
        d.addProperty("forward_amount", "0.00");
        return StubServer.ok("获取成功", d);
    }

    private JsonObject packages(Request r) {
        JsonArray list = new JsonArray();
        for (String[] p : PACKAGES) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p[1] + "桃花币");
            o.addProperty("price", p[0]);
            o.addProperty("sum", Integer.parseInt(p[1]));
            o.addProperty("discount", p[2]);
            o.addProperty("img", "");
            o.addProperty("iosStr", "");
            o.addProperty("check", false);
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    /** Here pay_type "1" is Alipay and "2" WeChat Pay, as the recharge screen sends them. */
    private JsonObject recharge(Request r) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        String[] chosen = null;
        for (String[] p : PACKAGES) if (p[0].equals(r.get("money"))) chosen = p;
        if (chosen == null) return StubServer.fail(201, "请选择充值金额");
        if (!r.get("pay_type").matches("[12]")) return StubServer.fail(201, "请选择支付方式");
        JsonObject o = newOrder(u, "coins", chosen[0], r.get("pay_type"));
        o.addProperty("sum", Integer.parseInt(chosen[1]));
        return StubServer.ok("下单成功", payData(o, r.get("pay_type").equals("2")));
    }

    private JsonObject walletList(Request r) {
        if (server.stored(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : records.getOrDefault(r.get("uid"), List.of())) {
            if (StubServer.str(row, "kind").equals(r.get("type"))) rows.add(0, row);
        }
        return StubServer.ok("获取成功", page(rows, r.get("page")));
    }

    /** Adds a wallet record: kind 1 桃花币, 2 cash; sign "+" income, "-" expense. */
    void record(String uid, int kind, String sign, String number, String reason) {
        JsonObject row = new JsonObject();
        row.addProperty("kind", String.valueOf(kind));
        row.addProperty("type", sign);
        row.addProperty("number", number);
        row.addProperty("reason", reason);
        row.addProperty("create_time", now());
        records.computeIfAbsent(uid, k -> new ArrayList<>()).add(row);
    }

    // ---- orders ----

    private JsonObject newOrder(JsonObject u, String kind, String money, String payType) {
        String number = String.format("YSY%d%06d", now(), nextOrder++);
        JsonObject o = new JsonObject();
        o.addProperty("order_number", number);
        o.addProperty("uid", StubServer.str(u, "uid"));
        o.addProperty("kind", kind);
        o.addProperty("money", money);
        o.addProperty("pay_type", payType);
        o.addProperty("status", "unpaid");
        o.addProperty("create_time", now());
        orders.put(number, o);
        return o;
    }

    /** What the payment SDK is handed: WeChat Pay's request fields, or Alipay's order string. */
    private JsonObject payData(JsonObject o, boolean wechat) {
        String number = StubServer.str(o, "order_number");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "sign", "timestamp",
                "out_trade_no", "ordernum", "orderString"}) {
            d.addProperty(k, "");
        }
        if (wechat) {
            d.addProperty("appid", "YOUR_WECHAT_APP_ID");
            d.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
            d.addProperty("prepayid", "wx" + server.randomHex(12));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", server.randomHex(8));
            d.addProperty("timestamp", String.valueOf(now()));
            d.addProperty("out_trade_no", number);
            d.addProperty("sign", StubServer.encrypt32(d.get("prepayid").getAsString() + d.get("noncestr").getAsString()));
        } else {
            d.addProperty("ordernum", number);
            d.addProperty("orderString", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + number + "&total_amount="
                    + StubServer.str(o, "money"));
        }
        return d;
    }

    private JsonObject cancel(Request r, String kind, String number) {
        JsonObject u = server.authUser(r);
        if (u == null) return StubServer.loginExpired();
        JsonObject o = orders.get(number);
        if (o == null || !StubServer.str(o, "kind").equals(kind) || !StubServer.str(o, "uid").equals(StubServer.str(u, "uid"))) {
            return StubServer.fail(201, "订单不存在");
        }
        if (!StubServer.str(o, "status").equals("unpaid")) return StubServer.fail(201, "订单已支付或已取消");
        o.addProperty("status", "cancelled");
        return StubServer.ok("订单已取消", (JsonElement) null);
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> rows, String page) {
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(rows.size(), p * PAGE_SIZE); i++) list.add(rows.get(i));
        return list;
    }

    private static int number(JsonObject u, String k, int def) {
        String v = StubServer.str(u, k);
        return v.matches("\\d+") ? Integer.parseInt(v) : def;
    }

    /** Whole years since the birthday (yyyy-MM-dd), or 0 when there is none. */
    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }
}
