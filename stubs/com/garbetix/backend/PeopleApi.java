// Part of the server stand-in (see Backend): people and my posts. A user's profile with whether I
// follow them (HallApi's "follows") and what they published; the users I follow; my team, the users
// who registered through my invite ("pid" on their row, AccountApi) and those who registered through
// theirs, and the merchants (identity 1) among them; my skills and my posts ("skills", "lives") to
// manage and delete. Lists are newest first, 10 a page.
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PeopleApi {

    private static final int PAGE = 10;

    static void install(Backend b) {
        b.route("/api/publish/attention_info", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> user = b.find("users", "id", c.need("user_id"));
            if (user == null) throw new Backend.Refused("用户不存在");
            Map<String, Object> info = person(user);
            info.put("attention", HallApi.follow(b, me, user.get("id")) == null ? 0 : 1);
            List<Map<String, Object>> live = new ArrayList<>();
            for (Map<String, Object> row : newest(b, "lives", user)) {
                List<String> images = HallApi.images(row.get("images"));
                if (!images.isEmpty()) live.add(item("images", images.get(0)));
            }
            List<Map<String, Object>> skill = new ArrayList<>();
            for (Map<String, Object> row : newest(b, "skills", user)) skill.add(skill(b, row));
            List<Map<String, Object>> needs = new ArrayList<>();
            for (Map<String, Object> row : newest(b, "needs", user)) {
                List<String> images = HallApi.images(row.get("images"));
                Map<String, Object> need = item("id", row.get("id"), "name", row.get("name"), "servertime", row.get("servertime"), "budget", row.get("budget"));
                need.put("images", images.isEmpty() ? "" : images.get(0));
                needs.add(need);
            }
            return item("userinfo", info, "live", live, "skill", skill, "needs", needs);
        });
        b.route("/api/publish/user_attention", c -> {
            Map<String, Object> me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> follow : newest(b, "follows", me)) list.add(person(b.find("users", "id", follow.get("follow_id"))));
            return item("list", page(c, list));
        });
        // Level one counts whom each brought in; level two's count (-1) is not shown.
        b.route("/api/user/recommend_relation", c -> {
            List<Map<String, Object>> one = new ArrayList<>();
            for (Map<String, Object> user : invited(b, c.user())) {
                Map<String, Object> row = member(user);
                row.put("recommend_number", invited(b, user).size());
                one.add(row);
            }
            List<Map<String, Object>> two = new ArrayList<>();
            for (Map<String, Object> user : team(b, c.user(), false)) {
                Map<String, Object> row = member(user);
                row.put("recommend_number", -1);
                two.add(row);
            }
            return item("number_one", one.size(), "number_two", two.size(), "list_one", one, "list_two", two);
        });
        b.route("/api/user/recommend_shop", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : team(b, c.user(), true)) {
                if ("1".equals(String.valueOf(user.get("identity")))) list.add(member(user));
            }
            return item("number", list.size(), "list", list);
        });
        b.route("/api/publish/skill_manage", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : newest(b, "skills", c.user())) {
                Map<String, Object> skill = skill(b, row);
                skill.put("type", 1);
                skill.put("image", skill.remove("main_images"));
                skill.put("status", String.valueOf(row.getOrDefault("status", "1")));
                list.add(skill);
            }
            return item("list", page(c, list));
        });
        // The day is two digits and the month follows it, as the list shows them ("05" "3月").
        b.route("/api/publish/live_manage", c -> {
            Map<String, Object> me = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : newest(b, "lives", me)) {
                Date time = new Date(((Number) row.get("createtime")).longValue() * 1000);
                list.add(item("type", 3, "id", row.get("id"), "images", HallApi.images(row.get("images")), "content", row.get("content"),
                        "day", format("dd", time), "month", format("M", time), "time", format("HH:mm", time)));
            }
            return item("live_image", me.get("live_image"), "avatar", me.get("avatar"), "list", page(c, list));
        });
        b.route("/api/publish/delete_skill", c -> {
            b.table("skills").remove(own(b, c, "skills", "skill_id", "技能不存在"));
            return null;
        });
        b.route("/api/publish/delete_live", c -> {
            b.table("lives").remove(own(b, c, "lives", "live_id", "动态不存在"));
            return null;
        });
    }

    /** A map of the given keys and values. */
    private static Map<String, Object> item(Object... keyValues) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) item.put((String) keyValues[i], keyValues[i + 1]);
        return item;
    }

    private static String format(String pattern, Date time) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(time);
    }

    /** What lists show of a user. */
    private static Map<String, Object> person(Map<String, Object> user) {
        Map<String, Object> person = item("id", user.get("id"), "avatar", user.get("avatar"), "nickname", user.get("nickname"),
                "gender", user.get("gender"), "confirm", user.get("confirm"));
        person.put("refund_status", deposit(user));
        return person;
    }

    /** A user's refund_status as the screens read it: the deposit is unpaid (1) but for a merchant (identity 1). */
    static Object deposit(Map<String, Object> user) {
        return user.getOrDefault("refund_status", "1".equals(String.valueOf(user.get("identity"))) ? 0 : 1);
    }

    /** A team member: a person with the registration day. */
    private static Map<String, Object> member(Map<String, Object> user) {
        Map<String, Object> member = person(user);
        member.put("createtime", format("yyyy-MM-dd", new Date(((Number) user.get("createtime")).longValue() * 1000)));
        return member;
    }

    private static Map<String, Object> skill(Backend b, Map<String, Object> row) {
        List<String> images = HallApi.images(row.get("main_images"));
        return item("id", row.get("id"), "name", row.get("name"), "top_money", row.get("top_money"), "sale_money", row.get("sale_money"),
                "price", HallApi.price(b, row), "main_images", images.isEmpty() ? "" : images.get(0));
    }

    /** The table's rows of the user ("user_id"), newest first. */
    private static List<Map<String, Object>> newest(Backend b, String table, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (user.get("id").equals(row.get("user_id"))) rows.add(0, row);
        }
        return rows;
    }

    /** The users who registered through this user's invite. */
    private static List<Map<String, Object>> invited(Backend b, Map<String, Object> user) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> row : b.table("users")) {
            if (user.get("id").equals(row.get("pid"))) users.add(row);
        }
        return users;
    }

    /** Level two of the user's team (those the invited brought in), after level one if asked. */
    private static List<Map<String, Object>> team(Backend b, Map<String, Object> user, boolean withOne) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> one : invited(b, user)) {
            if (withOne) users.add(one);
            users.addAll(invited(b, one));
        }
        return users;
    }

    private static List<Map<String, Object>> page(Backend.Call c, List<Map<String, Object>> rows) {
        int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }

    /** The caller's row of the table whose id is posted under the key. */
    private static Map<String, Object> own(Backend b, Backend.Call c, String table, String key, String missing) throws Backend.Refused {
        Map<String, Object> row = b.find(table, "id", c.need(key));
        if (row == null || !row.get("user_id").equals(c.user().get("id"))) throw new Backend.Refused(missing);
        return row;
    }
}
