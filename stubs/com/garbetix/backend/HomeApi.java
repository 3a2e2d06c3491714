// Part of the server stand-in (see Backend): the home tab and the main screen's own calls. The
// banners and the current app version, which only an administrator makes on the real server, are
// seeded here. The home lists the skills and demands users published (PublishApi's rows), those of
// the asked city when one is given, each skill with its distance from the asked position.
package com.garbetix.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {

    private static final String[] BANNERS = {"banner_1.png", "banner_2.png", "banner_3.png"};
    /** The seeded banners' picture: one green pixel. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mPQqzUCAAG6AN76d2wkAAAAAElFTkSuQmCC");
    /** The hot section shows this many of the latest skills. */
    private static final int HOT = 10;

    static void install(Backend b) {
        for (String file : BANNERS) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("file", file);
            b.insert("banners", banner);
        }
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("newversion", "1");
        version.put("downloadurl", "http://www.app-backend.example/download/mmsm.apk");
        version.put("content", "1. 修复了一些问题\n2. 优化了使用体验");
        b.insert("app_version", version);

        b.route("/api/index/index", c -> {
            List<Map<String, Object>> adv = new ArrayList<>();
            for (Map<String, Object> banner : b.table("banners")) {
                // Stored on first use: the server's address is known only once it runs.
                banner.computeIfAbsent("image", k -> b.store((String) banner.get("file"), PNG));
                adv.add(Collections.singletonMap("image", banner.get("image")));
            }
            List<Map<String, Object>> needs = new ArrayList<>();
            for (Map<String, Object> row : latest(b, "needs", c, 3)) {
                Map<String, Object> user = b.find("users", "id", row.get("user_id"));
                Map<String, Object> need = new LinkedHashMap<>();
                need.put("nickname", user.get("nickname"));
                need.put("avatar", user.get("avatar"));
                need.put("name", row.get("name"));
                needs.add(need);
            }
            List<Map<String, Object>> skill = new ArrayList<>();
            for (Map<String, Object> row : latest(b, "skills", c, HOT)) {
                skill.add(skill(b, row, c));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("index_adv", adv);
            result.put("needs", needs);
            result.put("skill", skill);
            return result;
        });
        // One group per service category, with the category's skills.
        b.route("/api/index/type_recommend", c -> {
            List<Map<String, Object>> recommend = new ArrayList<>();
            for (Map<String, Object> type : b.table("typeone")) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> row : latest(b, "skills", c, Integer.MAX_VALUE)) {
                    if (String.valueOf(type.get("id")).equals(row.get("typeone_id"))) list.add(skill(b, row, c));
                }
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("id", type.get("id"));
                group.put("name", type.get("name"));
                group.put("list", list);
                recommend.add(group);
            }
            return Collections.singletonMap("recommend", recommend);
        });
        b.route("/api/update/api", c -> {
            Map<String, Object> current = b.table("app_version").get(0);
            if (Integer.parseInt(c.need("version")) >= Integer.parseInt((String) current.get("newversion"))) return null;
            Map<String, Object> result = new LinkedHashMap<>(current);
            result.put("oldversion", c.need("version"));
            return result;
        });
        // Where a user is when calling the police (types 1) or sharing the location (types 2).
        b.route("/api/common/share_address", c -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", c.user().get("id"));
            row.put("address", c.get("address"));
            row.put("lat", c.get("lat"));
            row.put("lon", c.get("lon"));
            row.put("types", c.need("types"));
            row.put("createtime", System.currentTimeMillis() / 1000);
            b.insert("share_address", row);
            return null;
        });
        // A user shared the app (the invite link with the user's code).
        b.route("/api/common/common_share", c -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", c.user().get("id"));
            row.put("createtime", System.currentTimeMillis() / 1000);
            b.insert("common_share", row);
            return null;
        });
    }

    /** The newest rows of a published table, of the asked city if one is given. */
    private static List<Map<String, Object>> latest(Backend b, String table, Backend.Call c, int max) {
        String city = c.get("city");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> all = b.table(table);
        for (int i = all.size() - 1; i >= 0 && rows.size() < max; i--) {
            if (city.isEmpty() || city.equals(all.get(i).get("city"))) rows.add(all.get(i));
        }
        return rows;
    }

    /** A skill as the home shows it: its first main image, its distance (km) and its publisher. */
    private static Map<String, Object> skill(Backend b, Map<String, Object> row, Backend.Call c) {
        Map<String, Object> user = b.find("users", "id", row.get("user_id"));
        Map<String, Object> skill = new LinkedHashMap<>();
        skill.put("id", row.get("id"));
        skill.put("name", row.get("name"));
        skill.put("image", String.valueOf(row.get("main_images")).split(",")[0]);
        skill.put("distance", distance(c, row));
        skill.put("nickname", user.get("nickname"));
        skill.put("gender", user.get("gender"));
        return skill;
    }

    /** The distance in km with one decimal, "" when a position is unknown. */
    private static String distance(Backend.Call c, Map<String, Object> row) {
        double km = HallApi.km(c, row);
        return km < 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", km);
    }
}
