/*
 * The server stand-in's paths for the user's orders (MyApplyFragment): the dates the user signed up
 * for (type 1, free) and the expert consultations the user paid for (type 2, in 桃花币), newest first.
 * Routes run under the server's lock.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DateRoutes {
    private final StubServer s;

    DateRoutes(StubServer server) {
        s = server;
        s.route("My/getMyOrder", this::myOrder);
    }

    private static JsonObject order(int type, String oid, String title, String name, String money, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("oid", oid);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("name", name);
        o.addProperty("money", money);
        o.addProperty("payment_money", money);
        o.addProperty("create_time", time);
        return o;
    }

    /** A page (page, uid) of the user's orders. */
    private JsonObject myOrder(Request r) {
        String uid = r.get("uid");
        if (s.stored(uid) == null) return StubServer.fail(201, "用户不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.profile.dates()) {
            JsonObject joined = d.getAsJsonObject("join_time");
            if (joined.has(uid)) {
                rows.add(order(1, StubServer.str(d, "r_id"), StubServer.str(d, "title"), "", "0", joined.get(uid).getAsLong()));
            }
        }
        for (JsonObject o : s.expert.orders(uid)) {
            rows.add(order(2, StubServer.str(o, "o_id"), o.get("chat_mode").getAsInt() == 2 ? "语音咨询" : "文字咨询",
                    StubServer.str(s.stored(StubServer.str(o, "e_id")), "nickname"), StubServer.str(o, "money"), o.get("create_time").getAsLong()));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> -o.get("create_time").getAsLong()));
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        MineRoutes.page(rows, MineRoutes.page(r)).forEach(arr::add);
        return StubServer.ok("获取成功", arr);
    }
}
