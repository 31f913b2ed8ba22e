// Part of the backend stand-in (see Backend.java): the found feed, comments with photos, uploads (issue 7).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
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
            if (token == null || b.find("uptokens", "Token", token) == null) {
                return qiniuError(401, "bad token");
            }
            String key = text(form.get("key"));
            byte[] file = form.get("file");
            if (key == null || key.isEmpty() || file == null) {
                return qiniuError(400, key == null || key.isEmpty() ? "key is missing" : "file is missing");
            }
            b.files.put(key, file);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("hash", sha1(file));
            return Backend.bare(o);
        });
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
