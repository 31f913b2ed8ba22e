// Part of the backend stand-in (see Backend.java): tags and article search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SearchApi {
    static void register(final Backend b) {
        // The recommended search tags; the app asks both the article API's host and the mobile site's.
        for (String host : new String[]{"api.example", "m.app.example"}) {
            b.route("GET", host + "/api/article/tags", req -> Backend.ok(b.table("tags")));
        }
        // Article search: {"q", "maxDate"} gives a bare array of the articles whose title or text holds q
        // (all of them without q), their Content as plain text (its HTML tags taken out).
        b.route("POST", "api.example/api/article/search", req -> {
            JsonObject in;
            try {
                in = req.json();
            } catch (RuntimeException e) {
                return Backend.error(400, "参数错误");
            }
            String q = in.has("q") && !in.get("q").isJsonNull() ? in.get("q").getAsString().trim().toLowerCase() : "";
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table("articles")) {
                JsonObject row = e.getAsJsonObject();
                String text = (text(row, "Title") + "\n" + text(row, "Content")).toLowerCase();
                if (text.contains(q)) {
                    JsonObject item = row.deepCopy();
                    item.addProperty("Content", text(row, "Content").replaceAll("<[^>]*>", ""));
                    if (!item.has("ArticleId") && item.has("Id")) {
                        item.add("ArticleId", item.get("Id"));
                    }
                    found.add(item);
                }
            }
            return Backend.bare(found);
        });
        // Goods search of the shop: {"q"} gives the goods whose name holds q.
        b.route("POST", "shop.example/api/goods/search", req -> {
            String q = req.json().get("q").getAsString().trim().toLowerCase();
            if (q.isEmpty()) {
                return Backend.fail("请输入关键字");
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table("goods")) {
                if (text(e.getAsJsonObject(), "GoodsName").toLowerCase().contains(q)) {
                    found.add(e);
                }
            }
            return Backend.ok(found);
        });
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
