// Part of the backend stand-in (see Backend.java): cart, orders, payment, logistics, addresses, liked goods.
// Tables: cart (rows as GoodsApi adds them: Id, UserId, GoodsId, GoodsSKUId, Count, CreateDate), orders (Id, OrderId, OrderSN,
// UserId, NickName, OrderTitle, UserAddressId, address, GoodsPrice, PostPrice, TotalPrice, CreateDate, PayDate, State,
// PostSN, Deleted, RefundReason), ordergoods (Id, OrderGoodsId, OrderId, UserId, GoodsId, GoodsSKUId, Count,
// Price, CreateDate, HasComment), logistics (Id, Waybill_No, ProcessInfo, Upload_Time), customerservice.
// Order states: 0 closed, 1 unpaid, 2 paid and waiting to ship, 3 shipped, 4 done, 5 refund asked after paying.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrdersApi {
    static final String SHOP = "shop.example/api/";

    static void register(final Backend b) {
        // ---- cart ----
        b.route("GET", SHOP + "cart/list", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonArray result = new JsonArray();
            for (JsonObject row : b.where("cart", "UserId", id(user))) {
                JsonObject line = line(b, row);
                line.addProperty("OrderGoodsId", row.get("Id").getAsString());
                line.addProperty("OrderId", "0");
                result.add(line);
            }
            return Backend.ok(result);
        });
        b.route("POST", SHOP + "cart/update", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("orderGoods");
            JsonObject row = own(b, "cart", "Id", text(in, "OrderGoodsId"), user);
            if (row == null) {
                return refuse("购物车中没有该商品");
            }
            int count = number(text(in, "Count"));
            if (count < 1) {
                return refuse("数量不正确");
            }
            row.addProperty("Count", String.valueOf(count));
            return Backend.ok(row);
        });
        b.route("POST", SHOP + "cart/delete", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "cart", "Id", text(req.json(), "id"), user);
            if (row == null) {
                return refuse("购物车中没有该商品");
            }
            b.table("cart").remove(row);
            return Backend.ok(row);
        });

        // ---- orders ----
        b.route("POST", SHOP + "order/submit", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject in = req.json();
            JsonArray goodsList = in.has("goodsList") ? in.getAsJsonArray("goodsList") : new JsonArray();
            if (goodsList.size() == 0) {
                return refuse("请选择要结算的商品");
            }
            JsonObject order = in.has("order") ? in.getAsJsonObject("order") : new JsonObject();
            JsonObject address = own(b, "addresses", "Id", text(order, "UserAddressId"), user);
            if (address == null) {
                return refuse("请填写收货地址");
            }
            BigDecimal goodsPrice = BigDecimal.ZERO;
            Map<String, Double> weights = new LinkedHashMap<>();
            JsonArray lines = new JsonArray();
            String title = null;
            for (JsonElement e : goodsList) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = b.find("goods", "GoodsId", text(item, "GoodsId"));
                if (g == null) {
                    return refuse("商品不存在");
                }
                String skuId = text(item, "GoodsSKUId");
                JsonObject sku = sku(g, skuId);
                if (g.getAsJsonArray("SKUList").size() > 0 && sku == null) {
                    return refuse("请选择商品类型");
                }
                int count = number(text(item, "Count"));
                if (count < 1) {
                    return refuse("数量不正确");
                }
                if ("2".equals(topCategory(b, g)) && text(address, "IDCard").trim().isEmpty()) {
                    return refuse("所购商品需要身份证信息，请在收货地址中填写身份证号");
                }
                String price = sku == null ? text(g, "Price") : text(sku, "Price");
                goodsPrice = goodsPrice.add(new BigDecimal(price).multiply(new BigDecimal(count)));
                String rule = text(g, "PostRule");
                if (!"0".equals(rule)) {
                    weights.merge(rule, count * Double.parseDouble(text(g, "Weight")), Double::sum);
                }
                JsonObject line = new JsonObject();
                line.addProperty("GoodsId", text(g, "GoodsId"));
                line.addProperty("GoodsSKUId", sku == null ? "0" : text(sku, "Id"));
                line.addProperty("Count", String.valueOf(count));
                line.addProperty("Price", price);
                lines.add(line);
                title = title == null ? text(g, "GoodsName") : title;
            }
            BigDecimal postPrice = BigDecimal.ZERO;
            for (Map.Entry<String, Double> w : weights.entrySet()) {
                JsonObject rate = null;
                for (JsonObject p : b.where("postage", "AreaId", text(address, "AreaId"))) {
                    if (text(p, "ExpressType").equals(w.getKey())) {
                        rate = p;
                    }
                }
                if (rate == null) {
                    return refuse("该地区暂不支持配送");
                }
                double fee = Double.parseDouble(text(rate, "BasePrice"))
                        + Math.max(0, w.getValue() - 1) * Double.parseDouble(text(rate, "Rate"));
                postPrice = postPrice.add(BigDecimal.valueOf(fee));
            }
            long id = b.nextId("orders");
            JsonObject row = new JsonObject();
            row.addProperty("Id", id);
            row.addProperty("OrderId", String.valueOf(id));
            row.addProperty("OrderSN", "SN" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%08d", id));
            row.addProperty("UserId", id(user));
            row.add("NickName", user.get("NickName"));
            row.addProperty("OrderTitle", lines.size() > 1 ? title + "等" + lines.size() + "件商品" : title);
            row.addProperty("UserAddressId", text(address, "Id"));
            row.add("address", address.deepCopy());
            row.addProperty("GoodsPrice", money(goodsPrice));
            row.addProperty("PostPrice", money(postPrice));
            row.addProperty("TotalPrice", money(goodsPrice.add(postPrice)));
            row.addProperty("CreateDate", Backend.now());
            row.addProperty("PayDate", "");
            row.addProperty("State", "1");
            row.addProperty("PostSN", "");
            b.table("orders").add(row);
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                long lineId = b.nextId("ordergoods");
                line.addProperty("Id", lineId);
                line.addProperty("OrderGoodsId", String.valueOf(lineId));
                line.addProperty("OrderId", String.valueOf(id));
                line.addProperty("UserId", id(user));
                line.addProperty("CreateDate", Backend.now());
                line.addProperty("HasComment", "false");
                b.table("ordergoods").add(line);
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"OrderId", "OrderSN", "TotalPrice", "OrderTitle"}) {
                result.add(key, row.get(key));
            }
            return Backend.ok(result);
        });
        // The caller's orders, newest first, each with its goods; ?state= keeps those in that state.
        b.route("GET", SHOP + "order/list", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            String state = req.query.get("state");
            List<JsonObject> rows = b.where("orders", "UserId", id(user));
            JsonArray result = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i);
                if (!row.has("Deleted") && (state == null || state.isEmpty() || state.equals(text(row, "State")))) {
                    result.add(order(b, row));
                }
            }
            return Backend.ok(result);
        });
        b.route("GET", SHOP + "order/detail", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "orders", "OrderId", req.tail, user);
            if (row == null || row.has("Deleted")) {
                return refuse("订单不存在");
            }
            return Backend.ok(order(b, row));
        });
        change(b, "order/cancel", "1", "0", "只有待付款的订单可以取消");
        change(b, "order/receipt", "3", "4", "只有已发货的订单可以确认收货");
        change(b, "order/refund", "2", "5", "只有待发货的订单可以申请退款");
        b.route("POST", SHOP + "order/delete", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "orders", "OrderId", text(req.json(), "orderId"), user);
            if (row == null || row.has("Deleted")) {
                return refuse("订单不存在");
            }
            if (!"0".equals(text(row, "State")) && !"4".equals(text(row, "State"))) {
                return refuse("只有已完成或已关闭的订单可以删除");
            }
            row.addProperty("Deleted", "1");
            return Backend.ok(order(b, row));
        });
        b.route("GET", SHOP + "customerservice", req -> Backend.ok(b.table("customerservice")));
        // The tracking steps of an order's waybill, oldest first.
        b.route("GET", SHOP + "logistics", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "orders", "OrderId", req.tail, user);
            if (row == null || text(row, "PostSN").isEmpty()) {
                return refuse("暂无物流信息");
            }
            List<JsonObject> steps = b.where("logistics", "Waybill_No", text(row, "PostSN"));
            if (steps.isEmpty()) {
                return refuse("暂无物流信息");
            }
            return Backend.ok(Backend.array(steps));
        });

        // ---- addresses ----
        b.route("POST", SHOP + "address/default", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "addresses", "Id", text(req.json(), "id"), user);
            if (row == null) {
                return refuse("地址不存在");
            }
            for (JsonObject a : b.where("addresses", "UserId", id(user))) {
                a.addProperty("IsDefault", a == row ? "1" : "0");
            }
            return Backend.ok(row);
        });
        b.route("POST", SHOP + "address/delete", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = own(b, "addresses", "Id", text(req.json(), "id"), user);
            if (row == null) {
                return refuse("地址不存在");
            }
            b.table("addresses").remove(row);
            return Backend.ok(row);
        });
        b.route("POST", SHOP + "address/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", b.nextId("addresses"));
            row.addProperty("UserId", id(user));
            row.addProperty("CreateDate", Backend.now());
            String refusal = fill(b, row, req.json().getAsJsonObject("address"));
            if (refusal != null) {
                return refuse(refusal);
            }
            if (b.where("addresses", "UserId", id(user)).isEmpty()) {
                row.addProperty("IsDefault", "1");
            }
            makeDefault(b, row, user);
            b.table("addresses").add(row);
            return Backend.ok(row);
        });
        b.route("POST", SHOP + "address/edit", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("address");
            JsonObject row = own(b, "addresses", "Id", text(in, "Id"), user);
            if (row == null) {
                return refuse("地址不存在");
            }
            JsonObject changed = row.deepCopy();
            String refusal = fill(b, changed, in);
            if (refusal != null) {
                return refuse(refusal);
            }
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
            makeDefault(b, row, user);
            return Backend.ok(row);
        });

        // ---- liked goods ----
        b.route("GET", SHOP + "goods/liked", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonArray result = new JsonArray();
            for (JsonObject up : b.where("ups", "UserId", id(user))) {
                JsonObject g = b.find("goods", "GoodsId", text(up, "GoodsId"));
                if (g != null) {
                    result.add(GoodsApi.summary(g));
                }
            }
            return Backend.ok(result);
        });
    }

    /** A POST {"orderId": id} that moves the caller's order from one state to another. */
    private static void change(Backend b, String path, String from, String to, String refusal) {
        b.route("POST", SHOP + path, req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject in = req.json();
            JsonObject row = own(b, "orders", "OrderId", text(in, "orderId"), user);
            if (row == null || row.has("Deleted")) {
                return refuse("订单不存在");
            }
            if (!from.equals(text(row, "State"))) {
                return refuse(refusal);
            }
            row.addProperty("State", to);
            if (in.has("reason")) {
                row.addProperty("RefundReason", text(in, "reason"));
            }
            return Backend.ok(order(b, row));
        });
    }

    /** Copies an address form into row; the refusal's text when a field is missing or the area unknown. */
    private static String fill(Backend b, JsonObject row, JsonObject in) {
        for (String key : new String[]{"RealName", "Tel", "AreaId", "Address"}) {
            if (text(in, key).trim().isEmpty()) {
                return "请填写完整的收货信息";
            }
        }
        if (!text(in, "Tel").matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        JsonObject area = b.find("postage", "AreaId", text(in, "AreaId"));
        if (area == null) {
            return "请选择所在地区";
        }
        for (String key : new String[]{"RealName", "Tel", "AreaId", "Address", "Postal", "IDCard"}) {
            if (in.has(key) || !row.has(key)) {
                row.addProperty(key, text(in, key).trim());
            }
        }
        row.addProperty("Area", in.has("Area") && !text(in, "Area").isEmpty() ? text(in, "Area") : text(area, "AreaName"));
        row.addProperty("IsDefault", "1".equals(text(in, "IsDefault")) ? "1" : text(row, "IsDefault").isEmpty() ? "0"
                : text(row, "IsDefault"));
        return null;
    }

    /** When row is the default, the caller's other addresses are not. */
    private static void makeDefault(Backend b, JsonObject row, JsonObject user) {
        if ("1".equals(text(row, "IsDefault"))) {
            for (JsonObject a : b.where("addresses", "UserId", id(user))) {
                if (a != row) {
                    a.addProperty("IsDefault", "0");
                }
            }
        }
    }

    /** A cart or order line as the app reads it: the goods' name, image, price, props and the chosen values. */
    static JsonObject line(Backend b, JsonObject row) {
        JsonObject g = b.find("goods", "GoodsId", text(row, "GoodsId"));
        JsonObject sku = sku(g, text(row, "GoodsSKUId"));
        JsonObject o = new JsonObject();
        o.addProperty("Count", text(row, "Count"));
        o.addProperty("CreateDate", text(row, "CreateDate"));
        o.addProperty("GoodsId", text(g, "GoodsId"));
        o.addProperty("GoodsName", text(g, "GoodsName"));
        o.addProperty("GoodsSKUId", sku == null ? "0" : text(sku, "Id"));
        o.addProperty("HasComment", row.has("HasComment") ? text(row, "HasComment") : "false");
        o.addProperty("Ico", text(g, "Ico"));
        o.addProperty("OriginalPrice", text(g, "OriginalPrice"));
        o.addProperty("PostRule", text(g, "PostRule"));
        o.addProperty("Price", row.has("Price") ? text(row, "Price") : sku == null ? text(g, "Price") : text(sku, "Price"));
        o.addProperty("UserId", text(row, "UserId"));
        o.addProperty("Weight", text(g, "Weight"));
        o.addProperty("GoodsCategory", topCategory(b, g));
        JsonArray props = new JsonArray();
        JsonArray values = new JsonArray();
        String chosen = sku == null ? "" : "," + text(sku, "PropIds") + ",";
        for (JsonElement e : g.getAsJsonArray("PropList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray pv = p.getAsJsonArray("PropValueList");
            p.remove("PropValueList");
            p.addProperty("CreateDate", text(g, "CreateDate"));
            props.add(p);
            for (JsonElement v : pv) {
                if (chosen.contains("," + text(p, "Id") + ":" + text(v.getAsJsonObject(), "Id") + ",")) {
                    values.add(v);
                }
            }
        }
        o.add("PropList", props);
        o.add("PropValueList", values);
        o.add("SKUList", g.getAsJsonArray("SKUList"));
        return o;
    }

    /** An order as the app reads it: its row without the backend's own marks, with its goods. */
    static JsonObject order(Backend b, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.remove("Deleted");
        o.remove("RefundReason");
        JsonArray goods = new JsonArray();
        for (JsonObject g : b.where("ordergoods", "OrderId", text(row, "OrderId"))) {
            JsonObject line = line(b, g);
            line.addProperty("OrderGoodsId", text(g, "OrderGoodsId"));
            line.addProperty("OrderId", text(g, "OrderId"));
            goods.add(line);
        }
        o.add("goodsList", goods);
        return o;
    }

    /** The SKU of g with that Id, or null. */
    static JsonObject sku(JsonObject g, String id) {
        for (JsonElement s : g.getAsJsonArray("SKUList")) {
            if (text(s.getAsJsonObject(), "Id").equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The top category of the goods' category (its pavilion). */
    static String topCategory(Backend b, JsonObject g) {
        String id = text(g, "GoodsCategory");
        JsonObject c = b.find("categories", "id", id);
        while (c != null && !"0".equals(text(c, "pId"))) {
            id = text(c, "pId");
            c = b.find("categories", "id", id);
        }
        return id;
    }

    /** The row of table whose field is value and which belongs to user, or null. */
    static JsonObject own(Backend b, String table, String field, String value, JsonObject user) {
        JsonObject row = b.find(table, field, value);
        return row != null && text(row, "UserId").equals(id(user)) ? row : null;
    }

    /** A refusal in the shop envelope; the callers here read "result" before looking at isSuc. */
    static Backend.Res refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("isSuc", "false");
        o.addProperty("message", message);
        o.add("result", com.google.gson.JsonNull.INSTANCE);
        return new Backend.Res(200, o.toString());
    }

    static String id(JsonObject user) {
        return user.get("UserId").getAsString();
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
