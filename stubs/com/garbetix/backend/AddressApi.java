// Part of the server stand-in (see Backend): a user's saved addresses (table "addresses"), the payment
// password (users."pay_password", kept as the app keeps it: the MD5 of ConstantUtils.stringToMD5) and
// the check of a texted SMS code.
package com.garbetix.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AddressApi {

    static void install(Backend b) {
        b.route("/api/user/address_list", c -> {
            Object me = c.user().get("id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : b.table("addresses")) {
                if (me.equals(row.get("user_id"))) list.add(row);
            }
            return list;
        });
        // New, or the edit of the user's own address by id.
        b.route("/api/user/add_address", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> row = new LinkedHashMap<>();
            if (!c.get("id").isEmpty()) row = mine(b, user, c.get("id"));
            row.put("user_id", user.get("id"));
            row.put("name", c.need("name"));
            row.put("mobile", c.need("mobile"));
            row.put("address", c.get("address"));
            row.put("detail_address", c.need("detail_address"));
            row.put("city_name", c.get("city"));
            row.put("lon", c.need("lon"));
            row.put("lat", c.need("lat"));
            if (!row.containsKey("id")) b.insert("addresses", row);
            return null;
        });
        b.route("/api/user/del_address", c -> {
            b.table("addresses").remove(mine(b, c.user(), c.need("id")));
            return null;
        });
        b.route("/api/wallet/set_paypassword", c -> {
            c.user().put("pay_password", md5(c.need("password")));
            return null;
        });
        b.route("/api/wallet/modify_paypassword", c -> {
            Map<String, Object> user = c.user();
            if (!payPassword(user, c.get("password"))) throw new Backend.Refused("原支付密码错误");
            user.put("pay_password", md5(c.need("new_password")));
            return null;
        });
        // The SMS check (check_sms_correct) came first; the session tells whose password it is.
        b.route("/api/wallet/reset_paypassword", c -> {
            c.user().put("pay_password", md5(c.need("password")));
            return null;
        });
        // The code last texted to that phone for that event (AccountApi logs each), good once.
        Set<String> used = new HashSet<>();
        b.route("/api/sms/check_sms_correct", c -> {
            String sent = "SMS to " + c.need("mobile") + " (" + c.need("event") + "): ";
            String line = null;
            for (String l : b.log.toArray(new String[0])) {
                if (l.startsWith(sent)) line = l;
            }
            if (line == null || used.contains(line) || !line.equals(sent + c.get("captcha"))) throw new Backend.Refused("验证码不正确");
            used.add(line);
            return null;
        });
    }

    /** Whether the plain password is the user's payment password. */
    static boolean payPassword(Map<String, Object> user, String password) {
        return md5(password).equals(user.get("pay_password"));
    }

    private static Map<String, Object> mine(Backend b, Map<String, Object> user, String id) throws Backend.Refused {
        Map<String, Object> row = b.find("addresses", "id", id);
        if (row == null || !user.get("id").equals(row.get("user_id"))) throw new Backend.Refused("地址不存在");
        return row;
    }

    /** As ConstantUtils.stringToMD5: lower-case hex MD5 of the UTF-8 bytes. */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
