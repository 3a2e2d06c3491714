// Part of the server stand-in (see Backend): uploads, and what users publish (skills, demands,
// posts). Rows keep the posted fields under their own names, with the publisher's user_id and the
// time; the endpoints that list or show them shape them for the app.
package com.garbetix.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PublishApi {

    static void install(Backend b) {
        b.route("/api/common/upload", c -> {
            List<String> urls = store(b, c);
            if (urls.isEmpty()) throw new Backend.Refused("没有文件");
            return uploaded(urls.get(0));
        });
        // Several files in one post; the answer's url lists them, comma separated.
        b.route("/api/common/upload_more", c -> {
            List<String> urls = store(b, c);
            if (urls.isEmpty()) throw new Backend.Refused("没有文件");
            return uploaded(String.join(",", urls));
        });
        b.route("/api/publish/publish_skill", c -> publish(b, c, "skills", "typeone_id", "typetwo_id", "name", "spec"));
        b.route("/api/publish/publish_needs", c -> publish(b, c, "needs", "typeone_id", "typetwo_id", "name", "budget"));
        b.route("/api/publish/publish_live", c -> publish(b, c, "lives", "content"));
        // One of the caller's skills, for the edit form: {"skill_info":{...}}, with the first
        // level's name and the image lists split.
        b.route("/api/publish/skill_info", c -> {
            Map<String, Object> info = new LinkedHashMap<>(ownSkill(b, c));
            Map<String, Object> typeone = b.find("typeone", "id", info.get("typeone_id"));
            info.put("typeonename", typeone == null ? "" : typeone.get("name"));
            info.put("main_images_arr", split(info.get("main_images")));
            info.put("skill_images_arr", split(info.get("skill_images")));
            Map<String, Object> result = new HashMap<>();
            result.put("skill_info", info);
            return result;
        });
        // The edit form posts every field again: they replace the row's.
        b.route("/api/publish/skill_edit", c -> {
            Map<String, Object> skill = ownSkill(b, c);
            for (String key : new String[]{"typeone_id", "typetwo_id", "name", "spec"}) c.need(key);
            skill.putAll(c.params);
            skill.remove("skill_id");
            return null;
        });
    }

    private static Map<String, Object> ownSkill(Backend b, Backend.Call c) throws Backend.Refused {
        Map<String, Object> user = c.user();
        Map<String, Object> skill = b.find("skills", "id", c.need("skill_id"));
        if (skill == null || !skill.get("user_id").equals(user.get("id"))) throw new Backend.Refused("技能不存在");
        return skill;
    }

    private static List<String> split(Object list) {
        List<String> items = new ArrayList<>();
        for (String item : String.valueOf(list == null ? "" : list).split(",")) {
            if (!item.isEmpty()) items.add(item);
        }
        return items;
    }

    private static List<String> store(Backend b, Backend.Call c) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : c.files.entrySet()) {
            urls.add(b.store(file.getKey(), file.getValue()));
        }
        return urls;
    }

    /** Uploads answer {"code":1,"msg":..,"data":{"url":..}}, not the envelope. */
    private static Object uploaded(String url) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("msg", "上传成功");
        reply.put("data", data);
        return Backend.raw(reply);
    }

    /** Stores the posted fields as a new row of the table, owned by the caller. */
    static Object publish(Backend b, Backend.Call c, String table, String... required) throws Backend.Refused {
        Map<String, Object> user = c.user();
        for (String key : required) c.need(key);
        Map<String, Object> row = new LinkedHashMap<>(c.params);
        row.put("user_id", user.get("id"));
        row.put("createtime", System.currentTimeMillis() / 1000);
        b.insert(table, row);
        return null;
    }
}
