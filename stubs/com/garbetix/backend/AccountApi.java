// Part of the server stand-in (see Backend): accounts, SMS codes, sessions and IM user info.
package com.garbetix.backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {

    static void install(Backend b) {
        Random random = new Random();
        // A code per phone and purpose, texted by the gateway; here it goes to the log.
        b.route("/api/sms/send", c -> {
            String mobile = c.need("mobile");
            String event = c.need("event");
            boolean known = b.find("users", "mobile", mobile) != null;
            if ("register".equals(event) && known) throw new Backend.Refused("该手机号已注册");
            if ("resetpwd".equals(event) && !known) throw new Backend.Refused("该手机号未注册");
            String code = String.valueOf(1000 + random.nextInt(9000));
            b.codes.put(mobile + "/" + event, code);
            b.log.add("SMS to " + mobile + " (" + event + "): " + code);
            return null;
        });
        b.route("/api/user/register", c -> {
            String mobile = c.need("mobile");
            b.checkCode(mobile, "register", c.get("captcha"));
            if (b.find("users", "mobile", mobile) != null) throw new Backend.Refused("该手机号已注册");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("mobile", mobile);
            user.put("password", c.need("password"));
            user.put("nickname", "用户" + mobile.substring(mobile.length() - 4));
            user.put("avatar", "");
            user.put("gender", 1);
            user.put("confirm", 0);
            user.put("identity", 0);
            user.put("partner", 0);
            user.put("pay_password", "");
            user.put("province", "");
            user.put("city", "");
            // Registered through a user's invite link, which posts that user's code: "pid" is the inviter.
            Map<String, Object> inviter = b.find("users", "code", c.get("invite"));
            user.put("pid", inviter == null ? 0 : inviter.get("id"));
            user.put("createtime", System.currentTimeMillis() / 1000);
            b.insert("users", user);
            user.put("code", "U" + (100000 + (int) user.get("id")));
            user.put("ry_id", "ry" + user.get("id"));
            user.put("ry_token", user.get("ry_id") + ":" + UUID.randomUUID());
            user.put("qrcode", ProfileApi.qrcode(b, user));
            return new HashMap<>();
        });
        b.route("/api/user/login", c -> {
            Map<String, Object> user = b.find("users", "mobile", c.need("mobile"));
            if (user == null || !user.get("password").equals(c.get("password"))) throw new Backend.Refused("账号或密码错误");
            String token = UUID.randomUUID().toString();
            b.sessions.values().remove(user);
            b.sessions.put(token, user);
            user.put("jpush", c.get("jpush"));
            return userinfo(user, token);
        });
        b.route("/api/user/forgetpwd", c -> {
            String mobile = c.need("mobile");
            b.checkCode(mobile, "resetpwd", c.get("captcha"));
            Map<String, Object> user = b.find("users", "mobile", mobile);
            if (user == null) throw new Backend.Refused("该手机号未注册");
            user.put("password", c.need("password"));
            return null;
        });
        b.route("/api/user/userinfo", c -> userinfo(c.user(), c.token));
        b.route("/api/rychat/ry_info_id", c -> {
            c.user();
            Map<String, Object> user = b.find("users", "ry_id", c.need("ry_id"));
            if (user == null) throw new Backend.Refused("用户不存在");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("ry_id", user.get("ry_id"));
            info.put("nickname", user.get("nickname"));
            info.put("avatar", user.get("avatar"));
            info.put("user_id", String.valueOf(user.get("id")));
            return info;
        });
    }

    /** {"userinfo":{...}}: the user row as the app stores it, with this session's token and without the password. */
    static Map<String, Object> userinfo(Map<String, Object> user, String token) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("password");
        info.put("token", token);
        Map<String, Object> result = new HashMap<>();
        result.put("userinfo", info);
        return result;
    }
}
