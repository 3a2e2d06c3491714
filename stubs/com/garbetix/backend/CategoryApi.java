// Part of the server stand-in (see Backend): the service categories, which only an administrator
// makes on the real server, seeded here: two levels, typeone -> typetwo. Each top category has a
// placeholder picture (a solid square of its own colour) that the stand-in serves.
package com.garbetix.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class CategoryApi {

    private static final String[][] SEED = {
            {"家政保洁", "日常保洁", "深度保洁", "擦玻璃"},
            {"家电维修", "空调维修", "洗衣机维修", "冰箱维修"},
            {"搬家服务", "居民搬家", "公司搬迁"},
            {"母婴护理", "月嫂", "育儿嫂"},
            {"开锁换锁", "开锁", "换锁芯"},
    };
    /** The top categories' picture colours, in the order of SEED. */
    private static final int[] COLOURS = {0x4CAF50, 0x2196F3, 0xFF9800, 0xE91E63, 0x795548};

    static void install(Backend b) {
        for (int k = 0; k < SEED.length; k++) {
            String[] one = SEED[k];
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("name", one[0]);
            top.put("colour", COLOURS[k]);
            b.insert("typeone", top);
            for (int i = 1; i < one.length; i++) {
                Map<String, Object> two = new LinkedHashMap<>();
                two.put("name", one[i]);
                two.put("typeone_id", top.get("id"));
                b.insert("typetwo", two);
            }
        }
        b.route("/api/common/get_typeone", c -> {
            for (Map<String, Object> top : b.table("typeone")) {
                // Stored on first use: the server's address is known only once it runs.
                top.computeIfAbsent("image", k -> b.store("type_" + top.get("id") + ".png", square((int) top.get("colour"))));
            }
            return b.table("typeone");
        });
        b.route("/api/common/get_typetwo", c -> {
            String one = c.need("typeone_id");
            List<Map<String, Object>> twos = new ArrayList<>();
            for (Map<String, Object> two : b.table("typetwo")) {
                if (String.valueOf(two.get("typeone_id")).equals(one)) twos.add(two);
            }
            return twos;
        });
    }

    private static byte[] square(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
