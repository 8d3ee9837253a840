/*
 * The server stand-in's chat paths: the IM stand-in's message send and fetch (rong/send,
 * rong/fetch, authorised by the IM token the user got at login; a group's messages reach its
 * members, listed by Chat/getGroupMem), the close relations a post is
 * shared to (My/getCloseTwo, My/searchShare: users who liked each other, each like giving one
 * point of intimacy), the share report (My/share), and the daily chat quota (ChatControl1211/*):
 * a man without VIP may chat with DAILY_CHATS different users a day; AddChatControl counts a
 * private message to one, JudgeChatControl answers 202 and JudgeWhetherChatControl 400 when a
 * new one would pass the quota. Women and VIPs, and users already chatted with today, always pass.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoutes {
    private static final int PAGE_SIZE = 10;
    static final int DAILY_CHATS = 3;

    private final StubServer server;
    /** Every message sent, in order; messageId is its place in this list, from 1. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** The shares reported: {uid, type}. */
    private final List<JsonObject> shares = new ArrayList<>();
    /** Per "uid:day", the users uid chatted with that day. */
    private final Map<String, Set<String>> chatsByDay = new HashMap<>();

    ChatRoutes(StubServer server) {
        this.server = server;
        server.route("rong/send", this::send);
        server.route("rong/fetch", this::fetch);
        server.route("My/getCloseTwo", this::closeList);
        server.route("My/searchShare", this::searchShare);
        server.route("My/share", this::share);
        server.route("Chat/getGroupMem", this::groupMembers);
        server.route("ChatControl1211/AddChatControl", this::addChat);
        server.route("ChatControl1211/JudgeChatControl", r -> judgeChat(r, 202));
        server.route("ChatControl1211/JudgeWhetherChatControl", r -> judgeChat(r, 400));
    }

    /** The messages sent so far (copies), oldest first, for tests. */
    public List<JsonObject> messages() {
        synchronized (server) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject m : messages) copy.add(m.deepCopy());
            return copy;
        }
    }

    /**
     * Sends a system message (e.g. an invitation) to the user: a SYSTEM conversation from "system",
     * with the content type's name and its JSON.
     */
    public void system(String toUid, String objectName, String content) {
        synchronized (server) {
            JsonObject m = new JsonObject();
            m.addProperty("messageId", messages.size() + 1);
            m.addProperty("type", "SYSTEM");
            m.addProperty("targetId", toUid);
            m.addProperty("senderUserId", "system");
            m.addProperty("objectName", objectName);
            m.addProperty("content", content);
            m.addProperty("sentTime", System.currentTimeMillis());
            messages.add(m);
        }
    }

    private JsonObject imUser(Request r) {
        String token = r.get("token");
        for (JsonObject u : server.users()) {
            if (!token.isEmpty() && token.equals(StubServer.str(u, "rongyun_token"))) return u;
        }
        return null;
    }

    private JsonObject send(Request r) {
        JsonObject u = imUser(r);
        if (u == null) return StubServer.fail(401, "token无效");
        String type = r.get("type");
        String target = r.get("targetId");
        if (!type.equals("PRIVATE") && !type.equals("GROUP")) return StubServer.fail(201, "不支持的会话类型");
        if (type.equals("PRIVATE") && server.userByUid(target) == null) return StubServer.fail(201, "用户不存在");
        if (type.equals("GROUP") && !inGroup(StubServer.str(u, "uid"), target)) return StubServer.fail(201, "您不是该群成员");
        if (r.get("objectName").isEmpty()) return StubServer.fail(201, "消息类型为空");
        JsonObject m = new JsonObject();
        m.addProperty("messageId", messages.size() + 1);
        m.addProperty("type", type);
        m.addProperty("targetId", target);
        m.addProperty("senderUserId", StubServer.str(u, "uid"));
        m.addProperty("objectName", r.get("objectName"));
        m.addProperty("content", r.get("content"));
        m.addProperty("sentTime", System.currentTimeMillis());
        messages.add(m);
        JsonObject d = new JsonObject();
        d.add("messageId", m.get("messageId"));
        d.add("sentTime", m.get("sentTime"));
        return StubServer.ok("发送成功", d);
    }

    /**
     * The messages after "after" that the user sent or that reach them: a private one addressed to
     * them, a group one in a group they are a member of. Each carries "user", the other side's
     * name and portrait (the sender's, or for one's own private message the addressee's).
     */
    private JsonObject fetch(Request r) {
        JsonObject u = imUser(r);
        if (u == null) return StubServer.fail(401, "token无效");
        String me = StubServer.str(u, "uid");
        int after = r.get("after").isEmpty() ? 0 : Integer.parseInt(r.get("after"));
        JsonArray list = new JsonArray();
        for (JsonObject m : messages.subList(Math.min(after, messages.size()), messages.size())) {
            String sender = StubServer.str(m, "senderUserId");
            String target = StubServer.str(m, "targetId");
            boolean mine = sender.equals(me);
            boolean group = StubServer.str(m, "type").equals("GROUP");
            if (!mine && !(group ? inGroup(me, target) : target.equals(me))) continue;
            JsonObject o = m.deepCopy();
            String otherId = mine && !group ? target : sender;
            JsonObject other = server.userByUid(otherId);
            JsonObject user = new JsonObject();
            user.addProperty("id", otherId);
            user.addProperty("name", other == null ? "系统消息" : StubServer.str(other, "nickname"));
            user.addProperty("portrait", other == null ? "" : StubServer.str(other, "avatar"));
            o.add("user", user);
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    private boolean inGroup(String uid, String groupId) {
        return server.groups.members(groupId).contains(uid);
    }

    /** The members of the group with this IM id (group_num): uid, nickname, avatar. */
    private JsonObject groupMembers(Request r) {
        if (server.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonArray list = new JsonArray();
        for (String uid : server.groups.members(r.get("group_num"))) {
            JsonObject u = server.userByUid(uid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("nickname", StubServer.str(u, "nickname"));
            o.addProperty("avatar", StubServer.str(u, "avatar"));
            list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    /** The users who liked uid and whom uid liked, in the order uid liked them, as CloseArrayBean. */
    private List<JsonObject> close(String uid) {
        JsonObject me = server.userByUid(uid);
        List<JsonObject> list = new ArrayList<>();
        if (me == null) return list;
        for (String liked : server.likes(uid).keySet()) {
            JsonObject other = server.userByUid(liked);
            if (!server.likes(liked).containsKey(uid) || other == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", Integer.parseInt(liked));
            o.addProperty("nickname", StubServer.str(other, "nickname"));
            o.addProperty("avatar", StubServer.str(other, "avatar"));
            o.addProperty("age", age(StubServer.str(other, "birthday")));
            o.addProperty("gender", number(StubServer.str(other, "gender")));
            o.addProperty("ident", number(StubServer.str(other, "is_real")));
            o.addProperty("v_id", number(StubServer.str(other, "is_vip")));
            o.addProperty("me_avatar", StubServer.str(me, "avatar"));
            o.addProperty("me_ident", number(StubServer.str(me, "is_real")));
            o.addProperty("me_vid", number(StubServer.str(me, "is_vip")));
            o.addProperty("intimate_single", 1);
            o.addProperty("intimate_sum", 2);
            list.add(o);
        }
        return list;
    }

    private JsonObject closeList(Request r) {
        if (server.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        List<JsonObject> all = close(r.get("uid"));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) arr.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("arr", arr);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject searchShare(Request r) {
        if (server.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject o : close(r.get("uid"))) {
            if (StubServer.str(o, "nickname").contains(r.get("search"))) list.add(o);
        }
        return StubServer.ok("获取成功", list);
    }

    private JsonObject share(Request r) {
        if (server.userByUid(r.get("uid")) == null) return StubServer.fail(201, "用户不存在");
        JsonObject s = new JsonObject();
        s.addProperty("uid", r.get("uid"));
        s.addProperty("type", r.get("type"));
        shares.add(s);
        return StubServer.ok("分享成功", (JsonElement) null);
    }

    private Set<String> chatsToday(String uid) {
        return chatsByDay.computeIfAbsent(uid + ":" + LocalDate.now(), k -> new HashSet<>());
    }

    private JsonObject addChat(Request r) {
        if (server.userByUid(r.get("uid")) == null || server.userByUid(r.get("other_uid")) == null) {
            return StubServer.fail(201, "用户不存在");
        }
        chatsToday(r.get("uid")).add(r.get("other_uid"));
        return StubServer.ok("记录成功", (JsonElement) null);
    }

    private JsonObject judgeChat(Request r, int overQuota) {
        JsonObject u = server.userByUid(r.get("uid"));
        if (u == null) return StubServer.fail(201, "用户不存在");
        Set<String> today = chatsToday(r.get("uid"));
        if (StubServer.str(u, "gender").equals("2") || StubServer.str(u, "is_vip").equals("1")
                || today.contains(r.get("other_uid")) || today.size() < DAILY_CHATS) {
            return StubServer.ok("可以聊天", (JsonElement) null);
        }
        return StubServer.fail(overQuota, "今日聊天次数已用完");
    }

    private static int number(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
