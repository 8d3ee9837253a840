/*
 * The server stand-in's paths for groups, their votes and their activities (HomePage/*,
 * NewContents/* and PersonalHomePage/* of the group screens), with their rules:
 * - creating a group needs a passed real-name check (is_real "1"), a logo and a background; the
 *   creator is the group's owner (is_manage 2);
 * - joining: a member is answered 202 with the IM group number; with join validation on (the
 *   default) an application waits for the owner or a manager (is_manage 1) to agree or refuse,
 *   one pending application a user; with it off the user joins at once (202);
 * - managers and the owner edit the notice, the pictures and the validation, handle applications,
 *   mute and kick plain members, start votes and publish activities; only the owner sets or
 *   removes managers, kicks or mutes a manager, and dissolves the group, and the owner cannot quit;
 * - a vote has options (with an optional picture each) and an end time in the future; each member
 *   votes once, on an option of that vote, before the end; the counts are the votes cast;
 * - an activity needs a title, a description, a flow and at least two photos; its url is its page.
 * Pages are 10 items, the first is 1.
 */
package server;

import static server.MineRoutes.now;
import static server.MineRoutes.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GroupRoutes {
    private static final int PAGE_SIZE = 10;

    private static final class Member {
        int isManage;
        int isGae;
        int isDisturb = 2;
        String nickname = "";
    }

    private static final class Group {
        int id;
        String name, charact, logo, backImg, notice = "";
        int validate = 1;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    private static final class Application {
        int id, groupId, status;
        String uid;
    }

    private static final class Vote {
        int id, groupId;
        String uid, title;
        long endTime;
        final List<Integer> options = new ArrayList<>();
        final Map<String, Integer> ballots = new LinkedHashMap<>();
    }

    private static final class Option {
        int id;
        String text, img;
    }

    private final StubServer s;
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Application> applications = new ArrayList<>();
    private final Map<Integer, Vote> votes = new LinkedHashMap<>();
    private final Map<Integer, Option> options = new LinkedHashMap<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private int nextGroup = 1, nextApplication = 1, nextVote = 1, nextOption = 1, nextActivity = 1;

    GroupRoutes(StubServer server) {
        s = server;
        s.route("HomePage/CreateGroup", this::createGroup);
        s.route("HomePage/getGroupHomePage", this::homePage);
        s.route("HomePage/getMoreGroupList", this::moreGroups);
        s.route("HomePage/getGroupDetails", r -> details(r, group(r.get("g_id"))));
        s.route("NewContents/getGroupDetails_two", r -> details(r, byNumber(r.get("g_id"))));
        s.route("HomePage/getGroupRongYun", r -> {
            Group g = byNumber(r.get("group_num"));
            return g == null ? StubServer.fail(201, "群组不存在") : StubServer.ok("获取成功", groupItem(g));
        });
        s.route("HomePage/addApplyGroup", this::apply);
        s.route("HomePage/GroupInvitationTOJoin", this::invite);
        s.route("HomePage/getGroupApplyList", this::applyList);
        s.route("HomePage/HandleGroupApply", this::handleApply);
        s.route("HomePage/getMemberList", this::memberList);
        s.route("HomePage/getGroupUserJurisdiction", this::rights);
        s.route("HomePage/getGroupSetList", this::settings);
        s.route("NewContents/getGroupNoticeAndApplysum", this::noticeBar);
        s.route("HomePage/UpdateGroupNotice", r -> manage(r, 1, (g, m) -> g.notice = r.get("notice")));
        s.route("HomePage/UpdateGroupValidate", r -> manage(r, 1, (g, m) -> g.validate = "1".equals(r.get("type")) ? 1 : 2));
        s.route("NewContents/updateMyGroupNickname", r -> manage(r, 0, (g, m) -> m.nickname = r.get("nickname")));
        s.route("HomePage/UpdateGroupMemberdisturb", r -> manage(r, 0, (g, m) -> m.isDisturb = "1".equals(r.get("type")) ? 1 : 2));
        s.route("HomePage/UpdateGroupLogoOrBackImg", this::pictures);
        s.route("HomePage/SecedeGroup", this::quit);
        s.route("PersonalHomePage/UnGroup", this::dissolve);
        s.route("HomePage/UpdateGroupManage", this::setManager);
        s.route("HomePage/KickOutGroup", this::kick);
        s.route("PersonalHomePage/GroupGaeOrRollbackAge", this::mute);
        s.route("HomePage/ReleaseVote", this::releaseVote);
        s.route("HomePage/getGroupVoteList", this::voteList);
        s.route("HomePage/getGroupNoVoteAndNoEndDetails", this::voteDetail);
        s.route("HomePage/voteMember", this::vote);
        s.route("HomePage/getGroupHaveVotedDetails", this::voteResult);
        s.route("HomePage/ReleaseGroupAvtivity", this::releaseActivity);
        s.route("HomePage/getGroupAvtivityList", this::activityList);
        s.route("UserInfo/changeHead", this::changeHead);
    }

    private interface Change {
        void apply(Group g, Member m);
    }

    private static <T> List<T> page(List<T> all, Request r) {
        int from = Math.min(all.size(), (Math.max(1, number(r.get("page"))) - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private Group group(String id) {
        return groups.get(number(id));
    }

    /** A group by its IM group number ("group" + g_id). */
    /** The uids of the members of the group with this IM id ("group<id>"), for the IM's paths. */
    java.util.Set<String> members(String groupNum) {
        Group g = byNumber(groupNum);
        return g == null ? java.util.Collections.<String>emptySet() : g.members.keySet();
    }

    private Group byNumber(String num) {
        return num.startsWith("group") ? group(num.substring(5)) : null;
    }

    private static String num(Group g) {
        return "group" + g.id;
    }

    private JsonObject groupItem(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("g_id", g.id);
        o.addProperty("group_num", num(g));
        o.addProperty("group_name", g.name);
        o.addProperty("charact", g.charact);
        o.addProperty("logo", g.logo);
        o.addProperty("back_img", g.backImg);
        o.addProperty("sum", g.members.size());
        return o;
    }

    /** A user as the member lists show one (GroupMemberBean). */
    private JsonObject person(String uid) {
        JsonObject u = s.userByUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "" : StubServer.str(u, "nickname"));
        o.addProperty("avatar", u == null ? "" : StubServer.str(u, "avatar"));
        o.addProperty("gender", u == null ? "" : StubServer.str(u, "gender"));
        String birthday = u == null ? "" : StubServer.str(u, "birthday");
        o.addProperty("constellation", birthday);
        int age = 0;
        try {
            age = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            // no birthday given
        }
        o.addProperty("age", age);
        return o;
    }

    private JsonObject member(Group g, String uid) {
        Member m = g.members.get(uid);
        JsonObject o = person(uid);
        o.addProperty("is_manage", m.isManage);
        o.addProperty("is_gae", m.isGae);
        o.addProperty("online", 0);
        o.addProperty("lastlogintime", now());
        if (!m.nickname.isEmpty()) o.addProperty("nickname", m.nickname);
        return o;
    }

    private static int rank(Group g, String uid) {
        Member m = g == null ? null : g.members.get(uid);
        return m == null ? -1 : m.isManage;
    }

    private JsonObject signedIn(Request r) {
        return s.userByUid(r.get("uid"));
    }

    /** The user's new head photo (multipart uid, file0), the head-photo check of group creation. */
    private JsonObject changeHead(Request r) {
        JsonObject u = s.stored(r.get("uid"));
        if (u == null) return StubServer.loginExpired();
        Request.Upload file = r.file("file0");
        if (file == null || file.bytes.length == 0) return StubServer.fail(201, "请选择头像");
        u.addProperty("avatar", s.storeFile(file));
        return StubServer.ok("上传成功", StubServer.str(u, "avatar"));
    }

    // ---- groups ----

    private JsonObject createGroup(Request r) {
        JsonObject u = signedIn(r);
        if (u == null) return StubServer.loginExpired();
        if (!"1".equals(StubServer.str(u, "is_real"))) return StubServer.fail(201, "请先完成实名认证");
        String name = r.get("group_name").trim();
        if (name.isEmpty()) return StubServer.fail(201, "请填写群组名称");
        if (r.get("charact").trim().isEmpty()) return StubServer.fail(201, "请填写群组描述");
        Request.Upload logo = r.file("file0"), bg = r.file("file1");
        if (logo == null || bg == null) return StubServer.fail(201, "请上传logo图和背景图");
        for (Group other : groups.values()) {
            if (other.name.equals(name)) return StubServer.fail(201, "该群组名称已存在");
        }
        Group g = new Group();
        g.id = nextGroup++;
        g.name = name;
        g.charact = r.get("charact").trim();
        g.logo = s.storeFile(logo);
        g.backImg = s.storeFile(bg);
        Member owner = new Member();
        owner.isManage = 2;
        g.members.put(r.get("uid"), owner);
        groups.put(g.id, g);
        return StubServer.ok("创建成功", num(g));
    }

    private JsonObject homePage(Request r) {
        JsonArray my = new JsonArray(), recommend = new JsonArray();
        for (Group g : groups.values()) {
            (g.members.containsKey(r.get("uid")) ? my : recommend).add(groupItem(g));
        }
        JsonObject d = new JsonObject();
        d.add("my", my);
        d.add("recommend", recommend);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject moreGroups(Request r) {
        JsonArray list = new JsonArray();
        for (Group g : page(new ArrayList<>(groups.values()), r)) list.add(groupItem(g));
        return StubServer.ok("获取成功", list);
    }

    private JsonObject details(Request r, Group g) {
        if (g == null) return StubServer.fail(201, "群组不存在");
        JsonObject d = groupItem(g);
        JsonArray members = new JsonArray();
        for (String uid : g.members.keySet()) members.add(member(g, uid));
        d.add("member", members);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject apply(Request r) {
        if (signedIn(r) == null) return StubServer.loginExpired();
        Group g = group(r.get("g_id"));
        String uid = r.get("uid");
        if (g == null) return StubServer.fail(201, "群组不存在");
        if (g.validate != 1) g.members.putIfAbsent(uid, new Member());
        if (g.members.containsKey(uid)) {
            JsonObject member = StubServer.ok("您已是群成员", num(g));
            member.addProperty("code", 202);
            return member;
        }
        return pendingApplication(g, uid, "申请成功，等待审核!");
    }

    /** A new application of uid to join g, waiting for the managers; one pending a user. */
    private JsonObject pendingApplication(Group g, String uid, String done) {
        for (Application a : applications) {
            if (a.groupId == g.id && a.uid.equals(uid) && a.status == 0) return StubServer.fail(201, "已申请，请等待审核");
        }
        Application a = new Application();
        a.id = nextApplication++;
        a.groupId = g.id;
        a.uid = uid;
        applications.add(a);
        return StubServer.ok(done, (JsonElement) null);
    }

    /** A member invites other_uid: the invitation waits for the managers like an application. */
    private JsonObject invite(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 0) return StubServer.fail(201, "您不是群成员");
        String other = r.get("other_uid");
        if (s.userByUid(other) == null) return StubServer.fail(201, "该用户不存在");
        if (g.members.containsKey(other)) return StubServer.fail(201, "对方已是群成员");
        return pendingApplication(g, other, "邀请已发送，等待管理员审核");
    }

    private JsonObject applyList(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 1) return StubServer.fail(201, "您没有管理权限！");
        JsonArray now = new JsonArray(), ago = new JsonArray();
        for (Application a : applications) {
            if (a.groupId != g.id || a.status == 2) continue;
            JsonObject o = person(a.uid);
            o.addProperty("a_id", a.id);
            (a.status == 0 ? now : ago).add(o);
        }
        JsonObject d = new JsonObject();
        d.add("now", now);
        d.add("ago", ago);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject handleApply(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 1) return StubServer.fail(201, "您没有管理权限！");
        for (Application a : applications) {
            if (a.id != number(r.get("a_id")) || a.groupId != g.id) continue;
            if (a.status != 0) return StubServer.fail(201, "该申请已处理");
            boolean agree = "1".equals(r.get("type"));
            a.status = agree ? 1 : 2;
            if (agree) g.members.putIfAbsent(a.uid, new Member());
            return StubServer.ok(agree ? "已同意" : "已拒绝", (JsonElement) null);
        }
        return StubServer.fail(201, "申请不存在");
    }

    private int pending(Group g) {
        int n = 0;
        for (Application a : applications) if (a.groupId == g.id && a.status == 0) n++;
        return n;
    }

    private JsonObject memberList(Request r) {
        Group g = group(r.get("g_id"));
        if (g == null) return StubServer.fail(201, "群组不存在");
        JsonArray manage = new JsonArray(), plain = new JsonArray();
        for (Map.Entry<String, Member> e : g.members.entrySet()) {
            if (e.getValue().isManage == 2) manage.add(member(g, e.getKey()));
        }
        for (Map.Entry<String, Member> e : g.members.entrySet()) {
            if (e.getValue().isManage == 1) manage.add(member(g, e.getKey()));
            if (e.getValue().isManage == 0) plain.add(member(g, e.getKey()));
        }
        JsonObject d = new JsonObject();
        d.add("manage", manage);
        d.add("plain", plain);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject rights(Request r) {
        int rank = rank(group(r.get("g_id")), r.get("uid"));
        if (rank < 0) return StubServer.fail(201, "您不是群成员");
        JsonObject d = new JsonObject();
        d.addProperty("is_manage", rank);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject settings(Request r) {
        Group g = group(r.get("g_id"));
        Member m = g == null ? null : g.members.get(r.get("uid"));
        if (m == null) return StubServer.fail(201, "您不是群成员");
        JsonObject d = new JsonObject();
        d.addProperty("notice", g.notice);
        d.addProperty("validate", g.validate);
        d.addProperty("is_disturb", m.isDisturb);
        d.addProperty("g_nickname", m.nickname);
        d.addProperty("count", pending(g));
        d.addProperty("sum", g.members.size());
        JsonArray arr = new JsonArray();
        for (String uid : g.members.keySet()) {
            if (arr.size() < 9) arr.add(member(g, uid));
        }
        d.add("arr", arr);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject noticeBar(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 0) return StubServer.fail(201, "您不是群成员");
        JsonObject d = new JsonObject();
        d.addProperty("notice", g.notice);
        d.addProperty("sum", pending(g));
        d.addProperty("type", 1);
        d.addProperty("url", "");
        return StubServer.ok("获取成功", d);
    }

    /** A change by a member of at least the given rank (0 member, 1 manager, 2 owner). */
    private JsonObject manage(Request r, int least, Change change) {
        Group g = group(r.get("g_id"));
        int rank = rank(g, r.get("uid"));
        if (rank < 0) return StubServer.fail(201, "您不是群成员");
        if (rank < least) return StubServer.fail(201, "您没有管理权限！");
        change.apply(g, g.members.get(r.get("uid")));
        return StubServer.ok("修改成功", (JsonElement) null);
    }

    private JsonObject pictures(Request r) {
        Request.Upload file = r.file("file0");
        if (file == null) return StubServer.fail(201, "请上传图片");
        return manage(r, 1, (g, m) -> {
            if ("1".equals(r.get("type"))) g.logo = s.storeFile(file);
            else g.backImg = s.storeFile(file);
        });
    }

    private JsonObject quit(Request r) {
        Group g = group(r.get("g_id"));
        int rank = rank(g, r.get("uid"));
        if (rank < 0) return StubServer.fail(201, "您不是群成员");
        if (rank == 2) return StubServer.fail(201, "群主不能退出群组，请解散群组");
        g.members.remove(r.get("uid"));
        return StubServer.ok("已退出群组", (JsonElement) null);
    }

    private JsonObject dissolve(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) != 2) return StubServer.fail(201, "只有群主可以解散群组");
        groups.remove(g.id);
        applications.removeIf(a -> a.groupId == g.id);
        votes.values().removeIf(v -> v.groupId == g.id);
        activities.removeIf(a -> a.get("g_id").getAsInt() == g.id);
        return StubServer.ok("群组已解散", (JsonElement) null);
    }

    /** The other member acted on, if the requester outranks them and has at least the given rank. */
    private Object target(Request r, int least) {
        Group g = group(r.get("g_id"));
        int rank = rank(g, r.get("uid"));
        if (rank < least) return StubServer.fail(201, "您没有管理权限！");
        Member other = g.members.get(r.get("other_uid"));
        if (other == null) return StubServer.fail(201, "该用户不是群成员");
        if (other.isManage >= rank) return StubServer.fail(201, "您没有管理权限！");
        return other;
    }

    private JsonObject setManager(Request r) {
        Object other = target(r, 2);
        if (other instanceof JsonObject) return (JsonObject) other;
        ((Member) other).isManage = "1".equals(r.get("type")) ? 1 : 0;
        return StubServer.ok("设置成功", (JsonElement) null);
    }

    private JsonObject kick(Request r) {
        Object other = target(r, 1);
        if (other instanceof JsonObject) return (JsonObject) other;
        group(r.get("g_id")).members.remove(r.get("other_uid"));
        return StubServer.ok("已踢出群聊", (JsonElement) null);
    }

    private JsonObject mute(Request r) {
        Object other = target(r, 1);
        if (other instanceof JsonObject) return (JsonObject) other;
        ((Member) other).isGae = "1".equals(r.get("type")) ? 1 : 0;
        return StubServer.ok("设置成功", (JsonElement) null);
    }

    // ---- votes ----

    private JsonObject releaseVote(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 1) return StubServer.fail(201, "您没有管理权限！");
        if (r.get("title").trim().isEmpty()) return StubServer.fail(201, "请填写投票主题");
        long end = number(r.get("end_time"));
        if (end <= now()) return StubServer.fail(201, "截止时间须晚于当前时间");
        String[] texts = r.get("option").split(",", -1);
        String[] types = r.get("type").split(",", -1);
        Vote v = new Vote();
        v.id = nextVote++;
        v.groupId = g.id;
        v.uid = r.get("uid");
        v.title = r.get("title").trim();
        v.endTime = end;
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].trim().isEmpty()) return StubServer.fail(201, "选项内容不能为空");
            Option o = new Option();
            o.text = texts[i].trim();
            Request.Upload file = i < types.length && "1".equals(types[i]) ? r.file("file" + i) : null;
            o.img = file == null ? "" : s.storeFile(file);
            o.id = nextOption++;
            options.put(o.id, o);
            v.options.add(o.id);
        }
        votes.put(v.id, v);
        return StubServer.ok("发布成功", (JsonElement) null);
    }

    private Vote memberVote(Request r) {
        Vote v = votes.get(number(r.get("v_id")));
        return v != null && rank(groups.get(v.groupId), r.get("uid")) >= 0 ? v : null;
    }

    private JsonObject voteList(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 0) return StubServer.fail(201, "您不是群成员");
        List<Vote> list = new ArrayList<>();
        for (Vote v : votes.values()) if (v.groupId == g.id) list.add(0, v);
        JsonArray data = new JsonArray();
        for (Vote v : page(list, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("v_id", v.id);
            o.addProperty("nickname", person(v.uid).get("nickname").getAsString());
            o.addProperty("title", v.title);
            o.addProperty("end_time", v.endTime);
            o.addProperty("status", v.endTime <= now() ? 2 : 1);
            o.addProperty("is_vote", v.ballots.containsKey(r.get("uid")) ? 1 : 0);
            data.add(o);
        }
        return StubServer.ok("获取成功", data);
    }

    private JsonObject voteDetail(Request r) {
        Vote v = memberVote(r);
        if (v == null) return StubServer.fail(201, "投票不存在");
        JsonObject d = new JsonObject();
        d.addProperty("title", v.title);
        d.addProperty("nickname", person(v.uid).get("nickname").getAsString());
        JsonArray list = new JsonArray();
        for (int id : v.options) {
            JsonObject o = new JsonObject();
            o.addProperty("o_id", id);
            o.addProperty("option", options.get(id).text);
            o.addProperty("img", options.get(id).img);
            list.add(o);
        }
        d.add("option", list);
        return StubServer.ok("获取成功", d);
    }

    private JsonObject vote(Request r) {
        Vote v = memberVote(r);
        if (v == null) return StubServer.fail(201, "投票不存在");
        if (v.endTime <= now()) return StubServer.fail(201, "投票已结束");
        if (v.ballots.containsKey(r.get("uid"))) return StubServer.fail(201, "您已投过票");
        int option = number(r.get("o_id"));
        if (!v.options.contains(option)) return StubServer.fail(201, "选项不存在");
        v.ballots.put(r.get("uid"), option);
        return StubServer.ok("投票成功", (JsonElement) null);
    }

    private JsonObject voteResult(Request r) {
        Vote v = memberVote(r);
        if (v == null) return StubServer.fail(201, "投票不存在");
        JsonObject d = new JsonObject();
        d.addProperty("text", v.title);
        JsonArray list = new JsonArray();
        for (int id : v.options) {
            int sum = 0;
            for (int chosen : v.ballots.values()) if (chosen == id) sum++;
            JsonObject o = new JsonObject();
            o.addProperty("option", options.get(id).text);
            o.addProperty("sum", sum);
            list.add(o);
        }
        d.add("option", list);
        return StubServer.ok("获取成功", d);
    }

    // ---- activities ----

    private JsonObject releaseActivity(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 1) return StubServer.fail(201, "您没有管理权限！");
        for (String k : new String[]{"title", "text", "flow_text"}) {
            if (r.get(k).trim().isEmpty()) return StubServer.fail(201, "请填写活动标题、描述和流程");
        }
        JsonArray photos = new JsonArray();
        for (int i = 0; r.file("file" + i) != null; i++) photos.add(s.storeFile(r.file("file" + i)));
        if (photos.size() < 2) return StubServer.fail(201, "请上传两张以上活动图");
        JsonObject a = new JsonObject();
        a.addProperty("aid", String.valueOf(nextActivity++));
        a.addProperty("g_id", g.id);
        a.addProperty("uid", r.get("uid"));
        for (String k : new String[]{"title", "text", "flow_text", "enrolment_man", "enrolment_girl", "restrict",
                "registration_fee", "enrolment", "start_time"}) {
            a.addProperty(k, r.get(k));
        }
        a.addProperty("attach", photos.get(0).getAsString());
        a.add("photos", photos);
        a.addProperty("url", s.url() + "h5/activity/" + StubServer.str(a, "aid"));
        activities.add(0, a);
        return StubServer.ok("发布成功,等待审核！", (JsonElement) null);
    }

    /** The detail page (HTML) of a published activity, or null: its title, time, fee, texts and photos. */
    String activityPage(String aid) {
        for (JsonObject a : activities) {
            if (!StubServer.str(a, "aid").equals(aid)) continue;
            long start = number(StubServer.str(a, "start_time"));
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(html(StubServer.str(a, "title"))).append("</title></head><body><h1>")
                    .append(html(StubServer.str(a, "title"))).append("</h1><p>活动时间：")
                    .append(java.time.Instant.ofEpochSecond(start).atZone(java.time.ZoneId.systemDefault())
                            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                    .append("</p><p>报名费用：").append(html(StubServer.str(a, "registration_fee"))).append("</p><p>")
                    .append(html(StubServer.str(a, "text"))).append("</p><p>").append(html(StubServer.str(a, "flow_text"))).append("</p>");
            for (JsonElement photo : a.getAsJsonArray("photos")) b.append("<img src=\"").append(html(photo.getAsString())).append("\">");
            return b.append("</body></html>").toString();
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject activityList(Request r) {
        Group g = group(r.get("g_id"));
        if (rank(g, r.get("uid")) < 0) return StubServer.fail(201, "您不是群成员");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities) if (a.get("g_id").getAsInt() == g.id) list.add(a);
        JsonArray data = new JsonArray();
        for (JsonObject a : page(list, r)) data.add(a.deepCopy());
        return StubServer.ok("获取成功", data);
    }
}
