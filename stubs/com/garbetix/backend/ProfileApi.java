// Part of the server stand-in (see Backend): the user's profile (nickname, gender, avatar, province
// and city, bound phone and WeChat), feedback (table "ideas"), the agreements an administrator wrote
// (table "agreements") and each user's QR card (a picture of the invite link).
package com.garbetix.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class ProfileApi {

    static void install(Backend b) {
        Map<String, Object> agreements = new LinkedHashMap<>();
        agreements.put("user_agreement", "<p>欢迎使用安心到家。您注册并使用本软件，即表示同意按本协议发布、购买上门服务，如实填写个人信息，文明交易，不发布违法内容。</p>");
        agreements.put("shop_agreement", "<p>商家入驻安心到家，须完成实名认证并缴纳服务保证金，按所发布的技能与价格上门服务，接受用户评价与平台监督。</p>");
        b.insert("agreements", agreements);

        Set<String> fields = new HashSet<>(Arrays.asList("nickname", "gender", "avatar"));
        b.route("/api/user/information", c -> {
            Map<String, Object> user = c.user();
            String field = c.need("field");
            if (!fields.contains(field)) throw new Backend.Refused("参数错误");
            user.put(field, "gender".equals(field) ? (Object) Integer.parseInt(c.need("value")) : c.need("value"));
            return null;
        });
        b.route("/api/user/user_city", c -> {
            Map<String, Object> user = c.user();
            user.put("province", c.need("province"));
            user.put("city", c.need("city"));
            return null;
        });
        // The old number passed check_sms_correct first; the new one brings the code texted to it.
        b.route("/api/user/changemobile", c -> {
            Map<String, Object> user = c.user();
            String mobile = c.need("mobile");
            if (!b.checked.remove(user.get("mobile") + "/verify")) throw new Backend.Refused("请先验证原手机号");
            b.checkCode(mobile, "changemobile", c.get("captcha"));
            if (b.find("users", "mobile", mobile) != null) throw new Backend.Refused("该手机号已注册");
            user.put("mobile", mobile);
            return null;
        });
        b.route("/api/user/wx_open", c -> {
            c.user().put("wx_open", c.need("wx_open"));
            return null;
        });
        b.route("/api/common/idea_suggest", c -> {
            Map<String, Object> idea = new LinkedHashMap<>();
            idea.put("user_id", c.user().get("id"));
            idea.put("content", c.need("content"));
            idea.put("createtime", System.currentTimeMillis() / 1000);
            b.insert("ideas", idea);
            return null;
        });
        b.route("/api/common/user_agreement", c -> copy(agreements, "user_agreement"));
        b.route("/api/common/shop_agreement", c -> copy(agreements, "shop_agreement"));
    }

    private static Map<String, Object> copy(Map<String, Object> row, String key) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, row.get(key));
        return result;
    }

    /** The URL of the user's QR card: the invite link (as the app shares it) as a QR code picture. */
    static String qrcode(Backend b, Map<String, Object> user) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode("http://www.home-service.example/index/index/register?user_code=" + user.get("code"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return b.store("qrcode" + user.get("id") + ".png", png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
