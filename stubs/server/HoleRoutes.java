/*
 * The server stand-in's tree-hole paths (HomePage/...): posts with a title and a text or an
 * uploaded voice, a bounty in 桃花币 taken from the author's balance when the post is published and
 * given once, by the post's owner, to the author of a chosen comment (back to the owner if the post
 * is deleted before), likes of posts, comments and replies, comments visible to the owner only,
 * folding by the owner, the owner's appends, deleting.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HoleRoutes {
    static final String ANONYMOUS = "匿名用户";
    /** Posts with at least this many likes and comments together are hot. */
    static final int HOT = 10;

    static final class Post {
        int id;
        String uid, title, text, voice = "";
        int type, voiceLength, views, moneyReward, rewardCid;
        long createTime;
        final List<String> appends = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
    }

    static final class Comment {
        int id, postId;
        String uid, text, voice = "";
        int voiceLength;
        boolean anonymous, hide, fold, reward;
        long createTime;
        final Set<String> likes = new HashSet<>();
        /** Newest first. */
        final List<Sub> subs = new ArrayList<>();
    }

    static final class Sub {
        int id;
        String uid, otherUid, otherName, text;
        boolean anonymous, reply;
        long createTime;
        final Set<String> likes = new HashSet<>();
    }

    private final StubServer s;
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Comment> commentOfSub = new LinkedHashMap<>();
    private int nextPost = 1, nextComment = 1, nextSub = 1;

    HoleRoutes(StubServer server) {
        s = server;
        s.route("HomePage/InsertTreeHole", this::publish);
        s.route("HomePage/getTreeHoleList", r -> list(r, null));
        s.route("HomePage/PersonalTreeHole_two", r -> r.get("uid").isEmpty() ? StubServer.fail(201, "请先登录") : list(r, r.get("uid")));
        s.route("HomePage/getTreeHoleDetails", this::detail);
        s.route("HomePage/TreeHoleLike", r -> like(r, post(r.get("t_id")) == null ? null : post(r.get("t_id")).likes));
        s.route("HomePage/TreeHoleCommentLike", r -> like(r, comment(r.get("t_cid")) == null ? null : comment(r.get("t_cid")).likes));
        s.route("HomePage/TreeHoleCommentSubLike", r -> like(r, sub(r.get("t_sid")) == null ? null : sub(r.get("t_sid")).likes));
        s.route("HomePage/insertTreeHoleComment", this::comment);
        s.route("HomePage/insertTreeHoleCommentSub", this::reply);
        s.route("HomePage/getTreeHoleDetailsCommentList", this::comments);
        s.route("HomePage/getTreeHoleCommentSubList", this::replies);
        s.route("HomePage/TreeHolefoldComment", this::fold);
        s.route("HomePage/TreeHoleMoneyReward", this::reward);
        s.route("HomePage/TreeHoleAppend", this::append);
        s.route("HomePage/DelTree2", this::deletePost);
        s.route("HomePage/UpdateTreeHoleComment", this::deleteComment);
        s.route("HomePage/DelTreeHoleCommentSub", this::deleteReply);
    }

    /** When (seconds) the user published her posts (comments false) or wrote her comments (true), for the points tasks. */
    List<Long> times(String uid, boolean ofComments) {
        List<Long> times = new ArrayList<>();
        if (ofComments) {
            for (Comment c : comments.values()) if (c.uid.equals(uid)) times.add(c.createTime);
        } else {
            for (Post p : posts.values()) if (p.uid.equals(uid)) times.add(p.createTime);
        }
        return times;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Post post(String id) {
        return posts.get(number(id));
    }

    private Comment comment(String id) {
        return comments.get(number(id));
    }

    private Sub sub(String id) {
        Comment c = commentOfSub.get(number(id));
        if (c == null) return null;
        for (Sub sub : c.subs) if (sub.id == number(id)) return sub;
        return null;
    }

    private String name(String uid, boolean anonymous) {
        JsonObject u = s.userByUid(uid);
        return anonymous ? ANONYMOUS : u == null ? "" : StubServer.str(u, "nickname");
    }

    private String avatar(String uid, boolean anonymous) {
        JsonObject u = s.userByUid(uid);
        return anonymous || u == null ? "" : StubServer.str(u, "avatar");
    }

    /**
     * The length in seconds of an AMR-NB recording (20 ms a frame), 0 when it is not one.
     */
    static int amrSeconds(byte[] b) {
        int[] sizes = {12, 13, 15, 17, 19, 20, 26, 31, 5};
        if (b.length < 6 || !new String(b, 0, 6, java.nio.charset.StandardCharsets.ISO_8859_1).equals("#!AMR\n")) return 0;
        int frames = 0;
        for (int i = 6; i < b.length; frames++) {
            int type = (b[i] >> 3) & 0x0F;
            i += 1 + (type < sizes.length ? sizes[type] : 0);
        }
        return (frames * 20 + 999) / 1000;
    }

    // ---- posts ----

    private JsonObject publish(Request r) {
        String uid = r.get("uid");
        if (s.userByUid(uid) == null) return StubServer.fail(201, "请先登录");
        Post p = new Post();
        p.uid = uid;
        p.title = r.get("title").trim();
        p.text = r.get("text").trim();
        p.type = number(r.get("type"));
        p.moneyReward = r.get("money_reward").trim().isEmpty() ? 0 : number(r.get("money_reward"));
        Request.Upload voice = r.file("file0");
        if (p.title.isEmpty()) return StubServer.fail(201, "请输入标题");
        if (p.type == 2 && (voice == null || voice.bytes.length == 0)) return StubServer.fail(201, "请录制语音");
        if (p.type != 2 && p.type != 0) return StubServer.fail(201, "类型有误");
        if (p.type == 0 && p.text.isEmpty()) return StubServer.fail(201, "请输入内容");
        if (p.moneyReward < 0) return StubServer.fail(201, "赏金有误");
        if (p.moneyReward > 0 && !s.spend(uid, p.moneyReward)) return StubServer.fail(202, "余额不足");
        if (p.type == 2) {
            p.voice = s.storeFile(voice);
            p.voiceLength = number(r.get("voice_length")) > 0 ? number(r.get("voice_length")) : amrSeconds(voice.bytes);
        }
        p.id = nextPost++;
        p.createTime = MineRoutes.now();
        posts.put(p.id, p);
        return StubServer.ok("发布成功", (JsonElement) null);
    }

    private int commentCount(Post p) {
        int n = 0;
        for (Comment c : comments.values()) if (c.postId == p.id) n++;
        return n;
    }

    private boolean hasCommented(Post p, String uid) {
        for (Comment c : comments.values()) if (c.postId == p.id && c.uid.equals(uid)) return true;
        return false;
    }

    private JsonObject postItem(Post p, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("t_id", p.id);
        o.addProperty("uid", p.uid);
        o.addProperty("title", p.title);
        o.addProperty("text", p.text);
        o.addProperty("type", p.type);
        o.add("attach", new JsonArray());
        o.add("attach_two", new JsonArray());
        o.addProperty("voice", p.voice);
        o.addProperty("voice_back", "");
        o.addProperty("voice_length", p.voiceLength);
        o.addProperty("avatar", avatar(p.uid, false));
        o.addProperty("create_time", p.createTime);
        o.addProperty("views", p.views);
        int count = commentCount(p);
        o.addProperty("comment", count);
        o.addProperty("good", p.likes.size());
        o.addProperty("is_good", p.likes.contains(viewer) ? 1 : 0);
        o.addProperty("whatcomment", hasCommented(p, viewer) ? 1 : 0);
        o.addProperty("money_reward", p.moneyReward);
        o.addProperty("is_reward", p.rewardCid > 0 ? 1 : 0);
        o.addProperty("is_fire", p.likes.size() + count >= HOT ? 1 : 0);
        Comment won = comments.get(p.rewardCid);
        if (won == null) {
            o.add("commentlist", JsonNull.INSTANCE);
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("avatar", avatar(won.uid, won.anonymous));
            c.addProperty("text", won.text);
            o.add("commentlist", c);
        }
        return o;
    }

    private JsonObject list(Request r, String author) {
        List<Post> all = new ArrayList<>();
        for (Post p : posts.values()) if (author == null || p.uid.equals(author)) all.add(0, p);
        JsonArray data = new JsonArray();
        for (Post p : MineRoutes.page(all, MineRoutes.page(r))) data.add(postItem(p, r.get("uid")));
        return StubServer.ok("获取成功", data);
    }

    private JsonObject detail(Request r) {
        Post p = post(r.get("t_id"));
        if (p == null) return StubServer.fail(201, "该树洞已删除");
        p.views++;
        JsonObject o = postItem(p, r.get("uid"));
        JsonArray appends = new JsonArray();
        for (String text : p.appends) {
            JsonObject a = new JsonObject();
            a.addProperty("text", text);
            appends.add(a);
        }
        o.add("append", appends);
        return StubServer.ok("获取成功", o);
    }

    private JsonObject like(Request r, Set<String> likes) {
        String uid = r.get("uid");
        if (s.userByUid(uid) == null) return StubServer.fail(201, "请先登录");
        if (likes == null) return StubServer.fail(201, "内容不存在");
        if (r.get("type").equals("1")) {
            if (!likes.add(uid)) return StubServer.fail(201, "已经点过赞了");
            return StubServer.ok("点赞成功", (JsonElement) null);
        }
        if (r.get("type").equals("2")) {
            if (!likes.remove(uid)) return StubServer.fail(201, "还没有点赞");
            return StubServer.ok("已取消点赞", (JsonElement) null);
        }
        return StubServer.fail(201, "类型有误");
    }

    private JsonObject ownerOnly(Post p, Request r, String what) {
        if (p == null) return StubServer.fail(201, "该树洞已删除");
        if (!p.uid.equals(r.get("uid"))) return StubServer.fail(201, "只有楼主可以" + what);
        return null;
    }

    private JsonObject append(Request r) {
        Post p = post(r.get("t_id"));
        JsonObject refused = ownerOnly(p, r, "追加内容");
        if (refused != null) return refused;
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "请输入追加内容");
        p.appends.add(r.get("text").trim());
        return StubServer.ok("追加成功", (JsonElement) null);
    }

    private JsonObject deletePost(Request r) {
        Post p = post(r.get("t_id"));
        JsonObject refused = ownerOnly(p, r, "删除树洞");
        if (refused != null) return refused;
        posts.remove(p.id);
        comments.values().removeIf(c -> c.postId == p.id);
        commentOfSub.values().removeIf(c -> c.postId == p.id);
        if (p.moneyReward > 0 && p.rewardCid == 0) s.addCoins(p.uid, p.moneyReward);
        return StubServer.ok("删除成功", (JsonElement) null);
    }

    // ---- comments ----

    private JsonObject subItem(Sub sub, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("t_sid", sub.id);
        o.addProperty("uid", number(sub.uid));
        o.addProperty("nickname", name(sub.uid, sub.anonymous));
        o.addProperty("avatar", avatar(sub.uid, sub.anonymous));
        o.addProperty("text", sub.text);
        o.addProperty("good", sub.likes.size());
        o.addProperty("is_good", sub.likes.contains(viewer) ? 1 : 0);
        o.addProperty("is_reply", sub.reply ? 1 : 0);
        o.addProperty("other_uid", number(sub.otherUid));
        o.addProperty("other_nickname", sub.otherName);
        o.addProperty("create_time", sub.createTime);
        return o;
    }

    /** A comment as the lists read it, with its newest replies (all of them when `replies` is -1). */
    private JsonObject commentItem(Comment c, String viewer, int replies) {
        Post p = posts.get(c.postId);
        JsonObject u = s.userByUid(c.uid);
        JsonObject o = new JsonObject();
        o.addProperty("t_cid", c.id);
        o.addProperty("t_id", c.postId);
        o.addProperty("uid", number(c.uid));
        o.addProperty("nickname", name(c.uid, c.anonymous));
        o.addProperty("avatar", avatar(c.uid, c.anonymous));
        o.addProperty("gender", u == null || c.anonymous ? 0 : number(StubServer.str(u, "gender")));
        o.addProperty("age", u == null || c.anonymous ? "" : MineRoutes.age(StubServer.str(u, "birthday")));
        o.addProperty("text", c.text);
        o.addProperty("voice", c.voice);
        o.addProperty("voice_back", "");
        o.addProperty("voice_length", c.voiceLength);
        o.addProperty("good", c.likes.size());
        o.addProperty("is_good", c.likes.contains(viewer) ? 1 : 0);
        o.addProperty("create_time", c.createTime);
        o.addProperty("lz", p != null && p.uid.equals(c.uid) ? 1 : 0);
        o.addProperty("login_lz", p != null && p.uid.equals(viewer) ? 1 : 0);
        o.addProperty("is_hide", c.hide ? 1 : 0);
        o.addProperty("is_fold", c.fold ? 1 : 0);
        o.addProperty("is_reward", c.reward ? 1 : 0);
        boolean replied = false;
        for (Sub sub : c.subs) replied |= sub.uid.equals(viewer);
        o.addProperty("whatcomment", replied ? 1 : 0);
        o.addProperty("number", c.subs.size());
        JsonArray subs = new JsonArray();
        for (Sub sub : replies < 0 ? c.subs : c.subs.subList(0, Math.min(replies, c.subs.size()))) {
            subs.add(subItem(sub, viewer));
        }
        o.add("comment_sub", subs);
        return o;
    }

    private JsonObject comment(Request r) {
        String uid = r.get("uid");
        Post p = post(r.get("t_id"));
        if (s.userByUid(uid) == null) return StubServer.fail(201, "请先登录");
        if (p == null) return StubServer.fail(201, "该树洞已删除");
        Request.Upload voice = r.file("file0");
        Comment c = new Comment();
        c.text = r.get("text").trim();
        if (voice != null && voice.bytes.length > 0) {
            c.voiceLength = amrSeconds(voice.bytes);
            if (c.voiceLength == 0) return StubServer.fail(201, "语音有误");
            c.voice = s.storeFile(voice);
        } else if (c.text.isEmpty()) {
            return StubServer.fail(201, "评论内容不能为空");
        }
        c.id = nextComment++;
        c.postId = p.id;
        c.uid = uid;
        c.anonymous = r.get("is_anonymous").equals("1");
        c.hide = r.get("is_hide").equals("1");
        c.createTime = MineRoutes.now();
        comments.put(c.id, c);
        return StubServer.ok("评论成功", commentItem(c, uid, 2));
    }

    private JsonObject reply(Request r) {
        String uid = r.get("uid");
        Comment c = comment(r.get("t_cid"));
        if (s.userByUid(uid) == null) return StubServer.fail(201, "请先登录");
        if (c == null) return StubServer.fail(201, "评论已删除");
        if (r.get("text").trim().isEmpty()) return StubServer.fail(201, "回复内容不能为空");
        Sub sub = new Sub();
        sub.reply = r.get("is_reply").equals("1");
        if (sub.reply) {
            Sub to = sub(r.get("t_sid"));
            if (to == null || commentOfSub.get(to.id) != c) return StubServer.fail(201, "回复已删除");
            sub.otherUid = to.uid;
            sub.otherName = name(to.uid, to.anonymous);
        } else {
            sub.otherUid = c.uid;
            sub.otherName = name(c.uid, c.anonymous);
        }
        sub.id = nextSub++;
        sub.uid = uid;
        sub.text = r.get("text").trim();
        sub.anonymous = r.get("is_anonymous").equals("1");
        sub.createTime = MineRoutes.now();
        c.subs.add(0, sub);
        commentOfSub.put(sub.id, c);
        return StubServer.ok("回复成功", subItem(sub, uid));
    }

    private JsonObject comments(Request r) {
        Post p = post(r.get("t_id"));
        if (p == null) return StubServer.fail(201, "该树洞已删除");
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments.values()) if (c.postId == p.id) all.add(0, c);
        JsonArray data = new JsonArray();
        for (Comment c : MineRoutes.page(all, MineRoutes.page(r))) data.add(commentItem(c, r.get("uid"), 2));
        return StubServer.ok("获取成功", data);
    }

    private JsonObject replies(Request r) {
        Comment c = comment(r.get("t_cid"));
        if (c == null) return StubServer.fail(201, "评论已删除");
        return StubServer.ok("获取成功", commentItem(c, r.get("uid"), -1));
    }

    private JsonObject fold(Request r) {
        Comment c = comment(r.get("t_cid"));
        if (c == null) return StubServer.fail(201, "评论已删除");
        JsonObject refused = ownerOnly(posts.get(c.postId), r, "折叠评论");
        if (refused != null) return refused;
        c.fold = r.get("is_fold").equals("1");
        return StubServer.ok("操作成功", (JsonElement) null);
    }

    private JsonObject reward(Request r) {
        Post p = post(r.get("t_id"));
        JsonObject refused = ownerOnly(p, r, "发放赏金");
        if (refused != null) return refused;
        Comment c = comment(r.get("t_cid"));
        if (p.moneyReward <= 0) return StubServer.fail(201, "该树洞没有赏金");
        if (p.rewardCid > 0) return StubServer.fail(201, "赏金已发放");
        if (c == null || c.postId != p.id) return StubServer.fail(201, "评论已删除");
        if (c.uid.equals(p.uid)) return StubServer.fail(201, "不能把赏金发给自己");
        s.addCoins(c.uid, p.moneyReward);
        p.rewardCid = c.id;
        c.reward = true;
        return StubServer.ok("赏金已发放", (JsonElement) null);
    }

    private JsonObject deleteComment(Request r) {
        Comment c = comment(r.get("t_cid"));
        if (c == null) return StubServer.fail(201, "评论已删除");
        if (!c.uid.equals(r.get("uid"))) return StubServer.fail(201, "只能删除自己的评论");
        if (c.reward) return StubServer.fail(201, "获得赏金的评论不能删除");
        comments.remove(c.id);
        commentOfSub.values().removeIf(x -> x == c);
        return StubServer.ok("删除成功", (JsonElement) null);
    }

    private JsonObject deleteReply(Request r) {
        Sub sub = sub(r.get("t_sid"));
        if (sub == null) return StubServer.fail(201, "回复已删除");
        if (!sub.uid.equals(r.get("uid"))) return StubServer.fail(201, "只能删除自己的回复");
        commentOfSub.remove(sub.id).subs.remove(sub);
        return StubServer.ok("删除成功", (JsonElement) null);
    }
}
