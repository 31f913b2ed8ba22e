// Part of the backend stand-in (see Backend.java): articles, their goods, likes and comments, star photos.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ArticlesApi {
    /** The keys of a goods row in an article's GoodsList. */
    private static final String[] GOODS_KEYS = {"HasUp", "Content", "CreateDate", "GoodsCategory", "GoodsId",
            "GoodsName", "HasBuy", "HasComment", "Ico", "OriginalPrice", "PostRule", "Price", "PublishDate",
            "RecType", "SaleCount", "State", "TotalCount", "UpCount", "Title"};

    static void register(final Backend b) {
        // Shop API: one shop article with its goods and hot comments.
        b.route("GET", "shop.example/api/article/goods/", req -> {
            JsonObject article = b.find("articles", "ArticleId", req.tail);
            if (article == null) {
                return GoodsApi.refuse("文章不存在");
            }
            return Backend.ok(shopArticle(b, article, b.user(req)));
        });
        b.route("GET", "shop.example/api/article/up/", req -> like(b, req, true));
        b.route("GET", "shop.example/api/article/down/", req -> like(b, req, false));
        // The caller's collection: the articles liked with btn_collection, last liked first; Type is the ModelType.
        b.route("GET", "shop.example/api/article/collection", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            List<JsonObject> ups = b.where("articleups", "UserId", user.get("UserId").getAsString());
            JsonArray list = new JsonArray();
            for (int i = ups.size() - 1; i >= 0; i--) {
                JsonObject a = article(b, b.find("articles", "ArticleId", ups.get(i).get("ArticleId").getAsString()));
                a.add("Type", a.get("ModelType"));
                list.add(a);
            }
            return Backend.ok(list);
        });
        b.route("POST", "shop.example/api/article/comment/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("articleComment");
            JsonObject article = in == null ? null : b.find("articles", "ArticleId", in.get("ArticleId").getAsString());
            if (article == null) {
                return Backend.fail("文章不存在");
            }
            String content = in.has("Content") ? in.get("Content").getAsString().trim() : "";
            if (content.isEmpty()) {
                return Backend.fail("评论内容不能为空");
            }
            long id = b.nextId("articlecomments");
            JsonObject c = new JsonObject();
            c.addProperty("Id", id);
            c.addProperty("CommentId", id);
            c.add("ArticleId", article.get("ArticleId"));
            c.addProperty("ParentId", in.has("ParentId") ? in.get("ParentId").getAsLong() : 0);
            c.addProperty("AtUserId", 0);
            c.addProperty("ChildCount", 0);
            for (String key : new String[]{"CommentIco", "CommentIcoWidth", "CommentIcoHeight"}) {
                c.addProperty(key, in.has(key) ? in.get(key).getAsString() : key.equals("CommentIco") ? "null" : "0");
            }
            c.addProperty("CommentType", in.has("CommentType") ? in.get("CommentType").getAsLong() : 0);
            c.addProperty("CommentUpCount", 0);
            c.addProperty("Content", content);
            c.addProperty("CreateDate", Backend.now());
            c.addProperty("State", 1);
            c.add("UserId", user.get("UserId"));
            c.add("UserNickName", user.get("NickName"));
            c.add("UserAvatar", user.get("Avatar"));
            b.table("articlecomments").add(c);
            return Backend.ok(comment(b, c, user));
        });
        b.route("POST", "shop.example/api/comment/like", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonObject action = req.json().getAsJsonObject("action");
            JsonObject c = b.find("articlecomments", "CommentId", action.get("CommentId").getAsString());
            if (c == null) {
                return Backend.fail("评论不存在");
            }
            // ActUserId names who likes: only the caller may.
            if (!user.get("UserId").getAsString().equals(action.get("ActUserId").getAsString())) {
                return Backend.fail("只能以自己的身份点赞");
            }
            if (likedComment(b, c, user)) {
                return Backend.fail("已经点过赞了");
            }
            JsonObject up = new JsonObject();
            up.addProperty("Id", b.nextId("commentups"));
            up.add("CommentId", c.get("CommentId"));
            up.add("UserId", user.get("UserId"));
            b.table("commentups").add(up);
            c.addProperty("CommentUpCount", c.get("CommentUpCount").getAsLong() + 1);
            return Backend.ok(comment(b, c, user));
        });

        // Article API (bare replies): the list by channel, one article, all its comments.
        b.route("GET", "api.example/api/article/list", req -> {
            String channel = req.query.get("ChannelId");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (channel == null || a.get("ChannelId").getAsString().equals(channel)) {
                    list.add(article(b, a));
                }
            }
            return Backend.bare(list);
        });
        b.route("GET", "api.example/api/article/detail/", req -> {
            JsonObject a = b.find("articles", "ArticleId", req.tail);
            return a == null ? Backend.error(404, "文章不存在") : Backend.bare(article(b, a));
        });
        b.route("GET", "api.example/api/article/comments/", req -> {
            if (b.find("articles", "ArticleId", req.tail) == null) {
                return Backend.error(404, "文章不存在");
            }
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.where("articlecomments", "ArticleId", req.tail);
            rows.sort(Comparator.comparing((JsonObject c) -> c.get("CommentId").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : rows) {
                list.add(comment(b, c, user));
            }
            return Backend.bare(list);
        });

        // The star photos: channel/pageIndex/pageSize (a last segment is not read), the channel's articles that
        // have pictures.
        b.route("GET", "m.starhost.example/api/article/starchaserlist/", req -> {
            String[] parts = req.tail.split("/");
            int page = Integer.parseInt(parts[1]);
            int size = Integer.parseInt(parts[2]);
            JsonObject user = b.user(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : b.where("articles", "ChannelId", parts[0])) {
                if (a.has("ArticlePictures") && a.get("ArticlePictures").isJsonArray()
                        && a.getAsJsonArray("ArticlePictures").size() > 0) {
                    rows.add(a);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
                JsonObject a = rows.get(i);
                JsonObject p = new JsonObject();
                p.add("ArticleId", a.get("ArticleId"));
                p.add("ArticlePictures", a.get("ArticlePictures"));
                p.addProperty("HasUp", likedArticle(b, a, user));
                p.add("ViewCount", a.get("ViewCount"));
                p.addProperty("CommentCount", b.where("articlecomments", "ArticleId", a.get("ArticleId").getAsString()).size());
                p.add("PublishDate", a.get("PublishDate"));
                p.add("Ico", a.get("Ico"));
                p.add("UpCount", a.get("UpCount"));
                list.add(p);
            }
            return Backend.bare(list);
        });
    }

    /** Likes (up) or unlikes the article of the path "id/1" for the caller. */
    private static Backend.Res like(Backend b, Backend.Req req, boolean up) {
        JsonObject user = b.user(req);
        if (user == null) {
            return Backend.fail("请先登录");
        }
        JsonObject a = b.find("articles", "ArticleId", req.tail.split("/")[0]);
        if (a == null) {
            return Backend.fail("文章不存在");
        }
        boolean liked = likedArticle(b, a, user);
        if (up == liked) {
            return Backend.fail(up ? "已经点过赞了" : "还没有点过赞");
        }
        JsonArray ups = b.table("articleups");
        if (up) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", b.nextId("articleups"));
            row.add("ArticleId", a.get("ArticleId"));
            row.add("UserId", user.get("UserId"));
            ups.add(row);
        } else {
            for (int i = ups.size() - 1; i >= 0; i--) {
                JsonObject row = ups.get(i).getAsJsonObject();
                if (row.get("ArticleId").getAsString().equals(a.get("ArticleId").getAsString())
                        && row.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
                    ups.remove(i);
                }
            }
        }
        a.addProperty("UpCount", a.get("UpCount").getAsLong() + (up ? 1 : -1));
        JsonObject result = new JsonObject();
        result.add("UpCount", a.get("UpCount"));
        return Backend.ok(result);
    }

    private static boolean likedArticle(Backend b, JsonObject a, JsonObject user) {
        if (user == null) {
            return false;
        }
        for (JsonObject row : b.where("articleups", "ArticleId", a.get("ArticleId").getAsString())) {
            if (row.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean likedComment(Backend b, JsonObject c, JsonObject user) {
        if (user == null) {
            return false;
        }
        for (JsonObject row : b.where("commentups", "CommentId", c.get("CommentId").getAsString())) {
            if (row.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** An article as the article API gives it: the row without its goods ids, with its comment count. */
    private static JsonObject article(Backend b, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("GoodsIds");
        o.addProperty("CommentCount", b.where("articlecomments", "ArticleId", a.get("ArticleId").getAsString()).size());
        return o;
    }

    /** A shop article: its fields as text, its goods, its hot comments (most liked first, then newest; five). */
    private static JsonObject shopArticle(Backend b, JsonObject a, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"ArticleId", "Title", "Content", "Ico", "UpCount", "PublishDate", "VoteId"}) {
            o.addProperty(key, text(a, key, ""));
        }
        o.addProperty("HasUp", String.valueOf(likedArticle(b, a, user)));
        JsonArray goods = new JsonArray();
        JsonArray goodsIds = a.has("GoodsIds") ? a.getAsJsonArray("GoodsIds") : new JsonArray();
        for (JsonElement id : goodsIds) {
            JsonObject g = b.find("goods", "GoodsId", id.getAsString());
            if (g == null) {
                g = b.find("goods", "Id", id.getAsString());
            }
            if (g != null) {
                JsonObject row = new JsonObject();
                for (String key : GOODS_KEYS) {
                    row.addProperty(key, text(g, key, ""));
                }
                row.addProperty("GoodsId", id.getAsString());
                goods.add(row);
            }
        }
        o.add("GoodsList", goods);
        List<JsonObject> rows = b.where("articlecomments", "ArticleId", a.get("ArticleId").getAsString());
        rows.sort(Comparator.comparing((JsonObject c) -> c.get("CommentUpCount").getAsLong())
                .thenComparing(c -> c.get("CommentId").getAsLong()).reversed());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < rows.size() && i < 5; i++) {
            hot.add(comment(b, rows.get(i), user));
        }
        o.add("HotComments", hot);
        return o;
    }

    /** A comment with every field as text, and whether the caller liked it. */
    private static JsonObject comment(Backend b, JsonObject c, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"ArticleId", "AtUserId", "ChildCount", "CommentIco", "CommentId", "CommentType",
                "CommentUpCount", "Content", "CreateDate", "State", "UserAvatar", "UserId", "UserNickName"}) {
            o.addProperty(key, text(c, key, key.equals("CommentIco") ? "null" : "0"));
        }
        o.addProperty("HasUp", String.valueOf(likedComment(b, c, user)));
        return o;
    }

    /** The field as text, or otherwise when the row has none. */
    private static String text(JsonObject row, String field, String otherwise) {
        return row.has(field) && row.get(field).isJsonPrimitive() ? row.get(field).getAsString() : otherwise;
    }
}
