/*
 * The server stand-in's paths for the experts: the experts and their prices, paid consultations
 * (an order opens only when the balance covers the price after the coupon; it holds five questions
 * and ends 24 hours after it starts), the messages both ways with what each side has read, voice
 * call-backs, ratings, and applications, profile and certificates of an expert. An expert's e_id is
 * the expert's own uid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpertRoutes {
    static final int QUESTIONS = 5;
    static final long HOURS_24 = 24 * 60 * 60;
    static final String[] KINDS = {"法务专家", "心理专家", "情感专家"};

    private final StubServer s;
    // by e_id: the expert's profile and prices; by o_id: the orders; the ratings and applications, in order
    private final Map<String, JsonObject> experts = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> applications = new ArrayList<>();
    private int nextOrder = 1, nextRating = 1;

    ExpertRoutes(StubServer server) {
        s = server;
        s.route("Experts/getExpertList", r -> ok(list(r, null)));
        s.route("PersonalHomePage/getExpertConsultationList", r -> ok(list(r, r.get("uid"))));
        s.route("Experts/getExpertDetails", this::details);
        s.route("Experts/getExpertCommentList", this::comments);
        s.route("PersonalHomePage/getExpertUnreadMessageCount", r -> StubServer.reply(200, "", new com.google.gson.JsonPrimitive(unread(r.get("uid")))));
        s.route("PersonalHomePage/JudgeExpertOrder_two", this::judgeOrder);
        s.route("PersonalHomePage/ExpertStartChat_two", this::startChat);
        s.route("PersonalHomePage/ExpertSendNews_two", this::send);
        s.route("PersonalHomePage/getExpertChatRecord", this::record);
        s.route("PersonalHomePage/getExpertClickFinish_two", this::finish);
        s.route("PersonalHomePage/addExpertCommen_two", this::rate);
        s.route("Experts/getUserExpertHistoryRecord", r -> history(r, "uid"));
        s.route("Experts/getExpertHistoryRecord", r -> history(r, "e_id"));
        s.route("PersonalHomePage/getMyExpertDetails", this::top);
        s.route("PersonalHomePage/ExpertVoiceSendNews", this::voice);
        s.route("Experts/ExpersCertification", this::apply);
        s.route("Experts/getExpersDataSet", this::dataSet);
        s.route("Experts/UpdateExpersCertificationInfomation", this::update);
        s.route("Experts/ExpertUpdateComment", this::changeComment);
        s.route("Experts/AppendExpersCertification", this::certificate);
        s.route("Experts/UpdateExpersCertification", this::certificate);
    }

    // ---- for tests and the operators: who is an expert ----

    /** Makes the user an expert at these prices (text per five questions, voice per five minutes) of these kinds. */
    public synchronized void makeExpert(String uid, int price, int voicePrice, String... kinds) {
        JsonObject u = s.stored(uid), e = new JsonObject();
        e.addProperty("e_id", Integer.parseInt(uid));
        e.addProperty("uid", uid);
        e.addProperty("name", StubServer.str(u, "nickname"));
        e.addProperty("img", StubServer.str(u, "avatar"));
        e.addProperty("text", "");
        e.addProperty("price", price);
        e.addProperty("voice_price", voicePrice);
        e.addProperty("is_online", 1);
        e.addProperty("voice_is_online", 1);
        for (String k : new String[]{"phone", "address", "work"}) e.addProperty(k, "");
        for (int i = 0; i < KINDS.length; i++) e.addProperty(kindField(i), java.util.Arrays.asList(kinds).contains(KINDS[i]) ? 1 : 0);
        experts.put(uid, e);
        u.addProperty("is_expert", "1");
    }

    /** The orders the user placed, in order (copies). */
    public synchronized List<JsonObject> orders(String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) if (StubServer.str(o, "uid").equals(uid)) mine.add(o.deepCopy());
        return mine;
    }

    /** The applications to become an expert (copies). */
    public synchronized List<JsonObject> applications() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : applications) all.add(a.deepCopy());
        return all;
    }

    // ---- experts ----

    private static String kindField(int i) {
        return new String[]{"lawyer_expert", "psychology_expert", "emotion_expert"}[i];
    }

    private JsonObject info(JsonObject e) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"e_id", "uid", "name", "img", "text", "price", "voice_price", "is_online", "voice_is_online"}) i.add(k, e.get(k));
        List<JsonObject> rated = ratingsOf(StubServer.str(e, "uid"));
        double sum = 0;
        for (JsonObject r : rated) sum += r.get("whole").getAsDouble();
        i.addProperty("score", rated.isEmpty() ? "10" : new java.text.DecimalFormat("0.#").format(sum / rated.size()));
        JsonArray arr = new JsonArray();
        for (int k = 0; k < KINDS.length; k++) if (e.get(kindField(k)).getAsInt() == 1) arr.add(KINDS[k]);
        i.add("arr", arr);
        return i;
    }

    private JsonArray list(Request r, String except) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : experts.values()) if (!StubServer.str(e, "uid").equals(except)) all.add(info(e));
        JsonArray page = new JsonArray();
        for (JsonObject e : MineRoutes.page(all, MineRoutes.page(r))) page.add(e);
        return page;
    }

    private JsonObject details(Request r) {
        JsonObject e = experts.get(r.get("e_id"));
        if (e == null) return StubServer.fail(201, "专家不存在");
        JsonObject i = info(e);
        JsonArray comment = new JsonArray();
        List<JsonObject> rated = ratingsOf(r.get("e_id"));
        for (int k = 0; k < Math.min(3, rated.size()); k++) comment.add(rating(rated.get(k)));
        i.add("comment", comment);
        return StubServer.reply(200, "", i);
    }

    // ---- ratings ----

    /** The expert's ratings, pinned first, then the newest first. */
    private List<JsonObject> ratingsOf(String eId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : ratings) if (StubServer.str(r, "e_id").equals(eId)) list.add(0, r);
        list.sort((a, b) -> b.get("top").getAsInt() - a.get("top").getAsInt());
        return list;
    }

    private JsonObject rating(JsonObject r) {
        JsonObject out = new JsonObject();
        JsonObject u = s.stored(StubServer.str(r, "uid"));
        boolean anonymous = r.get("is_anonymous").getAsInt() == 1;
        out.add("c_id", r.get("c_id"));
        out.addProperty("name", anonymous ? "匿名用户" : StubServer.str(u, "nickname"));
        out.addProperty("img", anonymous ? "" : StubServer.str(u, "avatar"));
        out.add("text", r.get("text"));
        out.addProperty("sum", StubServer.str(r, "whole"));
        out.add("create_time", r.get("create_time"));
        out.add("apply_del", r.get("apply_del"));
        return out;
    }

    private JsonObject comments(Request r) {
        JsonArray page = new JsonArray();
        for (JsonObject c : MineRoutes.page(ratingsOf(r.get("e_id")), MineRoutes.page(r))) page.add(rating(c));
        return ok(page);
    }

    private JsonObject rate(Request r) {
        JsonObject o = orders.get(r.get("o_id"));
        if (o == null || !StubServer.str(o, "uid").equals(r.get("uid"))) return StubServer.fail(201, "订单不存在");
        for (JsonObject c : ratings) if (StubServer.str(c, "o_id").equals(r.get("o_id"))) return StubServer.fail(201, "您已评价过");
        JsonObject c = new JsonObject();
        c.addProperty("c_id", nextRating++);
        c.addProperty("o_id", r.get("o_id"));
        c.addProperty("e_id", StubServer.str(o, "e_id"));
        c.addProperty("uid", r.get("uid"));
        for (String k : new String[]{"whole", "major", "service"}) c.addProperty(k, score(r.get(k)));
        c.addProperty("is_anonymous", "1".equals(r.get("is_anonymous")) ? 1 : 0);
        c.addProperty("text", r.get("text"));
        c.addProperty("create_time", MineRoutes.now());
        c.addProperty("top", 0);
        c.addProperty("apply_del", 0);
        ratings.add(c);
        return StubServer.ok("评价成功", "");
    }

    /** A score sent as a float out of 10 ("8.0"), whole. */
    private static int score(String value) {
        try {
            return Math.max(0, Math.min(10, Math.round(Float.parseFloat(value))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject changeComment(Request r) {
        for (JsonObject c : ratings) {
            if (StubServer.str(c, "c_id").equals(r.get("c_id")) && StubServer.str(c, "e_id").equals(r.get("uid"))) {
                c.addProperty("1".equals(r.get("type")) ? "top" : "apply_del", 1);
                return StubServer.ok("1".equals(r.get("type")) ? "已置顶" : "已申请删除", "");
            }
        }
        return StubServer.fail(201, "评价不存在");
    }

    // ---- orders ----

    /** The order, ended (chat 2) once 24 hours have passed since it started. */
    private JsonObject order(String oId) {
        JsonObject o = orders.get(oId);
        if (o != null && MineRoutes.now() >= o.get("create_time").getAsLong() + HOURS_24) o.addProperty("chat", 2);
        return o;
    }

    /** The user's open order with this expert of this mode (1 text, 2 voice), or null. */
    private JsonObject open(String uid, String eId, int mode) {
        for (String oId : orders.keySet()) {
            JsonObject o = order(oId);
            if (StubServer.str(o, "uid").equals(uid) && StubServer.str(o, "e_id").equals(eId)
                    && o.get("chat_mode").getAsInt() == mode && o.get("chat").getAsInt() == 1
                    && (mode == 2 ? o.get("is_dial").getAsInt() == 1 : o.get("number").getAsInt() > 0)) return o;
        }
        return null;
    }

    private JsonObject judgeOrder(Request r) {
        String eId = r.has("e_id") ? r.get("e_id") : StubServer.str(orders.getOrDefault(r.get("o_id"), new JsonObject()), "e_id");
        JsonObject e = experts.get(eId);
        if (e == null) return StubServer.fail(202, "专家不存在");
        int mode = "2".equals(r.get("type")) ? 2 : 1;
        JsonObject o = open(r.get("uid"), eId, mode);
        // an open order: 201 before its first question, 207 after
        if (o != null) return StubServer.fail(messages.get(StubServer.str(o, "o_id")).isEmpty() ? 201 : 207, StubServer.str(o, "o_id"));
        JsonArray usable = new JsonArray();
        for (JsonObject c : s.mine.usableCoupons(r.get("uid"), 2)) usable.add(coupon(c));
        String price = StubServer.str(e, mode == 1 ? "price" : "voice_price");
        return usable.size() > 0 ? StubServer.reply(200, price, usable) : StubServer.fail(400, price);
    }

    /** A consultation coupon (category 2 of the user's coupons) as the price dialog reads it: its money off the price (type 2). */
    private static JsonObject coupon(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("u_cid", c.get("id"));
        o.add("name", c.get("name"));
        o.addProperty("type", 2);
        o.addProperty("price", (int) Double.parseDouble(StubServer.str(c, "money")));
        return o;
    }

    private JsonObject startChat(Request r) {
        String uid = r.get("uid");
        JsonObject e = experts.get(r.get("e_id"));
        if (e == null || s.stored(uid) == null) return StubServer.fail(202, "专家不存在");
        int mode = "2".equals(r.get("type")) ? 2 : 1;
        JsonObject coupon = null;
        for (JsonObject c : s.mine.usableCoupons(uid, 2)) if (StubServer.str(c, "id").equals(r.get("u_cid"))) coupon = c;
        int price = e.get(mode == 1 ? "price" : "voice_price").getAsInt();
        if (coupon != null) price = Math.max(0, price - coupon(coupon).get("price").getAsInt());
        if (!s.spend(uid, price)) return StubServer.fail(205, "桃花币不足，请充值");
        if (coupon != null) coupon.addProperty("status", 2);
        JsonObject o = new JsonObject();
        String oId = String.valueOf(nextOrder++);
        o.addProperty("o_id", oId);
        o.addProperty("uid", uid);
        o.addProperty("e_id", r.get("e_id"));
        o.addProperty("chat_mode", mode);
        o.addProperty("money", price);
        o.addProperty("create_time", MineRoutes.now());
        o.addProperty("number", QUESTIONS);
        o.addProperty("chat", 1);
        o.addProperty("is_reply", 0);
        o.addProperty("is_dial", mode == 2 ? 1 : 0);
        orders.put(oId, o);
        messages.put(oId, new ArrayList<>());
        return StubServer.ok(oId, "");
    }

    private JsonObject send(Request r) {
        JsonObject o = order(r.get("o_id"));
        if (o == null) return StubServer.fail(201, "订单不存在");
        if (o.get("chat").getAsInt() == 2) return StubServer.fail(201, "该订单已结束");
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "咨询内容不能为空");
        boolean expert = "2".equals(r.get("type"));
        if (!expert && o.get("number").getAsInt() <= 0) return StubServer.fail(201, "提问次数已用完");
        if (expert && messages.get(r.get("o_id")).isEmpty()) return StubServer.fail(201, "用户尚未提问");
        JsonObject m = new JsonObject();
        m.addProperty("type", expert ? 2 : 1);
        m.addProperty("text", r.get("text"));
        m.addProperty("update_time", MineRoutes.now());
        m.addProperty("from", StubServer.str(o, expert ? "e_id" : "uid"));
        m.addProperty("read", 0);
        if (!expert) {
            m.addProperty("number", QUESTIONS - o.get("number").getAsInt() + 1);
            o.addProperty("number", o.get("number").getAsInt() - 1);
        }
        o.addProperty("is_reply", expert ? 1 : 0);
        messages.get(r.get("o_id")).add(m);
        return StubServer.ok("发送成功", "");
    }

    private JsonObject record(Request r) {
        JsonObject o = order(r.get("o_id"));
        if (o == null) return StubServer.fail(201, "订单不存在");
        String uid = r.get("uid");
        if (!uid.equals(StubServer.str(o, "uid")) && !uid.equals(StubServer.str(o, "e_id"))) return StubServer.fail(201, "订单不存在");
        JsonObject user = s.stored(StubServer.str(o, "uid"));
        JsonArray arr = new JsonArray();
        for (JsonObject m : messages.get(r.get("o_id"))) {
            if (!StubServer.str(m, "from").equals(uid)) m.addProperty("read", 1);
            JsonObject a = new JsonObject();
            a.add("type", m.get("type"));
            a.add("text", m.get("text"));
            a.add("update_time", m.get("update_time"));
            if (m.get("type").getAsInt() == 1) {
                a.addProperty("number", StubServer.str(m, "number"));
                a.addProperty("name", StubServer.str(user, "nickname"));
                a.addProperty("img", StubServer.str(user, "avatar"));
                a.addProperty("gender", StubServer.str(user, "gender").isEmpty() ? 0 : Integer.parseInt(StubServer.str(user, "gender")));
                a.addProperty("age", age(StubServer.str(user, "birthday")));
            }
            arr.add(a);
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"create_time", "number", "chat", "is_reply"}) d.add(k, o.get(k));
        d.add("arr", arr);
        return StubServer.reply(200, "", d);
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(java.time.Period.between(LocalDate.parse(birthday), LocalDate.now(MineRoutes.ZONE)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JsonObject finish(Request r) {
        JsonObject o = order(r.get("o_id"));
        if (o == null || !StubServer.str(o, "uid").equals(r.get("uid"))) return StubServer.fail(201, "订单不存在");
        o.addProperty("chat", 2);
        return StubServer.ok("咨询已结束", "");
    }

    /** The messages of the uid's orders (as user or expert) from the other side not yet read. */
    private int unread(String uid) {
        int count = 0;
        for (JsonObject o : orders.values()) count += unread(o, uid);
        return count;
    }

    private int unread(JsonObject o, String uid) {
        int count = 0;
        if (!uid.equals(StubServer.str(o, "uid")) && !uid.equals(StubServer.str(o, "e_id"))) return 0;
        for (JsonObject m : messages.get(StubServer.str(o, "o_id"))) {
            if (!StubServer.str(m, "from").equals(uid) && m.get("read").getAsInt() == 0) count++;
        }
        return count;
    }

    /** The consultations of the uid as user (side "uid") or as expert (side "e_id"), newest first, with the other side's name. */
    private JsonObject history(Request r, String side) {
        String uid = r.get("uid");
        List<JsonObject> all = new ArrayList<>();
        for (String oId : orders.keySet()) {
            JsonObject o = order(oId);
            if (!StubServer.str(o, side).equals(uid)) continue;
            JsonObject h = o.deepCopy();
            // uid: the other side's, whom a voice call of the row goes to
            h.addProperty("uid", StubServer.str(o, side.equals("uid") ? "e_id" : "uid"));
            JsonObject other = s.stored(StubServer.str(h, "uid"));
            h.addProperty("name", StubServer.str(other, "nickname"));
            h.addProperty("img", StubServer.str(other, "avatar"));
            h.addProperty("count", unread(o, uid));
            h.addProperty("number", QUESTIONS - o.get("number").getAsInt()); // the questions asked so far
            all.add(0, h);
        }
        JsonArray page = new JsonArray();
        for (JsonObject h : MineRoutes.page(all, MineRoutes.page(r))) page.add(h);
        boolean expertOrApplied = experts.containsKey(uid);
        for (JsonObject a : applications) expertOrApplied |= StubServer.str(a, "uid").equals(uid);
        return StubServer.reply(200, expertOrApplied ? "1" : "0", page);
    }

    private JsonObject top(Request r) {
        JsonObject e = experts.get(r.get("uid"));
        if (e == null) return StubServer.fail(201, "您还不是专家");
        JsonObject d = info(e);
        int month = 0, whole = 0;
        long monthStart = LocalDate.now(MineRoutes.ZONE).withDayOfMonth(1).atStartOfDay(MineRoutes.ZONE).toEpochSecond();
        for (JsonObject o : orders.values()) {
            if (!StubServer.str(o, "e_id").equals(r.get("uid"))) continue;
            whole += o.get("money").getAsInt();
            if (o.get("create_time").getAsLong() >= monthStart) month += o.get("money").getAsInt();
        }
        d.addProperty("month_money", String.valueOf(month));
        d.addProperty("whole_money", String.valueOf(whole));
        return StubServer.reply(200, "", d);
    }

    /** A voice call of a paid voice order, by its user or (the free call-back) by its expert. */
    private JsonObject voice(Request r) {
        String dial = r.get("dial_uid"), connect = r.get("connect_uid");
        for (String oId : orders.keySet()) {
            JsonObject o = order(oId);
            String uid = StubServer.str(o, "uid"), eId = StubServer.str(o, "e_id");
            if (o.get("chat_mode").getAsInt() == 2 && o.get("chat").getAsInt() == 1 && o.get("is_dial").getAsInt() == 1
                    && ((uid.equals(dial) && eId.equals(connect)) || (eId.equals(dial) && uid.equals(connect)))) {
                return StubServer.ok("正在呼叫", oId);
            }
        }
        return StubServer.fail(201, "没有可以通话的语音订单");
    }

    // ---- applications, profile, certificates ----

    private JsonObject apply(Request r) {
        String uid = r.get("uid");
        if (s.stored(uid) == null) return StubServer.fail(201, "用户不存在");
        if (experts.containsKey(uid)) return StubServer.fail(201, "您已经是专家");
        for (String k : new String[]{"name", "phone", "address", "work", "text"}) {
            if (r.get(k).trim().isEmpty()) return StubServer.fail(201, "请填写完整资料");
        }
        if (r.file("file0") == null) return StubServer.fail(201, "请上传真实照片");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"uid", "name", "phone", "address", "work", "text", "basis", "class_id"}) a.addProperty(k, r.get(k));
        a.addProperty("img", s.storeFile(r.file("file0")));
        for (int i = 1; i <= 3; i++) if (r.file("file" + i) != null) a.addProperty("file" + i, s.storeFile(r.file("file" + i)));
        a.addProperty("status", "pending");
        applications.add(a);
        return StubServer.ok("提交成功，请等待审核", "");
    }

    private JsonObject dataSet(Request r) {
        JsonObject e = experts.get(r.get("uid"));
        if (e == null) return StubServer.fail(201, "您还不是专家");
        JsonObject d = e.deepCopy();
        for (int i = 0; i < KINDS.length; i++) {
            String arr = kindField(i).replace("_expert", "_arr");
            if (e.has(arr)) {
                JsonObject attach = new JsonObject();
                attach.addProperty("attach", StubServer.str(e, arr));
                d.add(arr, attach);
            }
        }
        return StubServer.reply(200, "", d);
    }

    private JsonObject update(Request r) {
        JsonObject e = experts.get(r.get("uid"));
        if (e == null) return StubServer.fail(201, "您还不是专家");
        for (String k : new String[]{"text", "phone", "address", "work"}) if (r.has(k)) e.addProperty(k, r.get(k));
        for (String k : new String[]{"price", "voice_price", "is_online", "voice_is_online"}) {
            if (r.has(k) && r.get(k).matches("\\d+")) e.addProperty(k, Integer.parseInt(r.get(k)));
        }
        if (r.file("file0") != null) e.addProperty("img", s.storeFile(r.file("file0")));
        return StubServer.ok("修改成功", "");
    }

    /** A certificate added or changed: its kind by class_id (1 法务, 2 心理, 3 情感), waiting for review. */
    private JsonObject certificate(Request r) {
        JsonObject e = experts.get(r.get("uid"));
        if (e == null) return StubServer.fail(201, "您还不是专家");
        Request.Upload file = r.file("file0");
        if (file == null) return StubServer.fail(201, "请上传证书");
        int kind;
        try {
            kind = Integer.parseInt(r.get("class_id").trim()) - 1;
        } catch (NumberFormatException ex) {
            return StubServer.fail(201, "请选择认证类型");
        }
        if (kind < 0 || kind >= KINDS.length) return StubServer.fail(201, "请选择认证类型");
        JsonObject a = new JsonObject();
        a.addProperty("uid", r.get("uid"));
        a.addProperty("class_id", kind + 1);
        a.addProperty("img", s.storeFile(file));
        a.addProperty("basis", r.get("basis"));
        a.addProperty("status", "pending");
        applications.add(a);
        return StubServer.ok("提交成功，请等待审核", "");
    }

    private static JsonObject ok(JsonArray data) {
        return StubServer.reply(200, "", data);
    }
}
