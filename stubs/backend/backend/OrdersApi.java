// Part of the backend stand-in (see Backend.java): cart, orders, payment, logistics, addresses, liked goods (issue 4).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class OrdersApi {
    static final String SHOP = "shop.example/api/";

    static void register(final Backend b) {
        // The user's orders, newest first, each with its goods.
        b.route("GET", SHOP + "order/list", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonArray result = new JsonArray();
            for (JsonObject order : b.where("orders", "UserId", user.get("UserId").getAsString())) {
                if (!order.has("Deleted")) {
                    result.add(order(b, order));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = result.size() - 1; i >= 0; i--) {
                newestFirst.add(result.get(i));
            }
            return Backend.ok(newestFirst);
        });
    }

    /** An order as the app reads it: its row without the backend's own marks, with its goods. */
    static JsonObject order(Backend b, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("Reminded");
        o.remove("Deleted");
        JsonArray goods = new JsonArray();
        for (JsonObject g : b.where("ordergoods", "OrderId", row.get("OrderId").getAsString())) {
            goods.add(g.deepCopy());
        }
        o.add("goodsList", goods);
        return o;
    }
}
