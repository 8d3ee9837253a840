/*
 * The server stand-in's paths for the matchmaker service. A matchmaker is a user whose is_expert
 * is "2" (makeMatchmaker). Her clients (cid) belong to her alone: she adds them (with the member's
 * app uid as c_uid, so that member sees her records), reads, edits and remarks only her own. A
 * recommendation links two clients and is logged (lid) with is_success 0 (recommended), 1 (the
 * client asked to be introduced) or 2 (marked a success by the matchmaker). Bookings of the service
 * and applications to join are stored after the SMS code is checked. A WeChat order is created and
 * stays unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchMakerRoutes {
    static final String[] FIELDS = {"name", "c_uid", "gender", "age", "height", "education", "city", "monthly_pay", "assets",
            "marriage", "phone", "assess", "recommend_number", "app_number", "other_age", "other_city", "other_education",
            "other_height", "other_income", "other_marriage"};
    // the photos of a client by kind, in the order the adding form sends them after the avatar
    static final String[] PHOTOS = {"real", "house", "vehicle", "is_education_arr", "attach"};
    // the flag an edit sends (=1) to replace the photos of each kind
    static final String[] FLAGS = {"is_real", "is_house", "is_vehicle", "is_education", "attach"};
    static final Map<String, String[]> CHOICES = Map.of(
            "monthly_pay", new String[]{"5000以下", "5000-10000", "10000-20000", "20000以上"},
            "assets", new String[]{"50万以下", "50-100万", "100-500万", "500万以上"},
            "age", new String[]{"18", "20", "25", "30", "35", "40", "50"},
            "height", new String[]{"150", "155", "160", "165", "170", "175", "180", "185"},
            "education", new String[]{"高中", "专科", "本科", "硕士", "博士"},
            "marriage", new String[]{"未婚", "离异", "丧偶"});

    private final StubServer s;
    // by cid: the clients; by lid: the recommendation log; bookings, join applications and WeChat orders, in order
    private final Map<Integer, JsonObject> clients = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> logs = new LinkedHashMap<>();
    private final List<JsonObject> enrolments = new ArrayList<>(), joins = new ArrayList<>(), orders = new ArrayList<>();
    private int nextCid = 1, nextLid = 1;

    MatchMakerRoutes(StubServer server) {
        s = server;
        s.route("Experts/getDataList", this::dataList);
        s.route("Experts/addMatchmakerUsersEnroll", r -> store(r, enrolments, "monthly_pay", "assets"));
        s.route("Experts/addMatchmakerJoinIn", r -> store(r, joins, "city"));
        s.route("Experts/getQualityMemberList", this::quality);
        s.route("Experts/getMatchmakerCustomerDetails", this::customerDetails);
        s.route("Experts/CustomerMeIikeItTa", this::askIntroduction);
        s.route("Experts/getMatchmakerCustomerRecommendLogList", this::clientRecords);
        s.route("Experts/getCustomerMgetMatchmakerDetails", this::makerOfClient);
        s.route("Experts/getMgetMatchmakerDetails", this::makerInfo);
        s.route("Experts/getMatchmakerCustomerList", this::clientList);
        s.route("Experts/MatchmakerAddeCustomerData", this::addClient);
        s.route("Experts/getMatchmakerCustomerDataDetails", this::clientDetails);
        s.route("Experts/addRemarks", this::addRemark);
        s.route("Experts/MatchmakerUpdateCustomerData", this::updateClient);
        s.route("Experts/getWholeMatchmakerCustomerList", this::filter);
        s.route("Experts/getMatchmakerRecommendCustomerList", this::recommendedToHim);
        s.route("Experts/MatchmakerRecommendCustomer", this::recommend);
        s.route("Experts/getMatchmakerRecommendLogList", this::log);
        s.route("Experts/UpdateMatchmakerRecommendLogTagging", this::tag);
        s.route("smallProgram/getwxpayorder", this::wxOrder);
    }

    // ---- for tests: who is a matchmaker, and what was stored (copies) ----

    /** Makes the user a matchmaker (is_expert "2") with this title, introduction and years in the work. */
    public synchronized void makeMatchmaker(String uid, String title, String text, int years) {
        JsonObject u = s.stored(uid);
        u.addProperty("is_expert", "2");
        u.addProperty("m_title", title);
        u.addProperty("m_text", text);
        u.addProperty("m_seniority", String.valueOf(years));
    }

    public synchronized List<JsonObject> clients() {
        return copies(clients.values());
    }

    public synchronized List<JsonObject> logs() {
        return copies(logs.values());
    }

    public synchronized List<JsonObject> enrolments() {
        return copies(enrolments);
    }

    public synchronized List<JsonObject> joins() {
        return copies(joins);
    }

    private static List<JsonObject> copies(java.util.Collection<JsonObject> all) {
        List<JsonObject> c = new ArrayList<>();
        for (JsonObject o : all) c.add(o.deepCopy());
        return c;
    }

    // ---- the client's side ----

    private JsonObject dataList(Request r) {
        String[] names = CHOICES.get(r.get("type"));
        if (names == null) return StubServer.fail(201, "类型错误");
        JsonArray data = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", n);
            data.add(o);
        }
        return StubServer.ok("", data);
    }

    /** A booking or an application: the SMS code sent to the phone must match; the fields are stored. */
    private synchronized JsonObject store(Request r, List<JsonObject> into, String... more) {
        if (s.stored(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        if (!s.codeMatches(r.get("phone"), r.get("check_code"))) return StubServer.fail(201, "验证码错误");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uid", "name", "phone"}) o.addProperty(k, r.get(k));
        for (String k : more) o.addProperty(k, r.get(k));
        into.add(o);
        return StubServer.ok("提交成功", (JsonElement) null);
    }

    private synchronized JsonObject quality(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : clients.values()) {
            if (r.get("gender").isEmpty() || r.get("gender").equals(StubServer.str(c, "gender"))) data.add(row(c));
        }
        return StubServer.ok("", data);
    }

    private synchronized JsonObject customerDetails(Request r) {
        JsonObject c = clients.get(intOf(r.get("cid")));
        if (c == null) return StubServer.fail(201, "会员不存在");
        JsonObject d = row(c), maker = s.stored(StubServer.str(c, "uid"));
        for (String k : new String[]{"other_age", "other_city", "other_education", "other_height", "other_income", "other_marriage"}) d.add(k, c.get(k));
        d.addProperty("m_name", StubServer.str(maker, "nickname"));
        d.addProperty("m_img", StubServer.str(maker, "avatar"));
        d.addProperty("m_title", StubServer.str(maker, "m_title"));
        d.addProperty("m_seniority", StubServer.str(maker, "m_seniority"));
        d.addProperty("m_service_number", String.valueOf(clientsOf(StubServer.str(c, "uid")).size()));
        d.addProperty("is_house", c.getAsJsonArray("house").size() > 0 ? 1 : 0);
        d.addProperty("is_vehicle", c.getAsJsonArray("vehicle").size() > 0 ? 1 : 0);
        d.addProperty("is_phone", StubServer.str(c, "phone").isEmpty() ? 0 : 1);
        return StubServer.ok("", d);
    }

    /** The client (the app user of the record's cid) asks to be introduced to the other one. */
    private synchronized JsonObject askIntroduction(Request r) {
        JsonObject l = logs.get(intOf(r.get("lid"))), own = clientOfUser(r.get("uid"));
        if (l == null || own == null || l.get("cid").getAsInt() != own.get("cid").getAsInt()) return StubServer.fail(201, "推荐记录不存在");
        if (l.get("is_success").getAsInt() == 0) l.addProperty("is_success", 1);
        return StubServer.ok("已通知红娘", (JsonElement) null);
    }

    private synchronized JsonObject clientRecords(Request r) {
        JsonObject own = clientOfUser(r.get("uid"));
        List<JsonObject> all = new ArrayList<>();
        if (own != null) for (JsonObject l : logs.values()) if (l.get("cid").getAsInt() == own.get("cid").getAsInt()) all.add(logRow(l));
        JsonArray data = new JsonArray();
        for (JsonObject o : MineRoutes.page(all, MineRoutes.page(r))) data.add(o);
        return StubServer.ok("", data);
    }

    private synchronized JsonObject makerOfClient(Request r) {
        JsonObject own = clientOfUser(r.get("uid"));
        if (own == null) return StubServer.fail(201, "暂无红娘");
        JsonObject d = new JsonObject();
        d.addProperty("uid", intOf(StubServer.str(own, "uid")));
        return StubServer.ok("", d);
    }

    private synchronized JsonObject makerInfo(Request r) {
        JsonObject u = s.stored(r.get("uid"));
        if (u == null || !"2".equals(StubServer.str(u, "is_expert"))) return StubServer.fail(201, "红娘不存在");
        JsonObject d = new JsonObject();
        d.addProperty("img", StubServer.str(u, "avatar"));
        d.addProperty("name", StubServer.str(u, "nickname"));
        d.addProperty("title", StubServer.str(u, "m_title"));
        d.addProperty("score", "10");
        d.addProperty("text", StubServer.str(u, "m_text"));
        return StubServer.ok("", d);
    }

    // ---- the matchmaker's side: her clients ----

    private boolean isMaker(Request r) {
        JsonObject u = s.stored(r.get("uid"));
        return u != null && "2".equals(StubServer.str(u, "is_expert"));
    }

    /** The request's matchmaker's own client of the request's cid, or null. */
    private JsonObject own(Request r) {
        JsonObject c = clients.get(intOf(r.get("cid")));
        return c != null && isMaker(r) && StubServer.str(c, "uid").equals(r.get("uid")) ? c : null;
    }

    private synchronized JsonObject clientList(Request r) {
        if (!isMaker(r)) return StubServer.fail(201, "您还不是红娘");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : clientsOf(r.get("uid"))) {
            if (r.get("gender").isEmpty() || r.get("gender").equals(StubServer.str(c, "gender"))) all.add(row(c));
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : MineRoutes.page(all, MineRoutes.page(r))) data.add(o);
        return StubServer.ok("", data);
    }

    private synchronized JsonObject addClient(Request r) {
        if (!isMaker(r)) return StubServer.fail(201, "您还不是红娘");
        JsonObject c = new JsonObject();
        c.addProperty("cid", nextCid);
        c.addProperty("uid", r.get("uid"));
        for (String k : FIELDS) c.addProperty(k, r.get(k));
        // the files come as file0.. : the avatar when one more came than the flags count, the two ID sides,
        // then the house, car and education photos that are flagged, and the registration form
        List<String> urls = new ArrayList<>();
        for (int i = 0; r.file("file" + i) != null; i++) urls.add(s.storeFile(r.file("file" + i)));
        boolean[] flagged = {true, "1".equals(r.get("is_house")), "1".equals(r.get("is_vehicle")), "1".equals(r.get("is_education")), "1".equals(r.get("attach"))};
        int expected = 2; // the avatar and the ID card's second side
        for (boolean f : flagged) expected += f ? 1 : 0;
        if (!"2".equals(r.get("is_real")) || !flagged[4] || urls.size() < expected - 1) return StubServer.fail(201, "请上传认证照片");
        int at = 0;
        c.addProperty("img", urls.size() == expected ? urls.get(at++) : "");
        for (int k = 0; k < PHOTOS.length; k++) {
            JsonArray photos = new JsonArray();
            for (int n = 0; flagged[k] && n < (k == 0 ? 2 : 1); n++) photos.add(urls.get(at++));
            c.add(PHOTOS[k], photos);
        }
        c.add("remarks", new JsonArray());
        clients.put(nextCid++, c);
        return StubServer.ok("添加成功", (JsonElement) null);
    }

    private synchronized JsonObject clientDetails(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        JsonObject info = c.deepCopy(), d = new JsonObject();
        info.remove("remarks");
        info.add("uid", c.get("c_uid"));
        info.addProperty("age", String.valueOf(ageOf(StubServer.str(c, "age"))));
        info.addProperty("recommend", String.valueOf(logsOf(c).size()));
        d.add("info", info);
        d.add("remarks", c.get("remarks").deepCopy());
        return StubServer.ok("", d);
    }

    private synchronized JsonObject addRemark(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "请输入备注");
        JsonObject m = new JsonObject();
        m.addProperty("text", r.get("text"));
        m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        c.getAsJsonArray("remarks").add(m);
        return StubServer.ok("添加成功", (JsonElement) null);
    }

    /** Changes the sent fields; img=1 replaces the avatar with file0, a photo kind's flag =1 replaces its photos with file0 (and file1). */
    private synchronized JsonObject updateClient(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        for (String k : FIELDS) if (r.has(k)) c.addProperty(k, r.get(k));
        if ("1".equals(r.get("img")) && r.file("file0") != null) c.addProperty("img", s.storeFile(r.file("file0")));
        for (int k = 0; k < PHOTOS.length; k++) {
            if (!"1".equals(r.get(FLAGS[k])) || r.file("file0") == null) continue;
            JsonArray photos = new JsonArray();
            for (int i = 0; r.file("file" + i) != null; i++) photos.add(s.storeFile(r.file("file" + i)));
            c.add(PHOTOS[k], photos);
        }
        return StubServer.ok("修改成功", (JsonElement) null);
    }

    // ---- matches and recommendations ----

    /** The clients of the other gender that fit the one field sent (age or height "min-max", monthly_pay, city). */
    private synchronized JsonObject filter(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : clients.values()) {
            if (o == c || StubServer.str(o, "gender").equals(StubServer.str(c, "gender"))) continue;
            if (fits(r, o, "age", ageOf(StubServer.str(o, "age"))) && fits(r, o, "height", intOf(StubServer.str(o, "height")))
                    && (!r.has("monthly_pay") || r.get("monthly_pay").equals(StubServer.str(o, "monthly_pay")))
                    && (!r.has("city") || r.get("city").equals(StubServer.str(o, "city")))) all.add(row(o));
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : MineRoutes.page(all, MineRoutes.page(r))) data.add(o);
        return StubServer.ok("", data);
    }

    private static boolean fits(Request r, JsonObject o, String field, int value) {
        if (!r.has(field) || !r.get(field).matches("\\d+-\\d+")) return true;
        String[] range = r.get(field).split("-");
        return value >= Integer.parseInt(range[0]) && value <= Integer.parseInt(range[1]);
    }

    /** Years since a birth date "yyyy-m-d" (or the number itself). */
    private static int ageOf(String birth) {
        if (!birth.contains("-")) return intOf(birth);
        String[] p = birth.split("-");
        java.time.LocalDate born = java.time.LocalDate.of(intOf(p[0]), intOf(p[1]), intOf(p[2]));
        return java.time.Period.between(born, java.time.LocalDate.now()).getYears();
    }

    /** The clients recommended to this client, to whom he may be recommended in turn. */
    private synchronized JsonObject recommendedToHim(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        JsonArray data = new JsonArray();
        for (JsonObject l : logsOf(c)) data.add(row(clients.get(l.get("other_cid").getAsInt())));
        return StubServer.ok("", data);
    }

    /** Type 1 recommends other_cid to cid, type 2 cid to other_cid; the pair is logged once. */
    private synchronized JsonObject recommend(Request r) {
        JsonObject c = own(r), other = clients.get(intOf(r.get("other_cid")));
        if (c == null || other == null || c == other) return StubServer.fail(201, "会员不存在");
        JsonObject to = "2".equals(r.get("type")) ? other : c, about = to == c ? other : c;
        for (JsonObject l : logs.values()) {
            if (l.get("cid").equals(to.get("cid")) && l.get("other_cid").equals(about.get("cid"))) return StubServer.fail(201, "已推荐过");
        }
        JsonObject l = new JsonObject();
        l.addProperty("lid", nextLid);
        l.add("cid", to.get("cid"));
        l.add("other_cid", about.get("cid"));
        l.addProperty("uid", r.get("uid"));
        l.addProperty("type", r.get("type"));
        l.addProperty("is_success", 0);
        logs.put(nextLid++, l);
        return StubServer.ok("推荐成功", (JsonElement) null);
    }

    private synchronized JsonObject log(Request r) {
        JsonObject c = own(r);
        if (c == null) return StubServer.fail(201, "会员不存在");
        JsonArray info = new JsonArray();
        int success = 0;
        for (JsonObject l : logsOf(c)) {
            info.add(logRow(l));
            if (l.get("is_success").getAsInt() == 2) success++;
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.addProperty("recommend", String.valueOf(info.size()));
        d.addProperty("recommend_success", String.valueOf(success));
        return StubServer.ok("", d);
    }

    /** Type 2 marks an introduction the client asked for a success; type 1 takes the mark back. */
    private synchronized JsonObject tag(Request r) {
        JsonObject l = logs.get(intOf(r.get("lid")));
        if (!isMaker(r) || l == null || !StubServer.str(l, "uid").equals(r.get("uid"))) return StubServer.fail(201, "推荐记录不存在");
        int state = l.get("is_success").getAsInt();
        if ("2".equals(r.get("type")) && state == 1) l.addProperty("is_success", 2);
        else if ("1".equals(r.get("type")) && state == 2) l.addProperty("is_success", 1);
        else return StubServer.fail(201, "状态错误");
        return StubServer.ok("操作成功", (JsonElement) null);
    }

    /** A WeChat order for the matchmaker fee, created unpaid. */
    private synchronized JsonObject wxOrder(Request r) {
        if (s.stored(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("order_number", s.randomHex(8));
        o.addProperty("uid", r.get("uid"));
        o.addProperty("status", "unpaid");
        orders.add(o);
        return StubServer.ok("", o.deepCopy());
    }

    // ---- rows ----

    private List<JsonObject> clientsOf(String makerUid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : clients.values()) if (StubServer.str(c, "uid").equals(makerUid)) mine.add(c);
        return mine;
    }

    /** Whether the app user is a matchmaker's client (is_open_maker of the login data). */
    synchronized boolean hasMaker(String uid) {
        return clientOfUser(uid) != null;
    }

    private JsonObject clientOfUser(String uid) {
        for (JsonObject c : clients.values()) if (!uid.isEmpty() && StubServer.str(c, "c_uid").equals(uid)) return c;
        return null;
    }

    private List<JsonObject> logsOf(JsonObject c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject l : logs.values()) if (l.get("cid").equals(c.get("cid"))) mine.add(l);
        return mine;
    }

    /** A client as the lists show one (MatchUserBean, HighQualityMemBean), her age in years. */
    private static JsonObject row(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cid", "name", "assess", "monthly_pay", "img", "education"}) o.add(k, c.get(k));
        o.addProperty("age", String.valueOf(ageOf(StubServer.str(c, "age"))));
        o.addProperty("height", intOf(StubServer.str(c, "height")));
        o.addProperty("is_real", c.getAsJsonArray("real").size() > 0 ? 1 : 0);
        o.addProperty("is_education", c.getAsJsonArray("is_education_arr").size() > 0 ? 1 : 0);
        o.addProperty("is_assets", StubServer.str(c, "assets").isEmpty() ? 0 : 1);
        o.addProperty("is_photo", c.getAsJsonArray("attach").size() > 0 ? 1 : 0);
        return o;
    }

    /** A log entry as the records show it: the other client, with lid and is_success. */
    private JsonObject logRow(JsonObject l) {
        JsonObject o = row(clients.get(l.get("other_cid").getAsInt()));
        o.addProperty("lid", l.get("lid").getAsString());
        o.add("is_success", l.get("is_success"));
        return o;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim().replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
