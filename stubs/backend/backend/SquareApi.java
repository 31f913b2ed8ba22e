// Part of the backend stand-in (see Backend.java): the found feed, comments with photos, uploads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SquareApi {
    static void register(final Backend b) {
        // The upload token: a fresh one for the caller, remembered in "uptokens"; the upload host
        // accepts only a token handed out here.
        b.route("GET", "api.example/api/qiniu/token/", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.error(401, "请先登录");
            }
            JsonObject row = new JsonObject();
            row.addProperty("Token", "up-" + UUID.randomUUID());
            row.addProperty("UserId", user.get("UserId").getAsLong());
            row.addProperty("Scope", req.tail);
            b.table("uptokens").add(row);
            JsonObject o = new JsonObject();
            o.addProperty("upToken", row.get("Token").getAsString());
            return Backend.bare(o);
        });

        // The upload host: a multipart form with token, key and file. The file is kept under its key
        // in b.files, which the qn.* hosts serve back (CoreApi).
        b.route("POST", "qn.upload.example/", req -> {
            Map<String, byte[]> form = multipart(req);
            if (form == null) {
                return qiniuError(400, "not a multipart form");
            }
            String token = text(form.get("token"));
            // The upload host here accepts a token only if it is a row in "uptokens", and it reads
            // nothing from the token itself. Qiniu instead checks the token's signature and the
            // upload policy encoded in it, so a real Qiniu token would fail here, and an "up-"
            // token from this stub would fail at Qiniu.
            if (token == null || b.find("uptokens", "Token", token) == null) {
                return qiniuError(401, "bad token");
            }
            String key = text(form.get("key"));
            byte[] file = form.get("file");
            // A missing or empty key gives a 400 here. Qiniu's form upload treats key as optional
            // and, without one, names the stored file by its hash.
            if (key == null || key.isEmpty() || file == null) {
                return qiniuError(400, key == null || key.isEmpty() ? "key is missing" : "file is missing");
            }
            b.files.put(key, file);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            // The hash returned here is the plain lowercase hex SHA-1 of the file. Qiniu returns
            // its etag instead, a URL-safe Base64 of a prefix byte followed by SHA-1 digest bytes,
            // so a client comparing hashes gets different values from this stub than from Qiniu.
            o.addProperty("hash", sha1(file));
            return Backend.bare(o);
        });

        // The found feed: the found channel's articles (ChannelId 49 unless typeId says another),
        // newest first, 10 a page; with maxDate (the oldest date the caller shows) the 10 published
        // before it. Each page comes with the ads.
        b.route("GET", "api.example/api/square/found", req -> {
            String channel = req.query.getOrDefault("typeId", "49");
            int page = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageIndex", "1")));
            long maxDate = req.query.containsKey("maxDate") ? millis(req.query.get("maxDate")) : Long.MAX_VALUE;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : b.where("articles", "ChannelId", channel)) {
                if (millis(a.get("PublishDate").getAsString()) < maxDate) {
                    rows.add(a);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject a) -> millis(a.get("PublishDate").getAsString())).reversed());
            int from = req.query.containsKey("maxDate") ? 0 : (page - 1) * 10;
            JsonArray list = new JsonArray();
            for (int i = from; i < rows.size() && i < from + 10; i++) {
                list.add(foundPost(b, rows.get(i)));
            }
            JsonObject o = new JsonObject();
            o.add("articles", list);
            o.add("ads", adsOf(b, page));
            o.addProperty("hasMore", from + 10 < rows.size());
            return Backend.bare(o);
        });
        // An ad's page.
        b.route("GET", "m.app.example/ad/", req -> {
            JsonObject ad = b.find("ads", "Id", req.tail);
            if (ad == null) {
                return Backend.error(404, "no such ad");
            }
            String html = "<html><body><h1>" + ad.get("Title").getAsString() + "</h1><img src=\""
                    + ad.get("Pic").getAsString() + "\"></body></html>";
            return new Backend.Res("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // Following a star: the check answers "true"/"false"; follow records it once.
        b.route("GET", "shop.example/api/star/isfollow/", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            if (b.find("stars", "StarId", req.tail) == null) {
                return Backend.fail("明星不存在");
            }
            return Backend.ok(new com.google.gson.JsonPrimitive(String.valueOf(followOf(b, user, req.tail) != null)));
        });
        b.route("GET", "shop.example/api/star/follow/", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            JsonObject star = b.find("stars", "StarId", req.tail);
            if (star == null) {
                return Backend.fail("明星不存在");
            }
            if (followOf(b, user, req.tail) != null) {
                return Backend.fail("已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("Id", b.nextId("starfollows"));
            f.add("UserId", user.get("UserId"));
            f.add("StarId", star.get("StarId"));
            f.addProperty("FollowDate", Backend.now());
            b.table("starfollows").add(f);
            star.addProperty("FansCount", star.get("FansCount").getAsLong() + 1);
            return Backend.ok(star);
        });

        // A comment on an article through the article API: {"articleComment":{ArticleId, ParentId,
        // Content, CommentType, UserNickName, UserAvatar, CommentIco, CommentIcoWidth, CommentIcoHeight}},
        // kept in "articlecomments" with the caller as writer.
        b.route("POST", "api.example/api/articlecomment/add", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.error(401, "请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("articleComment");
            JsonObject article = in == null || !in.has("ArticleId") ? null
                    : b.find("articles", "ArticleId", in.get("ArticleId").getAsString());
            if (article == null) {
                return Backend.error(404, "文章不存在");
            }
            String content = in.has("Content") ? in.get("Content").getAsString().trim() : "";
            if (content.length() < 5 || content.length() > 140) {
                return Backend.error(400, "评论内容须为5到140个字");
            }
            long id = b.nextId("articlecomments");
            JsonObject c = new JsonObject();
            c.addProperty("Id", id);
            c.addProperty("CommentId", id);
            c.add("ArticleId", article.get("ArticleId"));
            c.addProperty("ParentId", in.has("ParentId") ? in.get("ParentId").getAsLong() : 0);
            c.addProperty("AtUserId", 0);
            c.addProperty("ChildCount", 0);
            c.addProperty("CommentIco", text(in, "CommentIco", "null"));
            c.addProperty("CommentIcoWidth", text(in, "CommentIcoWidth", "0"));
            c.addProperty("CommentIcoHeight", text(in, "CommentIcoHeight", "0"));
            c.addProperty("CommentType", in.has("CommentType") ? in.get("CommentType").getAsLong() : 0);
            c.addProperty("CommentUpCount", 0);
            c.addProperty("Content", content);
            c.addProperty("CreateDate", Backend.now());
            c.addProperty("State", 1);
            c.add("UserId", user.get("UserId"));
            c.add("UserNickName", user.get("NickName"));
            c.add("UserAvatar", user.get("Avatar"));
            b.table("articlecomments").add(c);
            return Backend.bare(c);
        });

        // A chat line of a live article: {"liveChat":{ArticleId, ChatContent, UserId, UserRole,
        // ParentId, UserAvatar, UserNickName}, "liveAnnexList":[...]}, kept in "livechats".
        b.route("POST", "api.example/api/livechat/save", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.error(401, "请先登录");
            }
            JsonObject in = req.json().getAsJsonObject("liveChat");
            JsonObject article = in == null || !in.has("ArticleId") ? null
                    : b.find("articles", "ArticleId", in.get("ArticleId").getAsString());
            if (article == null) {
                return Backend.error(404, "文章不存在");
            }
            String content = in.has("ChatContent") ? in.get("ChatContent").getAsString().trim() : "";
            if (content.isEmpty()) {
                return Backend.error(400, "内容不能为空");
            }
            long parent = in.has("ParentId") ? in.get("ParentId").getAsLong() : 0;
            if (parent != 0 && b.find("livechats", "ChatId", String.valueOf(parent)) == null) {
                return Backend.error(404, "回复的消息不存在");
            }
            long id = b.nextId("livechats");
            JsonObject c = new JsonObject();
            c.addProperty("Id", id);
            c.addProperty("ChatId", id);
            c.add("ArticleId", article.get("ArticleId"));
            c.addProperty("ParentId", parent);
            c.addProperty("ChatContent", content);
            c.add("UserId", user.get("UserId"));
            c.addProperty("UserRole", in.has("UserRole") ? in.get("UserRole").getAsLong() : 0);
            c.add("UserNickName", user.get("NickName"));
            c.add("UserAvatar", user.get("Avatar"));
            c.addProperty("CreateDate", Backend.now());
            JsonElement annexes = req.json().get("liveAnnexList");
            c.add("LiveAnnexList", annexes == null || annexes.isJsonNull() ? new JsonArray() : annexes);
            b.table("livechats").add(c);
            return Backend.bare(c);
        });
    }

    /** A found article as the feed gives it: its star, its picture list and its counts. */
    private static JsonObject foundPost(Backend b, JsonObject a) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"ArticleId", "ModelType", "Title", "Ico", "VideoIco", "UserNickName",
                "UserAvatar", "PublishDate", "ViewCount", "ArticlePictures"}) {
            if (a.has(k)) {
                p.add(k, a.get(k));
            }
        }
        String id = a.get("ArticleId").getAsString();
        p.addProperty("CommentCount", b.where("articlecomments", "ArticleId", id).size());
        p.addProperty("ForwardCount", a.has("ForwardCount") ? a.get("ForwardCount").getAsLong() : 0);
        JsonObject star = a.has("StarId") ? b.find("stars", "StarId", a.get("StarId").getAsString()) : null;
        if (star != null) {
            p.add("StarId", star.get("StarId"));
            p.add("StarName", star.get("StarName"));
        }
        return p;
    }

    /** The ads shown with a page of the feed: one for each of its first rows, in turn. */
    private static JsonArray adsOf(Backend b, int page) {
        JsonArray ads = new JsonArray();
        JsonArray all = b.table("ads");
        for (int i = 0; i < all.size(); i++) {
            JsonObject ad = all.get((i + (page - 1)) % all.size()).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("Pic", ad.get("Pic"));
            o.addProperty("Url", "http://m.app.example/ad/" + ad.get("Id").getAsString());
            ads.add(o);
        }
        return ads;
    }

    private static JsonObject followOf(Backend b, JsonObject user, String starId) {
        for (JsonObject f : b.where("starfollows", "StarId", starId)) {
            if (f.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
                return f;
            }
        }
        return null;
    }

    /** The milliseconds of "/Date(ms)/" or bare ms. */
    private static long millis(String date) {
        String digits = date.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String text(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    private static Backend.Res qiniuError(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return new Backend.Res(status, o.toString());
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** The parts of a multipart/form-data body by field name, or null when it is none. */
    static Map<String, byte[]> multipart(Backend.Req req) {
        String type = req.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String all = new String(req.bytes, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Map<String, byte[]> parts = new HashMap<>();
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                int n = head.indexOf("name=\"");
                if (n >= 0) {
                    String name = head.substring(n + 6, head.indexOf('"', n + 6));
                    parts.put(name, part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            at = next + 2;
        }
        return parts;
    }
}
