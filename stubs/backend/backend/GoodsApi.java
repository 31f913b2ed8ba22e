// Part of the backend stand-in (see Backend.java): categories, banners, goods lists and details, default address
// and postage, cart adding, goods likes and comments, reports, user info.
// Tables (data-goods.json): categories, banners, goods (each with PicList, PropList/PropValueList, SKUList),
// addresses, postage, goodscomments, ups (a user's like of a goods or article: UserId, GoodsId),
// cart (rows added here: Id, UserId, GoodsId, GoodsSKUId, Count, CreateDate), reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GoodsApi {
    static final String SHOP = "shop.example/api/";

    static void register(final Backend b) {
        // Sub-categories of a category ("0": the top level), in their order.
        b.route("GET", SHOP + "category", req -> {
            List<JsonObject> rows = b.where("categories", "pId", req.tail.isEmpty() ? "0" : req.tail);
            rows.sort((x, y) -> Integer.compare(x.get("orderid").getAsInt(), y.get("orderid").getAsInt()));
            return Backend.ok(Backend.array(rows));
        });
        // Banners of a channel and category: banner/{channelId}/{categoryId}.
        b.route("GET", SHOP + "banner", req -> {
            String[] parts = req.tail.split("/");
            JsonArray result = new JsonArray();
            for (JsonObject row : b.where("banners", "ChannelId", parts[0])) {
                if (parts.length > 1 && row.get("CategoryId").getAsString().equals(parts[1])) {
                    result.add(row);
                }
            }
            return Backend.ok(result);
        });
        // Goods lists: of a sub-category (?cid=), the magazines (?magazine=1), or all goods.
        b.route("GET", SHOP + "goods/list", req -> {
            String cid = req.query.get("cid");
            boolean magazines = "1".equals(req.query.get("magazine"));
            JsonArray result = new JsonArray();
            for (JsonElement e : b.table("goods")) {
                JsonObject g = e.getAsJsonObject();
                if ((cid == null || g.get("GoodsCategory").getAsString().equals(cid))
                        && (!magazines || g.get("Magazine").getAsBoolean())) {
                    result.add(summary(g));
                }
            }
            return Backend.ok(result);
        });
        // One goods with its photos, props, SKUs, comments and what the caller did with it.
        b.route("GET", SHOP + "goods/", req -> {
            JsonObject g = b.find("goods", "GoodsId", req.tail);
            if (g == null) {
                return refuse("商品不存在");
            }
            JsonObject user = b.user(req);
            String userId = user == null ? null : user.get("UserId").getAsString();
            JsonObject o = g.deepCopy();
            o.remove("Magazine");
            o.addProperty("ParentCategory", OrdersApi.topCategory(b, g));
            o.addProperty("HasUp", String.valueOf(userId != null && liked(b, userId, req.tail) != null));
            o.addProperty("HasBuy", String.valueOf(userId != null && bought(b, userId, req.tail)));
            JsonArray comments = comments(b, req.tail);
            boolean commented = false;
            for (JsonElement c : comments) {
                commented |= c.getAsJsonObject().get("UserId").getAsString().equals(userId);
            }
            o.addProperty("HasComment", String.valueOf(commented));
            o.add("CommentList", comments);
            return Backend.ok(o);
        });
        // The caller's addresses.
        b.route("GET", SHOP + "address/list", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            return Backend.ok(Backend.array(b.where("addresses", "UserId", user.get("UserId").getAsString())));
        });
        // Postage by area and express type.
        b.route("GET", SHOP + "postage/list", req -> Backend.ok(b.table("postage")));
        // Adds a goods (and its SKU) with a count to the caller's cart; the same SKU again adds to its count.
        b.route("POST", SHOP + "cart/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return refuse("请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("orderGoods");
            String goodsId = in.get("GoodsId").getAsString();
            JsonObject g = b.find("goods", "GoodsId", goodsId);
            if (g == null) {
                return refuse("商品不存在");
            }
            int count;
            try {
                count = Integer.parseInt(in.get("Count").getAsString());
            } catch (NumberFormatException e) {
                return refuse("数量不正确");
            }
            if (count < 1) {
                return refuse("数量不正确");
            }
            String skuId = in.has("GoodsSKUId") ? in.get("GoodsSKUId").getAsString() : "";
            int stock = g.get("TotalCount").getAsInt();
            if (g.getAsJsonArray("SKUList").size() > 0) {
                JsonObject sku = null;
                for (JsonElement s : g.getAsJsonArray("SKUList")) {
                    if (s.getAsJsonObject().get("Id").getAsString().equals(skuId)) {
                        sku = s.getAsJsonObject();
                    }
                }
                if (sku == null) {
                    return refuse("请选择商品类型");
                }
                stock = sku.get("Count").getAsInt();
            }
            String userId = user.get("UserId").getAsString();
            JsonObject line = null;
            for (JsonObject row : b.where("cart", "UserId", userId)) {
                if (row.get("GoodsId").getAsString().equals(goodsId) && row.get("GoodsSKUId").getAsString().equals(skuId)) {
                    line = row;
                }
            }
            int already = line == null ? 0 : line.get("Count").getAsInt();
            if (already + count > stock) {
                return refuse("库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("Id", b.nextId("cart"));
                line.addProperty("UserId", userId);
                line.addProperty("GoodsId", goodsId);
                line.addProperty("GoodsSKUId", skuId);
                line.addProperty("CreateDate", Backend.now());
                b.table("cart").add(line);
            }
            line.addProperty("Count", String.valueOf(already + count));
            return Backend.ok(line);
        });
        // Likes: {"action":{"GoodsId":id}} adds the caller's like, {"goodsId":id} takes it back.
        b.route("POST", SHOP + "up/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            String id = req.json().getAsJsonObject("action").get("GoodsId").getAsString();
            String userId = user.get("UserId").getAsString();
            if (liked(b, userId, id) != null) {
                return Backend.fail("已经赞过了");
            }
            JsonObject up = new JsonObject();
            up.addProperty("Id", b.nextId("ups"));
            up.addProperty("UserId", userId);
            up.addProperty("GoodsId", id);
            b.table("ups").add(up);
            countUp(b, id, 1);
            return Backend.ok(up);
        });
        b.route("POST", SHOP + "up/remove", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            String id = req.json().get("goodsId").getAsString();
            JsonObject up = liked(b, user.get("UserId").getAsString(), id);
            if (up == null) {
                return Backend.fail("还没有赞过");
            }
            b.table("ups").remove(up);
            countUp(b, id, -1);
            return Backend.ok(up);
        });
        // A comment on a goods: {"comment":{"GoodsId":id,"Content":text}}.
        b.route("POST", SHOP + "goodscomment/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("comment");
            String goodsId = in.get("GoodsId").getAsString();
            if (b.find("goods", "GoodsId", goodsId) == null) {
                return Backend.fail("商品不存在");
            }
            long id = b.nextId("goodscomments");
            JsonObject c = new JsonObject();
            c.addProperty("Id", id);
            c.addProperty("CommentId", String.valueOf(id));
            c.addProperty("GoodsId", goodsId);
            c.addProperty("UserId", user.get("UserId").getAsString());
            c.addProperty("Content", in.get("Content").getAsString());
            for (String key : new String[]{"CommentIco", "CommentIcoWidth", "CommentIcoHeight"}) {
                c.addProperty(key, in.has(key) ? in.get(key).getAsString() : key.equals("CommentIco") ? "null" : "0");
            }
            c.addProperty("ParentId", "0");
            c.addProperty("CreateDate", Backend.now());
            b.table("goodscomments").add(c);
            return Backend.ok(c);
        });
        // A report: {"report":{"ModType","RefId","ActType","ActName"}}, stored with its sender.
        b.route("POST", SHOP + "report/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonObject r = req.json().getAsJsonObject("report").deepCopy();
            if (!r.has("RefId") || !r.has("ActType")) {
                return Backend.fail("举报内容不完整");
            }
            r.addProperty("Id", b.nextId("reports"));
            r.addProperty("UserId", user.get("UserId").getAsString());
            r.addProperty("CreateDate", Backend.now());
            b.table("reports").add(r);
            return Backend.ok(r);
        });
        // A user's public info: user/info/{userId}.
        b.route("GET", SHOP + "user/info", req -> {
            JsonObject user = b.find("users", "UserId", req.tail);
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            o.add("UserId", user.get("UserId"));
            o.add("NickName", user.get("NickName"));
            o.add("Avatar", user.get("Avatar"));
            o.addProperty("CommentCount", b.where("goodscomments", "UserId", req.tail).size());
            return Backend.ok(o);
        });
    }

    /** A refusal whose envelope also carries an empty result, as the callers of the cart, the goods and the shop articles read all four keys. */
    static Backend.Res refuse(String message) {
        JsonObject o = com.google.gson.JsonParser.parseString(new String(Backend.fail(message).bytes,
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        o.addProperty("result", "");
        return new Backend.Res(200, o.toString());
    }

    /** A goods as the lists show it. */
    static JsonObject summary(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"GoodsId", "GoodsName", "GoodsCategory", "Price", "RecType", "UpCount", "State",
                "Ico", "Ico2", "IcoWidth", "IcoHeight", "PublishDate"}) {
            o.add(key, g.get(key));
        }
        return o;
    }

    /** The goods' comments, newest first, with their writers' names and avatars. */
    static JsonArray comments(Backend b, String goodsId) {
        List<JsonObject> rows = new ArrayList<>(b.where("goodscomments", "GoodsId", goodsId));
        JsonObject g = b.find("goods", "GoodsId", goodsId);
        JsonArray result = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject c = rows.get(i).deepCopy();
            c.remove("Id");
            JsonObject writer = b.find("users", "UserId", c.get("UserId").getAsString());
            c.addProperty("GoodsName", g.get("GoodsName").getAsString());
            c.add("UserNickName", writer.get("NickName"));
            c.add("UserAvatar", writer.get("Avatar"));
            result.add(c);
        }
        return result;
    }

    static JsonObject liked(Backend b, String userId, String id) {
        for (JsonObject up : b.where("ups", "UserId", userId)) {
            if (up.get("GoodsId").getAsString().equals(id)) {
                return up;
            }
        }
        return null;
    }

    private static void countUp(Backend b, String id, int delta) {
        JsonObject g = b.find("goods", "GoodsId", id);
        if (g != null) {
            g.addProperty("UpCount", String.valueOf(Math.max(0, g.get("UpCount").getAsInt() + delta)));
        }
    }

    private static boolean bought(Backend b, String userId, String goodsId) {
        for (JsonObject line : b.where("ordergoods", "GoodsId", goodsId)) {
            JsonObject order = b.find("orders", "OrderId", line.get("OrderId").getAsString());
            if (order != null && order.get("UserId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
