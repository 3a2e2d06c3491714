// Part of the server stand-in (see Backend): the service categories, which only an administrator
// makes on the real server, seeded here: two levels, typeone -> typetwo.
package com.garbetix.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CategoryApi {

    private static final String[][] SEED = {
            {"家政保洁", "日常保洁", "深度保洁", "擦玻璃"},
            {"家电维修", "空调维修", "洗衣机维修", "冰箱维修"},
            {"搬家服务", "居民搬家", "公司搬迁"},
            {"母婴护理", "月嫂", "育儿嫂"},
            {"开锁换锁", "开锁", "换锁芯"},
    };

    static void install(Backend b) {
        for (String[] one : SEED) {
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("name", one[0]);
            top.put("image", "");
            b.insert("typeone", top);
            for (int i = 1; i < one.length; i++) {
                Map<String, Object> two = new LinkedHashMap<>();
                two.put("name", one[i]);
                two.put("typeone_id", top.get("id"));
                b.insert("typetwo", two);
            }
        }
        b.route("/api/common/get_typeone", c -> b.table("typeone"));
        b.route("/api/common/get_typetwo", c -> {
            String one = c.need("typeone_id");
            List<Map<String, Object>> twos = new ArrayList<>();
            for (Map<String, Object> two : b.table("typetwo")) {
                if (String.valueOf(two.get("typeone_id")).equals(one)) twos.add(two);
            }
            return twos;
        });
    }
}
