// Part of the backend stand-in (see Backend.java): login, coupons and the image hosts.
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

class CoreApi {
    static void register(final Backend b) {
        b.route("POST", "shop.example/api/user/login", req -> {
            JsonObject in = req.json();
            JsonObject user = b.find("users", "Tel", in.get("Tel").getAsString());
            if (user == null || !user.get("Password").getAsString().equals(in.get("Password").getAsString())) {
                return Backend.fail("手机号或密码错误");
            }
            JsonObject result = user.deepCopy();
            result.remove("Password");
            return Backend.ok(result);
        });
        b.route("GET", "shop.example/api/coupon/list", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return Backend.fail("请先登录");
            }
            return Backend.ok(Backend.array(b.where("coupons", "UserId", user.get("UserId").getAsString())));
        });
        for (String host : new String[]{"qn.cdn.example", "qn.media.example", "qn.upload.example"}) {
            b.route("GET", host + "/", req -> {
                byte[] bytes = b.files.get(req.tail);
                File seed = new File("stubs/backend/images", req.tail);
                if (bytes == null && seed.isFile()) {
                    bytes = Files.readAllBytes(seed.toPath());
                }
                return bytes == null ? Backend.error(404, "no such file") : new Backend.Res("image/png", bytes);
            });
        }
    }
}
