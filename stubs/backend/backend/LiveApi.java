// Part of the backend stand-in (see Backend.java): certification, lives, followed hosts, live chat.
// The live API (live.example) answers {"code":"200","message":..,"result":..}; other codes are refusals.
// Every call is signed as util.SignUtil signs it: the upper-case hex MD5 of the path, "?", the query
// parameters without sign in the order the app sends them, and the app's secret. A wrong sign is refused.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

class LiveApi {
    static final String APP_KEY = "firstidol-android";
    static final String SECRET = "firstidol-secret";
    private static final Random RANDOM = new Random();

    static Backend.Res reply(String code, String message, com.google.gson.JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        return new Backend.Res(200, o.toString());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte d : digest) {
            hex.append(String.format("%02X", d));
        }
        return hex.toString();
    }

    /** Null when the call carries the app's key and the sign of key, time and the named parameters; else the refusal. */
    static Backend.Res refused(Backend.Req req, String... names) throws Exception {
        StringBuilder params = new StringBuilder("key=" + req.query.get("key") + "&time=" + req.query.get("time"));
        for (String name : names) {
            params.append('&').append(name).append('=').append(req.query.get(name));
        }
        if (!APP_KEY.equals(req.query.get("key")) || req.query.get("time") == null
                || !md5(req.path + "?" + params + SECRET).equals(req.query.get("sign"))) {
            return reply("401", "签名错误", null);
        }
        return null;
    }

    static JsonObject user(Backend b, String userId) {
        return b.find("users", "UserId", userId);
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static void register(final Backend b) {
        // A code is made for the phone and kept; the SMS it would go out by is not sent here.
        b.route("GET", "live.example/api01/v1.0/users/", req -> {
            String[] parts = req.tail.split("/");
            if (parts.length != 2 || !parts[1].equals("vcodes")) {
                return Backend.error(404, "no such call");
            }
            Backend.Res refusal = refused(req);
            if (refusal != null) {
                return refusal;
            }
            String tel = parts[0];
            if (!tel.matches("1\\d{10}")) {
                return reply("400", "手机号格式不正确", null);
            }
            JsonObject row = b.find("vcodes", "Tel", tel);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("Id", b.nextId("vcodes"));
                row.addProperty("Tel", tel);
                b.table("vcodes").add(row);
            }
            row.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
            row.addProperty("CreateDate", Backend.now());
            return reply("200", "验证码已发送", null);
        });
        // The right code for the phone makes it the user's phone; the code is then used up.
        b.route("PUT", "live.example/api01/v1.0/users/", req -> {
            Backend.Res refusal = refused(req, "vcode", "tel");
            if (refusal != null) {
                return refusal;
            }
            JsonObject user = user(b, req.tail);
            if (user == null) {
                return reply("404", "用户不存在", null);
            }
            String tel = req.query.get("tel");
            JsonObject code = b.find("vcodes", "Tel", tel);
            if (code == null || !text(code, "Code").equals(req.query.get("vcode"))) {
                return reply("400", "验证码错误", null);
            }
            b.table("vcodes").remove(code);
            user.addProperty("Tel", tel);
            user.addProperty("IsCertified", true);
            return reply("200", "认证成功", null);
        });
        // Starts a live for the user: it is recorded, and the stream it is pushed to is made for it.
        b.route("POST", "live.example/api02/v1.0/lives/", req -> {
            Backend.Res refusal = refused(req);
            if (refusal != null) {
                return refusal;
            }
            JsonObject user = user(b, req.tail);
            if (user == null) {
                return reply("404", "用户不存在", null);
            }
            long id = b.nextId("lives");
            JsonObject stream = new JsonObject();
            stream.addProperty("id", "z1.firstidol.live" + id);
            stream.addProperty("hub", "firstidol");
            stream.addProperty("title", "live" + id);
            stream.addProperty("publishKey", Long.toHexString(RANDOM.nextLong()));
            stream.addProperty("publishSecurity", "static");
            stream.addProperty("disabled", false);
            JsonObject hosts = new JsonObject();
            JsonObject publish = new JsonObject();
            publish.addProperty("rtmp", "live.example");
            JsonObject play = new JsonObject();
            play.addProperty("rtmp", "live.example");
            play.addProperty("hls", "live.example");
            hosts.add("publish", publish);
            hosts.add("play", play);
            stream.add("hosts", hosts);
            JsonObject live = new JsonObject();
            live.addProperty("Id", id);
            live.addProperty("UserId", user.get("UserId").getAsLong());
            live.addProperty("LiveUserName", text(user, "NickName"));
            live.addProperty("LiveTitle", "");
            live.addProperty("LiveThumbnail", "");
            live.addProperty("IsLive", "1");
            live.addProperty("LiveStartTime", String.valueOf(System.currentTimeMillis()));
            live.addProperty("RecordCount", "0");
            live.addProperty("PlayUrl", "http://live.example/hls/" + stream.get("id").getAsString() + ".m3u8");
            live.addProperty("StreamJson", stream.toString());
            b.table("lives").add(live);
            JsonObject result = new JsonObject();
            result.addProperty("liveId", id);
            result.addProperty("streamJson", stream.toString());
            return reply("200", "开播成功", result);
        });
        // Lives now on, newest first.
        b.route("GET", "live.example/api02/v1.0/lives", req -> {
            Backend.Res refusal = refused(req);
            if (refusal != null) {
                return refusal;
            }
            if (req.tail.isEmpty()) {
                JsonArray lives = new JsonArray();
                List<JsonObject> on = b.where("lives", "IsLive", "1");
                for (int i = on.size() - 1; i >= 0; i--) {
                    lives.add(on.get(i));
                }
                return reply("200", "成功", lives);
            }
            // One live's chat: /lives/{id}/chats as rows, /lives/{id}/messages as sender and body.
            String[] parts = req.tail.split("/");
            JsonObject live = parts.length == 2 ? b.find("lives", "Id", parts[0]) : null;
            if (live == null) {
                return reply("404", "直播不存在", null);
            }
            List<JsonObject> chats = b.where("liveChats", "LiveId", parts[0]);
            if (parts[1].equals("chats")) {
                JsonObject result = live.deepCopy();
                result.add("Chats", Backend.array(chats));
                return reply("200", "成功", result);
            }
            JsonArray messages = new JsonArray();
            for (JsonObject chat : chats) {
                JsonObject sender = new JsonObject();
                sender.addProperty("name", text(chat, "UserNickName"));
                // "00" marks the live's own host.
                sender.addProperty("type", text(chat, "UserId").equals(text(live, "UserId")) ? "00" : "01");
                JsonObject body = new JsonObject();
                body.addProperty("content", text(chat, "ChatContent"));
                JsonObject message = new JsonObject();
                message.add("sender", sender);
                message.add("body", body);
                messages.add(message);
            }
            JsonObject result = live.deepCopy();
            result.add("Messages", messages);
            return reply("200", "成功", result);
        });
        // A user's lives, the hosts a user follows, and unfollowing one.
        b.route("GET", "live.example/api02/v1.0/users/", req -> {
            Backend.Res refusal = refused(req);
            if (refusal != null) {
                return refusal;
            }
            String[] parts = req.tail.split("/");
            if (parts.length != 2 || user(b, parts[0]) == null) {
                return reply("404", "用户不存在", null);
            }
            if (parts[1].equals("lives")) {
                JsonArray lives = new JsonArray();
                List<JsonObject> mine = b.where("lives", "UserId", parts[0]);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    lives.add(mine.get(i));
                }
                return reply("200", "成功", lives);
            }
            if (!parts[1].equals("liveUsers")) {
                return reply("404", "no such call", null);
            }
            JsonArray hosts = new JsonArray();
            for (JsonObject follow : b.where("liveFollows", "UserId", parts[0])) {
                String hostId = text(follow, "LiveUserId");
                JsonObject host = user(b, hostId);
                if (host == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("UserId", hostId);
                row.addProperty("NickName", text(host, "NickName"));
                row.addProperty("Avatar", text(host, "Avatar"));
                row.addProperty("FollowCount", String.valueOf(b.where("liveFollows", "LiveUserId", hostId).size()));
                row.addProperty("RecordCount", String.valueOf(b.where("lives", "UserId", hostId).size()));
                hosts.add(row);
            }
            return reply("200", "成功", hosts);
        });
        b.route("DELETE", "live.example/api02/v1.0/users/", req -> {
            Backend.Res refusal = refused(req);
            if (refusal != null) {
                return refusal;
            }
            String[] parts = req.tail.split("/");
            if (parts.length != 3 || !parts[1].equals("liveUsers")) {
                return reply("404", "no such call", null);
            }
            for (JsonObject follow : b.where("liveFollows", "UserId", parts[0])) {
                if (text(follow, "LiveUserId").equals(parts[2])) {
                    b.table("liveFollows").remove(follow);
                    return reply("200", "取消成功", null);
                }
            }
            return reply("404", "未关注该主播", null);
        });
    }
}
