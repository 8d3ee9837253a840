/*
 * The server stand-in's dynamics and topics paths: publishing a dynamic (text, photos, a topic, a
 * place, or a trip), the feeds (a topic's new and hot orders, one user's dynamics, similar trips),
 * the detail, likes, comments and replies with their likes, rewards paid from the giver's balance
 * (202 when it is short), deletes, hiding a dynamic or blocking its author, the topic lists, the
 * gift list, liking a user, and the like and comment notifications. All in memory; lists come 10
 * to a page, newest first unless said otherwise.
 */
package server;

import static server.MineRoutes.now;
import static server.MineRoutes.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class DynamicRoutes {
    private static final int PAGE = 10;

    private final StubServer server;
    private final List<JsonObject> dynamics = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    /** Who likes what: "d<id>", "c<id>" (a comment) or "s<id>" (a reply) to the uids, oldest first. */
    private final Map<String, List<String>> likes = new HashMap<>();
    /** The dynamics each user hid. */
    private final Map<String, Set<Integer>> hidden = new HashMap<>();
    /** Likes and comments as notifications: uid (who), owner, state_type, text, d_id, time. */
    private final List<JsonObject> notices = new ArrayList<>();
    private int nextId = 1;

    DynamicRoutes(StubServer server) {
        this.server = server;
        server.route("DynamicTopic/insertDynamic", this::publish);
        server.route("DynamicTopic/getTopicDynamicList", this::topicFeed);
        server.route("My/getPersonalDynamic", this::personalFeed);
        server.route("HomePage/getSimilarTravel", this::similarTravel);
        server.route("DynamicTopic/getDynamicDetails", this::detail);
        server.route("DynamicTopic/DynamicLike", r -> like(r, "d", r.get("d_id")));
        server.route("DynamicTopic/DynamicCommentLike", r -> like(r, "c", r.get("d_cid")));
        server.route("DynamicTopic/DynamicCommentSubLike", r -> like(r, "s", r.get("d_sid")));
        server.route("DynamicTopic/getDynamiGoodAvatarList", this::likers);
        server.route("DynamicTopic/insertDynamicComment", this::comment);
        server.route("DynamicTopic/insertDynamicCommentSub", this::reply);
        server.route("DynamicTopic/getDynamicCommentDetailsList", this::commentPage);
        server.route("DynamicTopic/getDynamicCommentSubDetailsList", this::commentWithReplies);
        server.route("DynamicTopic/DelDynamicComment", r -> deleteOwn(r, comments, "d_cid", r.get("d_c_id")));
        server.route("DynamicTopic/DelDynamicCommentSub", r -> deleteOwn(r, replies, "d_sid", r.get("d_sid")));
        server.route("DynamicTopic/DelDynamic", r -> deleteOwn(r, dynamics, "d_id", r.get("d_id")));
        server.route("DynamicTopic/DelTravel", r -> deleteOwn(r, dynamics, "d_id", r.get("d_id")));
        server.route("DynamicTopic/getGiftList_two", this::gifts);
        server.route("DynamicTopic/DynamicReward", this::reward);
        server.route("DynamicTopic/getDynamicRewardList", this::rewardList);
        server.route("My/getGiftBox", this::giftBox);
        server.route("My/getGiftRecord", this::giftRecord);
        server.route("My/ping", this::hide);
        server.route("Found/userPing", this::block);
        server.route("My/UserLike", this::likeUser);
        server.route("DynamicTopic/getSingleTopicDetails", this::topicInfo);
        server.route("DynamicTopic/getSeachCustomTopicList", this::searchTopics);
        server.route("DynamicTopic/getTotalTopicList", r -> StubServer.ok("获取成功", topics(r.get("text"), true)));
        server.route("DynamicTopic/getCustomTopicList", this::customTopics);
        server.route("HomePage/getLikesList", r -> noticePage(r, "like"));
        server.route("HomePage/getCommentList", r -> noticePage(r, "comment"));
    }

    // ---- reading the state ----

    private static String str(JsonObject o, String name) {
        return StubServer.str(o, name);
    }

    /** A topic as written with or without its leading "#". */
    private static String topicText(String s) {
        return s.trim().replaceFirst("^#+", "").trim();
    }

    private static JsonObject find(List<JsonObject> list, String idField, String id) {
        for (JsonObject o : list) {
            if (str(o, idField).equals(id)) return o;
        }
        return null;
    }

    private List<String> likesOf(String key) {
        return likes.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private JsonObject user(String uid) {
        JsonObject u = server.stored(uid);
        return u == null ? new JsonObject() : u;
    }

    /** Whether the viewer sees the dynamic: not hidden by them, its author not blocked by them. */
    private boolean visible(JsonObject d, String viewer) {
        return !hidden.getOrDefault(viewer, Set.of()).contains(d.get("d_id").getAsInt())
                && !server.pings(viewer).containsKey(str(d, "uid"));
    }

    /** The author's fields every dynamic, comment and reward row shows. */
    private void addAuthor(JsonObject row, String uid) {
        JsonObject u = user(uid);
        row.addProperty("uid", number(uid));
        row.addProperty("nickname", str(u, "nickname"));
        row.addProperty("avatar", str(u, "avatar"));
        row.addProperty("gender", number(str(u, "gender")));
        String birthday = str(u, "birthday");
        row.addProperty("age", birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")
                ? String.valueOf(LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4))) : "");
        row.addProperty("vip_grade", number(str(u, "is_vip")));
        row.addProperty("is_avatar", number(str(u, "is_real")));
    }

    private int count(List<JsonObject> list, String field, String value) {
        int n = 0;
        for (JsonObject o : list) {
            if (str(o, field).equals(value)) n++;
        }
        return n;
    }

    /** A feed row of the dynamic as the viewer sees it. */
    private JsonObject row(JsonObject d, String viewer) {
        JsonObject row = d.deepCopy();
        String did = str(d, "d_id");
        addAuthor(row, str(d, "uid"));
        JsonArray topics = new JsonArray();
        for (JsonElement t : d.getAsJsonArray("topic")) topics.add(topicBean(t.getAsString()));
        row.add("topic", topics);
        row.addProperty("good", likesOf("d" + did).size());
        row.addProperty("whatgood", likesOf("d" + did).contains(viewer) ? 1 : 0);
        row.addProperty("comment", count(comments, "d_id", did));
        row.addProperty("reward_sum", count(rewards, "d_id", did));
        row.addProperty("whatreward", rewards.stream().anyMatch(w -> str(w, "d_id").equals(did) && str(w, "uid").equals(viewer)) ? 1 : 0);
        return row;
    }

    private JsonObject page(List<JsonObject> rows, String page) {
        int from = (Math.max(number(page), 1) - 1) * PAGE;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) data.add(rows.get(i));
        return StubServer.ok(data.size() == 0 ? "暂无数据" : "获取成功", data);
    }

    /** The live dynamics that pass the test, as the viewer sees them, newest first. */
    private List<JsonObject> feed(String viewer, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            JsonObject d = dynamics.get(i);
            if (visible(d, viewer) && test.test(d)) rows.add(row(d, viewer));
        }
        return rows;
    }

    // ---- publishing and the feeds ----

    /**
     * uid, text, topic, address, latitude, longitude; the photos as parts file0, file1, ... (a
     * video's cover with video_id); a trip with type 3, start_city, end_city, the way as text and its tags as sign.
     */
    private JsonObject publish(Request r) {
        String uid = r.get("uid");
        if (server.stored(uid) == null) return StubServer.loginExpired();
        JsonArray attach = new JsonArray();
        for (int i = 0; r.file("file" + i) != null; i++) {
            if (r.file("file" + i).bytes.length > 0) attach.add(server.storeFile(r.file("file" + i)));
        }
        int type = r.get("type").isEmpty() ? (r.get("video_id").isEmpty() ? 1 : 2) : number(r.get("type"));
        if (type == 3 ? r.get("start_city").isEmpty() || r.get("end_city").isEmpty()
                : r.get("text").trim().isEmpty() && attach.size() == 0) {
            return StubServer.fail(201, type == 3 ? "请选择出发地和目的地" : "请输入内容或添加图片");
        }
        JsonObject d = new JsonObject();
        d.addProperty("d_id", nextId++);
        d.addProperty("uid", uid);
        d.addProperty("type", type);
        d.addProperty("state", 1);
        d.addProperty("text", r.get("text").trim());
        d.add("attach", attach);
        d.add("attach_two", attach.deepCopy());
        JsonArray topic = new JsonArray();
        if (!topicText(r.get("topic")).isEmpty()) topic.add(topicText(r.get("topic")));
        d.add("topic", topic);
        for (String k : new String[]{"video_id", "address", "start_city", "end_city", "sign"}) d.addProperty(k, r.get(k));
        d.addProperty("latitude", r.get("latitude").isEmpty() ? "0" : r.get("latitude"));
        d.addProperty("longitude", r.get("longitude").isEmpty() ? "0" : r.get("longitude"));
        d.addProperty("views", 0);
        d.addProperty("update_time", now());
        dynamics.add(d);
        return StubServer.ok("发布成功", String.valueOf(d.get("d_id").getAsInt()));
    }

    /** A topic's feed (all dynamics when text is empty): type 1 newest first, 2 hottest first. */
    private JsonObject topicFeed(Request r) {
        String topic = topicText(r.get("text"));
        List<JsonObject> rows = feed(r.get("uid"), d -> topic.isEmpty() || d.getAsJsonArray("topic").contains(new JsonPrimitive(topic)));
        if (r.get("type").equals("2")) {
            rows.sort(Comparator.comparingInt((JsonObject o) -> -(o.get("good").getAsInt() + o.get("comment").getAsInt())));
        }
        return page(rows, r.get("page"));
    }

    /** The dynamics of other_id, for the signed-in user uid (token_key checked). */
    private JsonObject personalFeed(Request r) {
        if (server.authUser(r) == null) return StubServer.loginExpired();
        String owner = r.get("other_id");
        return page(feed(r.get("uid"), d -> str(d, "uid").equals(owner)), r.get("page"));
    }

    /** Other users' trips between the same places as the trip d_id, of the given gender ("" any). */
    private JsonObject similarTravel(Request r) {
        JsonObject trip = find(dynamics, "d_id", r.get("d_id"));
        if (trip == null) return StubServer.fail(201, "行程不存在");
        String gender = r.get("gender");
        return page(feed(r.get("uid"), d -> d.get("type").getAsInt() == 3 && d != trip
                && str(d, "start_city").equals(str(trip, "start_city")) && str(d, "end_city").equals(str(trip, "end_city"))
                && (gender.isEmpty() || str(user(str(d, "uid")), "gender").equals(gender))), r.get("page"));
    }

    /** A dynamic with its first 14 likers and its rewards; each opening counts as a view. */
    private JsonObject detail(Request r) {
        JsonObject d = find(dynamics, "d_id", r.get("d_id"));
        if (d == null) return StubServer.fail(201, "动态已删除");
        d.addProperty("views", d.get("views").getAsInt() + 1);
        String viewer = r.get("uid");
        JsonObject data = row(d, viewer);
        JsonObject u = user(str(d, "uid"));
        data.addProperty("height", number(str(u, "height")));
        data.addProperty("education", str(u, "education"));
        data.addProperty("constellation", str(u, "birthday"));
        data.addProperty("is_face_verify", number(str(u, "is_real")));
        data.addProperty("views", String.valueOf(d.get("views").getAsInt()));
        data.addProperty("whatcomment", comments.stream().anyMatch(c -> str(c, "d_id").equals(str(d, "d_id")) && str(c, "uid").equals(viewer)) ? 1 : 0);
        JsonArray goodlist = new JsonArray();
        List<String> likers = likesOf("d" + str(d, "d_id"));
        for (int i = likers.size() - 1; i >= Math.max(0, likers.size() - 14); i--) goodlist.add(liker(likers.get(i)));
        data.add("goodlist", goodlist);
        data.add("rewardlist", rewardRows(str(d, "d_id")));
        return StubServer.ok("获取成功", data);
    }

    private JsonObject liker(String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", number(uid));
        o.addProperty("avatar", str(user(uid), "avatar"));
        return o;
    }

    /** Everyone who liked the dynamic d_id, newest first. */
    private JsonObject likers(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        List<String> likers = likesOf("d" + r.get("d_id"));
        for (int i = likers.size() - 1; i >= 0; i--) rows.add(liker(likers.get(i)));
        return r.has("page") ? page(rows, r.get("page")) : StubServer.ok("获取成功", listOf(rows));
    }

    private static JsonArray listOf(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    // ---- likes ----

    /** type 1 likes the dynamic, comment or reply, 2 takes the like back. */
    private JsonObject like(Request r, String kind, String id) {
        String uid = r.get("uid");
        List<JsonObject> list = kind.equals("d") ? dynamics : kind.equals("c") ? comments : replies;
        JsonObject target = find(list, kind.equals("d") ? "d_id" : kind.equals("c") ? "d_cid" : "d_sid", id);
        if (server.stored(uid) == null) return StubServer.loginExpired();
        if (target == null) return StubServer.fail(201, "内容已删除");
        List<String> likers = likesOf(kind + id);
        if (r.get("type").equals("1")) {
            if (likers.contains(uid)) return StubServer.fail(201, "已经点过赞了");
            likers.add(uid);
            if (!kind.equals("s")) notice("like", uid, str(target, "uid"), kind.equals("d") ? 0 : 1, "", str(target, "d_id"));
            return StubServer.ok("点赞成功", (String) null);
        }
        if (!likers.remove(uid)) return StubServer.fail(201, "还没有点赞");
        return StubServer.ok("取消成功", (String) null);
    }

    private void notice(String kind, String uid, String owner, int stateType, String text, String did) {
        JsonObject n = new JsonObject();
        n.addProperty("kind", kind);
        n.addProperty("uid", uid);
        n.addProperty("owner", owner);
        n.addProperty("state_type", stateType);
        n.addProperty("c_text", text);
        n.addProperty("d_id", did);
        n.addProperty("create_time", now());
        notices.add(n);
    }

    // ---- comments and replies ----

    private JsonObject comment(Request r) {
        JsonObject d = find(dynamics, "d_id", r.get("d_id"));
        String uid = r.get("uid");
        if (server.stored(uid) == null) return StubServer.loginExpired();
        if (d == null) return StubServer.fail(201, "动态已删除");
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("d_cid", nextId++);
        c.addProperty("d_id", d.get("d_id").getAsInt());
        c.addProperty("uid", uid);
        c.addProperty("text", r.get("text").trim());
        c.addProperty("update_time", now());
        comments.add(c);
        notice("comment", uid, str(d, "uid"), 0, c.get("text").getAsString(), str(d, "d_id"));
        return StubServer.ok("评论成功", String.valueOf(c.get("d_cid").getAsInt()));
    }

    /** A reply to the comment d_cid; with is_reply 1, an answer to its reply d_sid. */
    private JsonObject reply(Request r) {
        JsonObject c = find(comments, "d_cid", r.get("d_cid"));
        String uid = r.get("uid");
        if (server.stored(uid) == null) return StubServer.loginExpired();
        if (c == null) return StubServer.fail(201, "评论已删除");
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "回复内容不能为空");
        JsonObject answered = r.get("is_reply").equals("1") ? find(replies, "d_sid", r.get("d_sid")) : null;
        if (r.get("is_reply").equals("1") && answered == null) return StubServer.fail(201, "回复已删除");
        JsonObject s = new JsonObject();
        s.addProperty("d_sid", nextId++);
        s.addProperty("d_cid", c.get("d_cid").getAsInt());
        s.addProperty("uid", uid);
        s.addProperty("text", r.get("text").trim());
        s.addProperty("is_reply", answered == null ? 0 : 1);
        s.addProperty("other_uid", answered == null ? str(c, "uid") : str(answered, "uid"));
        s.addProperty("update_time", now());
        replies.add(s);
        notice("comment", uid, str(s, "other_uid"), 1, s.get("text").getAsString(), str(c, "d_id"));
        return StubServer.ok("回复成功", replyRow(s, uid));
    }

    private JsonObject replyRow(JsonObject s, String viewer) {
        JsonObject row = s.deepCopy();
        JsonObject u = user(str(s, "uid"));
        row.addProperty("uid", str(s, "uid"));
        row.addProperty("nickname", str(u, "nickname"));
        row.addProperty("avatar", str(u, "avatar"));
        row.addProperty("other_nickname", str(user(str(s, "other_uid")), "nickname"));
        row.addProperty("good", likesOf("s" + str(s, "d_sid")).size());
        row.addProperty("whatgood", likesOf("s" + str(s, "d_sid")).contains(viewer) ? 1 : 0);
        return row;
    }

    /** The comment's replies, newest first (all, or the first n). */
    private JsonArray replyRows(String cid, String viewer, int n) {
        JsonArray rows = new JsonArray();
        for (int i = replies.size() - 1; i >= 0 && rows.size() < n; i--) {
            if (str(replies.get(i), "d_cid").equals(cid)) rows.add(replyRow(replies.get(i), viewer));
        }
        return rows;
    }

    private JsonObject commentRow(JsonObject c, String viewer, int replyCount) {
        JsonObject row = c.deepCopy();
        String cid = str(c, "d_cid");
        addAuthor(row, str(c, "uid"));
        row.addProperty("uid", str(c, "uid"));
        row.addProperty("good", likesOf("c" + cid).size());
        row.addProperty("whatgood", likesOf("c" + cid).contains(viewer) ? 1 : 0);
        row.addProperty("comment", count(replies, "d_cid", cid));
        row.add("sub", replyRows(cid, viewer, replyCount));
        return row;
    }

    /** A page of the dynamic's comments, newest first, each with its 2 newest replies. */
    private JsonObject commentPage(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (str(comments.get(i), "d_id").equals(r.get("d_id"))) rows.add(commentRow(comments.get(i), r.get("uid"), 2));
        }
        return page(rows, r.get("page"));
    }

    private JsonObject commentWithReplies(Request r) {
        JsonObject c = find(comments, "d_cid", r.get("d_cid"));
        if (c == null) return StubServer.fail(201, "评论已删除");
        return StubServer.ok("获取成功", commentRow(c, r.get("uid"), Integer.MAX_VALUE));
    }

    /** Deletes the user's own dynamic, comment or reply (with what hangs on it). */
    private JsonObject deleteOwn(Request r, List<JsonObject> list, String idField, String id) {
        JsonObject o = find(list, idField, id);
        if (o == null) return StubServer.fail(201, "内容已删除");
        if (!str(o, "uid").equals(r.get("uid"))) return StubServer.fail(201, "只能删除自己发布的内容");
        list.remove(o);
        if (list == dynamics) comments.removeIf(c -> str(c, "d_id").equals(id));
        if (list != replies) replies.removeIf(s -> find(comments, "d_cid", str(s, "d_cid")) == null);
        return StubServer.ok("删除成功", (String) null);
    }

    // ---- gifts and rewards ----

    private JsonObject gifts(Request r) {
        JsonArray arr = new JsonArray();
        for (String[] g : StubServer.GIFTS) {
            JsonObject o = new JsonObject();
            o.addProperty("g_id", number(g[0]));
            o.addProperty("girft_name", g[1]);
            o.addProperty("price", g[2]);
            o.addProperty("girft_img_url", "");
            o.addProperty("girft_info", "");
            o.addProperty("exchange_goods", 0);
            o.addProperty("isSelected", false);
            arr.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("arr", arr);
        data.addProperty("wallet", String.valueOf(server.coins(r.get("uid"))));
        return StubServer.ok("获取成功", data);
    }

    /** g_nums of the gift g_id to the dynamic t_id, paid from uid's balance: 202 when it is short. */
    private JsonObject reward(Request r) {
        String uid = r.get("uid");
        JsonObject d = find(dynamics, "d_id", r.get("t_id"));
        String[] gift = null;
        for (String[] g : StubServer.GIFTS) {
            if (g[0].equals(r.get("g_id"))) gift = g;
        }
        int nums = number(r.get("g_nums"));
        if (server.stored(uid) == null) return StubServer.loginExpired();
        if (d == null) return StubServer.fail(201, "动态已删除");
        if (gift == null || nums < 1) return StubServer.fail(201, "请选择礼物");
        if (str(d, "uid").equals(uid)) return StubServer.fail(201, "不能打赏自己的动态");
        if (!server.spend(uid, nums * number(gift[2]))) return StubServer.fail(202, "余额不足");
        JsonObject w = new JsonObject();
        w.addProperty("d_id", d.get("d_id").getAsInt());
        w.addProperty("to_uid", str(d, "uid"));
        w.addProperty("uid", uid);
        w.addProperty("g_id", number(gift[0]));
        w.addProperty("g_nums", nums);
        w.addProperty("create_time", now());
        rewards.add(w);
        JsonObject data = new JsonObject();
        data.addProperty("intimate", nums * number(gift[2]) / 10.0);
        data.addProperty("sum", String.valueOf(nums));
        data.addProperty("url", "");
        data.addProperty("wallet", String.valueOf(server.coins(uid)));
        return StubServer.ok("打赏成功", data);
    }

    private JsonArray rewardRows(String did) {
        JsonArray rows = new JsonArray();
        for (int i = rewards.size() - 1; i >= 0; i--) {
            JsonObject w = rewards.get(i);
            if (!str(w, "d_id").equals(did)) continue;
            JsonObject row = w.deepCopy();
            addAuthor(row, str(w, "uid"));
            row.addProperty("img", "");
            rows.add(row);
        }
        return rows;
    }

    private JsonObject rewardList(Request r) {
        return StubServer.ok("获取成功", rewardRows(r.get("d_id")));
    }

    /** The rewards uid gave (type "1") or got on their dynamics (any other type), newest first. */
    private List<JsonObject> giftsOf(String uid, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = rewards.size() - 1; i >= 0; i--) {
            JsonObject w = rewards.get(i);
            if (str(w, type.equals("1") ? "uid" : "to_uid").equals(uid)) list.add(w);
        }
        return list;
    }

    private static String[] gift(String gid) {
        for (String[] g : StubServer.GIFTS) {
            if (g[0].equals(gid)) return g;
        }
        return null;
    }

    /** Each gift with how many, and the received gifts' total value. */
    private JsonObject giftBox(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject w : giftsOf(r.get("uid"), r.get("type"))) {
            counts.merge(str(w, "g_id"), w.get("g_nums").getAsInt(), Integer::sum);
            total += w.get("g_nums").getAsInt() * number(gift(str(w, "g_id"))[2]);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("girft_name", gift(e.getKey())[1]);
            o.addProperty("girft_img_url", "");
            o.addProperty("num", e.getValue());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_price", r.get("type").equals("1") ? "0" : String.valueOf(total));
        data.add("gift", list);
        return StubServer.ok("获取成功", data);
    }

    /** The gifts one by one: the other party, the gift, how many, when. */
    private JsonObject giftRecord(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject w : giftsOf(r.get("uid"), r.get("type"))) {
            JsonObject other = user(r.get("type").equals("1") ? str(w, "to_uid") : str(w, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("nickname", str(other, "nickname"));
            o.addProperty("avatar", str(other, "avatar"));
            o.addProperty("girft_name", gift(str(w, "g_id"))[1]);
            o.addProperty("g_nums", w.get("g_nums").getAsInt());
            o.addProperty("create_time", w.get("create_time").getAsLong());
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    // ---- hiding and blocking ----

    /** Hides one dynamic (type 1) from uid. */
    private JsonObject hide(Request r) {
        if (server.stored(r.get("uid")) == null) return StubServer.loginExpired();
        if (!r.get("type").equals("1")) return StubServer.fail(201, "暂不支持");
        if (find(dynamics, "d_id", r.get("t_id")) == null) return StubServer.fail(201, "动态已删除");
        hidden.computeIfAbsent(r.get("uid"), k -> new HashSet<>()).add(number(r.get("t_id")));
        return StubServer.ok("屏蔽成功", (String) null);
    }

    /** uid blocks other_uid: none of the other's dynamics show to uid any more. */
    private JsonObject block(Request r) {
        String other = r.get("other_uid");
        if (server.stored(r.get("uid")) == null) return StubServer.loginExpired();
        if (server.stored(other) == null || other.equals(r.get("uid"))) return StubServer.fail(201, "用户不存在");
        if (server.pings(r.get("uid")).containsKey(other)) return StubServer.fail(201, "已经屏蔽过了");
        server.pings(r.get("uid")).put(other, now());
        return StubServer.ok("屏蔽成功", (String) null);
    }

    /** type 1 likes the user other_id, 2 takes it back. */
    private JsonObject likeUser(Request r) {
        if (server.stored(r.get("uid")) == null) return StubServer.loginExpired();
        if (server.stored(r.get("other_id")) == null) return StubServer.fail(201, "用户不存在");
        Map<String, Long> liked = server.likes(r.get("uid"));
        if (r.get("type").equals("2")) {
            return liked.remove(r.get("other_id")) != null ? StubServer.ok("取消成功", (String) null) : StubServer.fail(201, "还没有喜欢TA");
        }
        return liked.putIfAbsent(r.get("other_id"), now()) == null ? StubServer.ok("喜欢成功", (String) null) : StubServer.fail(201, "已经喜欢过TA了");
    }

    // ---- topics ----

    /** The live dynamics' topics: text to the number of dynamics, in order of their newest dynamic. */
    private Map<String, Integer> topicCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            for (JsonElement t : dynamics.get(i).getAsJsonArray("topic")) counts.merge(t.getAsString(), 1, Integer::sum);
        }
        return counts;
    }

    /** The 3 topics with the most dynamics are the hot ones. */
    private List<String> hotTopics() {
        List<String> hot = new ArrayList<>(topicCounts().keySet());
        hot.sort(Comparator.comparingInt(t -> -topicCounts().get(t)));
        return hot.subList(0, Math.min(3, hot.size()));
    }

    private JsonObject topicBean(String text) {
        JsonObject t = new JsonObject();
        t.addProperty("text", text);
        t.addProperty("img", "");
        t.addProperty("sum", String.valueOf(topicCounts().getOrDefault(text, 0)));
        t.addProperty("hot", hotTopics().contains(text) ? 1 : 0);
        return t;
    }

    /** The topics containing the words (all when empty), newest or hottest first. */
    private JsonArray topics(String words, boolean hottestFirst) {
        List<String> texts = new ArrayList<>(topicCounts().keySet());
        if (hottestFirst) texts.sort(Comparator.comparingInt(t -> -topicCounts().get(t)));
        JsonArray rows = new JsonArray();
        for (String t : texts) {
            if (t.contains(topicText(words))) rows.add(topicBean(t));
        }
        return rows;
    }

    private JsonObject topicInfo(Request r) {
        return StubServer.ok("获取成功", topicBean(topicText(r.get("text"))));
    }

    private JsonObject searchTopics(Request r) {
        return StubServer.ok("获取成功", topics(r.get("text"), true));
    }

    private JsonObject customTopics(Request r) {
        JsonObject data = new JsonObject();
        data.add("new", topics("", false));
        data.add("heat", topics("", true));
        return StubServer.ok("获取成功", data);
    }

    // ---- notifications ----

    /** The likes (or comments) uid gave or got on dynamics and their comments, newest first. */
    private JsonObject noticePage(Request r, String kind) {
        String uid = r.get("uid");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i);
            boolean mine = str(n, "uid").equals(uid);
            if (!str(n, "kind").equals(kind) || !(mine || str(n, "owner").equals(uid)) || str(n, "uid").equals(str(n, "owner"))) continue;
            JsonObject row = n.deepCopy();
            row.addProperty("nickname", str(user(str(n, "uid")), "nickname"));
            row.addProperty("other_nickname", str(user(str(n, "owner")), "nickname"));
            row.addProperty("avatar", str(user(mine ? str(n, "owner") : str(n, "uid")), "avatar"));
            row.addProperty("state", 1);
            JsonObject d = find(dynamics, "d_id", str(n, "d_id"));
            row.addProperty("text", d == null ? "动态已删除" : str(d, "text"));
            row.addProperty("attach", d == null || d.getAsJsonArray("attach").size() == 0 ? "" : d.getAsJsonArray("attach").get(0).getAsString());
            rows.add(row);
        }
        return page(rows, r.get("page"));
    }
}
