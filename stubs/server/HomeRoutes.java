/*
 * The server stand-in's home paths: the recommendation cards (the other users the asker has not
 * liked or skipped yet), liking and skipping a card (a non-VIP user has DAILY_SWIPES a day, then
 * 205), the gift list and giving a gift (its price times the number, from the giver's balance; 202
 * when it is short), nearby users by distance from the given point (what the asker may see is told
 * by checkNearbyAuth's code), and the photos and video a user uploads to her album.
 */
package server;

import static server.MineRoutes.now;
import static server.MineRoutes.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeRoutes {
    static final int DAILY_SWIPES = 20;
    private static final int NEARBY_GRID = 6;
    private static final int NEARBY_PAGE = 10;

    private final StubServer server;

    HomeRoutes(StubServer server) {
        this.server = server;
        server.route("HomePage/HomePageList_two", this::cards);
        server.route("ChatControl1211/UserLike", r -> swipe(r, true));
        server.route("ChatControl1211/DislikeUser", r -> swipe(r, false));
        server.route("DynamicTopic/getGiftList_two", this::gifts);
        server.route("Chat/Giving", this::give);
        server.route("user/checkNearbyAuth", this::nearbyAuth);
        server.route("HomePage/nearbyList", this::nearby);
        server.route("UserInfo/uploadImage", this::upload);
    }

    private static String str(JsonObject o, String name) {
        return StubServer.str(o, name);
    }

    private static double coordinate(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    private static boolean vip(JsonObject u) {
        return !str(u, "is_vip").isEmpty() && !"0".equals(str(u, "is_vip"));
    }

    /** The user's album as the cards show it ("attach": the photos' URLs). */
    private static JsonArray attach(JsonObject u) {
        JsonArray attach = new JsonArray();
        if (u.has("image")) {
            for (JsonElement e : u.getAsJsonArray("image")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("img", str(e.getAsJsonObject(), "img"));
                attach.add(photo);
            }
        }
        return attach;
    }

    private JsonObject cards(Request r) {
        JsonObject me = server.stored(r.get("uid"));
        if (me == null) return StubServer.loginExpired();
        String uid = str(me, "uid");
        JsonArray cards = new JsonArray();
        List<JsonObject> users = new ArrayList<>(server.users());
        users.sort(Comparator.comparingInt(u -> number(str(u, "uid"))));
        for (JsonObject u : users) {
            String other = str(u, "uid");
            if (other.equals(uid) || server.likes(uid).containsKey(other) || server.skips(uid).containsKey(other)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("uid", number(other));
            c.addProperty("nickname", str(u, "nickname"));
            c.addProperty("avatar", str(u, "avatar"));
            c.addProperty("gender", number(str(u, "gender")));
            c.addProperty("age", String.valueOf(age(str(u, "birthday"))));
            // the cards read a birthday here, as "yyyy-..." (MainHomeFragment takes the year)
            c.addProperty("constellation", str(u, "birthday"));
            c.addProperty("lastcity", str(u, "city_name"));
            c.addProperty("is_face_verify", "1".equals(str(u, "is_real")) ? 1 : 0);
            c.addProperty("is_avatar", str(u, "avatar").isEmpty() ? 0 : 1);
            c.addProperty("vip_grade", number(str(u, "is_vip")));
            c.addProperty("sig", str(u, "sig"));
            c.add("attach", attach(u));
            cards.add(c);
        }
        return StubServer.ok("获取成功", cards);
    }

    /** A like (right) or a skip (left) of other_uid; a non-VIP user's swipes of the day are counted. */
    private JsonObject swipe(Request r, boolean like) {
        JsonObject me = server.authUser(r);
        if (me == null) return StubServer.loginExpired();
        String uid = str(me, "uid");
        String other = r.get("other_uid");
        if (other.equals(uid) || server.stored(other) == null) return StubServer.fail(201, "用户不存在");
        if (!vip(me)) {
            long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            long today = server.likes(uid).values().stream().filter(t -> t >= dayStart).count()
                    + server.skips(uid).values().stream().filter(t -> t >= dayStart).count();
            if (today >= DAILY_SWIPES) return StubServer.fail(205, "今日滑动次数已用完，开通会员不限次数");
        }
        (like ? server.likes(uid) : server.skips(uid)).put(other, now());
        return StubServer.ok(like ? "喜欢成功" : "操作成功", (JsonElement) null);
    }

    private JsonObject gifts(Request r) {
        JsonObject me = server.stored(r.get("uid"));
        if (me == null) return StubServer.loginExpired();
        JsonArray arr = new JsonArray();
        for (String[] g : StubServer.GIFTS) {
            JsonObject gift = new JsonObject();
            gift.addProperty("g_id", number(g[0]));
            gift.addProperty("girft_name", g[1]);
            gift.addProperty("price", g[2]);
            gift.addProperty("girft_img_url", "");
            gift.addProperty("girft_info", g[1] + " " + g[2] + "桃花币");
            gift.addProperty("exchange_goods", 0);
            gift.addProperty("isSelected", false);
            arr.add(gift);
        }
        JsonObject data = new JsonObject();
        data.add("arr", arr);
        data.addProperty("wallet", String.valueOf(server.coins(str(me, "uid"))));
        return StubServer.ok("获取成功", data);
    }

    /** Gives g_nums of gift g_id to other_uid; the receiver's count of that gift and the pair's intimacy grow. */
    private JsonObject give(Request r) {
        String uid = r.get("uid");
        JsonObject other = server.stored(r.get("other_uid"));
        if (server.stored(uid) == null) return StubServer.loginExpired();
        if (other == null || uid.equals(r.get("other_uid"))) return StubServer.fail(201, "用户不存在");
        String[] gift = null;
        for (String[] g : StubServer.GIFTS) if (g[0].equals(r.get("g_id"))) gift = g;
        int nums = number(r.get("g_nums"));
        if (gift == null || nums < 1) return StubServer.fail(201, "请选择礼物");
        int price = nums * number(gift[2]);
        if (!server.spend(uid, price)) return StubServer.fail(202, "余额不足，请先充值");
        if (!other.has("gifts")) other.add("gifts", new JsonObject());
        JsonObject received = other.getAsJsonObject("gifts");
        int sum = number(str(received, gift[0])) + nums;
        received.addProperty(gift[0], String.valueOf(sum));
        if (!other.has("intimacy")) other.add("intimacy", new JsonObject());
        JsonObject intimacy = other.getAsJsonObject("intimacy");
        double intimate = (intimacy.has(uid) ? intimacy.get(uid).getAsDouble() : 0) + price;
        intimacy.addProperty(uid, intimate);
        JsonObject data = new JsonObject();
        data.addProperty("intimate", intimate);
        data.addProperty("sum", String.valueOf(sum));
        data.addProperty("url", "");
        data.addProperty("wallet", String.valueOf(server.coins(uid)));
        return StubServer.ok("赠送成功", data);
    }

    /**
     * What the asker may see nearby: a VIP sees all (200); else 201 without a head photo; a man
     * sees the list masked (202); a woman sees it masked until she has photos in her album (204),
     * then must be verified (203), then sees all (200).
     */
    private int nearbyCode(JsonObject u) {
        if (vip(u)) return 200;
        if (str(u, "avatar").isEmpty()) return 201;
        if ("1".equals(str(u, "gender"))) return 202;
        if (attach(u).size() == 0) return 204;
        return "1".equals(str(u, "is_real")) ? 200 : 203;
    }

    private JsonObject nearbyAuth(Request r) {
        JsonObject me = server.authUser(r);
        if (me == null) return StubServer.loginExpired();
        int code = nearbyCode(me);
        String[] msgs = {"", "请先上传头像", "开通会员查看更多", "请先完成实名认证", "请先上传照片"};
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", code == 200 ? "可查看" : msgs[code - 200]);
        return StubServer.ok("获取成功", data);
    }

    /**
     * The other users with a position, of the other gender than the one given, nearest first from
     * the given point (which becomes the asker's position): the first NEARBY_GRID in six_user, the
     * rest in list_user, NEARBY_PAGE to a page. Masking what the asker may not see is the app's.
     */
    private JsonObject nearby(Request r) {
        JsonObject me = server.authUser(r);
        if (me == null) return StubServer.loginExpired();
        int code = nearbyCode(me);
        if (code == 201 || code == 203) return StubServer.fail(201, "暂无权限查看附近的人");
        double lon = coordinate(r.get("longitude"));
        double lat = coordinate(r.get("latitude"));
        if (Double.isNaN(lon) || Double.isNaN(lat)) return StubServer.fail(201, "请先开启定位");
        me.addProperty("longitude", r.get("longitude"));
        me.addProperty("latitude", r.get("latitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject u : server.users()) {
            double uLon = coordinate(str(u, "longitude"));
            double uLat = coordinate(str(u, "latitude"));
            if (u == me || Double.isNaN(uLon) || Double.isNaN(uLat)) continue;
            if (!r.get("gender").isEmpty() && r.get("gender").equals(str(u, "gender"))) continue;
            JsonObject n = new JsonObject();
            n.addProperty("uid", number(str(u, "uid")));
            n.addProperty("nickname", str(u, "nickname"));
            n.addProperty("avatar", str(u, "avatar"));
            n.addProperty("gender", number(str(u, "gender")));
            n.addProperty("age", str(u, "birthday"));
            n.addProperty("lastcity", str(u, "city_name"));
            n.addProperty("is_face_verify", "1".equals(str(u, "is_real")) ? 1 : 0);
            n.addProperty("online_status", "1");
            n.addProperty("longitude", str(u, "longitude"));
            n.addProperty("latitude", str(u, "latitude"));
            n.addProperty("distance", km(lon, lat, uLon, uLat));
            near.add(n);
        }
        near.sort(Comparator.comparingDouble(n -> n.get("distance").getAsDouble()));
        JsonArray six = new JsonArray();
        JsonArray list = new JsonArray();
        int page = Math.max(1, number(r.get("page")));
        int from = NEARBY_GRID + (page - 1) * NEARBY_PAGE;
        for (int i = 0; i < near.size(); i++) {
            JsonObject n = near.get(i);
            if (i < NEARBY_GRID) {
                n.remove("distance");
                n.remove("longitude");
                n.remove("latitude");
                if (page == 1) six.add(n);
            } else if (i >= from && i < from + NEARBY_PAGE) {
                list.add(n);
            }
        }
        JsonObject data = new JsonObject();
        data.add("six_user", six);
        data.add("list_user", list);
        return StubServer.ok("获取成功", data);
    }

    /**
     * A photo (type "1") joins the user's album ("image": img, video_id ""); a video (type "2")
     * becomes her video ("video": type 1, video_id its URL). The reply is the album and the video.
     */
    private JsonObject upload(Request r) {
        JsonObject me = server.authUser(r);
        if (me == null) return StubServer.loginExpired();
        Request.Upload file = r.file("file0");
        if (file == null || file.bytes.length == 0) return StubServer.fail(201, "请选择文件");
        String url = server.storeFile(file);
        if ("2".equals(r.get("type"))) {
            JsonObject video = new JsonObject();
            video.addProperty("type", 1);
            video.addProperty("video_id", url);
            video.addProperty("img", "");
            me.add("video", video);
        } else {
            if (!me.has("image")) me.add("image", new JsonArray());
            JsonObject photo = new JsonObject();
            photo.addProperty("img", url);
            photo.addProperty("video_id", "");
            me.getAsJsonArray("image").add(photo);
        }
        JsonObject data = new JsonObject();
        JsonArray image = new JsonArray();
        for (JsonElement e : attach(me)) image.add(str(e.getAsJsonObject(), "img"));
        data.add("image", image);
        data.addProperty("video", me.has("video") ? str(me.getAsJsonObject("video"), "video_id") : "");
        return StubServer.ok("上传成功", data);
    }
}
