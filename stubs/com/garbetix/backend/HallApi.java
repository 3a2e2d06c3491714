// Part of the server stand-in (see Backend): the halls where users find what others published
// (PublishApi's "skills" and "needs" rows) by category, the details of a skill and of a demand,
// a skill's comments ("comments" rows: skill_id, user_id, comment, createtime), follows ("follows":
// user_id follows follow_id) and bids ("competes": needs_id, user_id, money, goodness). Distances
// are computed from the coordinates each request sends; pages hold 10 rows.
package com.garbetix.backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HallApi {

    private static final int PAGE = 10;
    private static final String[] SERVERS = {"", "线上", "上门服务", "到店服务"};

    static void install(Backend b) {
        // filter 1 sorts by price or else by comments, 2 and 3 by distance; every filter sent applies.
        b.route("/api/index/type_second_page", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> skill : b.table("skills")) {
                Map<String, Object> owner = b.find("users", "id", skill.get("user_id"));
                String gender = c.get("gender");
                String mode = c.get("server_ids");
                if (category(c, skill, "0") && near(c, skill)
                        && (gender.isEmpty() || gender.equals("2") || gender.equals(String.valueOf(owner.get("gender"))))
                        && (mode.isEmpty() || mode.equals("0") || Arrays.asList(String.valueOf(skill.get("server_ids")).split(",")).contains(mode))) {
                    rows.add(skill);
                }
            }
            String filter = c.get("filter");
            if (filter.equals("1") && !c.get("price").isEmpty()) {
                sort(rows, Comparator.comparingDouble(s -> number(price(b, s))), c.get("price"));
            } else if (filter.equals("1") && !c.get("comment").isEmpty()) {
                sort(rows, Comparator.comparingInt(s -> comments(b, s).size()), c.get("comment"));
            } else if (filter.equals("2") || filter.equals("3")) {
                rows.sort(Comparator.comparingDouble(s -> far(c, s)));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> skill : page(c, rows)) {
                Map<String, Object> item = brief(b, skill);
                item.put("distance", distance(c, skill));
                item.put("sale", sale(skill));
                item.put("top_money", skill.get("top_money"));
                item.put("sale_money", skill.get("sale_money"));
                list.add(item);
            }
            return hall(list);
        });
        b.route("/api/index/skill_info", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> skill = b.find("skills", "id", c.need("skill_id"));
            if (skill == null) throw new Backend.Refused("技能不存在");
            Map<String, Object> owner = b.find("users", "id", skill.get("user_id"));
            Map<String, Object> info = new LinkedHashMap<>(skill);
            info.putAll(poster(owner));
            info.put("status", skill.containsKey("status") ? skill.get("status") : "1");
            info.put("attention", follow(b, me, owner.get("id")) == null ? "0" : "1");
            info.put("main_images", images(skill.get("main_images")));
            info.put("distance", distance(c, skill));
            info.put("price", price(b, skill));
            info.put("sale", sale(skill));
            List<Map<String, Object>> specs = new ArrayList<>();
            for (Map<String, Object> spec : specs(b, skill)) {
                Map<String, Object> item = new HashMap<>();
                item.put("id", specs.size() + 1);
                item.put("money", spec.get("price"));
                item.put("unit", spec.get("company"));
                specs.add(item);
            }
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> other : b.table("skills")) {
                if (other != skill && other.get("user_id").equals(skill.get("user_id"))) others.add(brief(b, other));
            }
            List<Map<String, Object>> lives = new ArrayList<>();
            for (Map<String, Object> live : b.table("lives")) {
                List<String> pictures = images(live.get("images"));
                if (live.get("user_id").equals(owner.get("id")) && !pictures.isEmpty()) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("images", pictures.get(0));
                    lives.add(item);
                }
            }
            List<Map<String, Object>> comments = comments(b, skill);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("skill_info", info);
            result.put("skill_server", servers(skill));
            result.put("skill_spec", specs);
            result.put("skill_comment", comments.isEmpty() ? new HashMap<>() : comment(b, comments.get(comments.size() - 1)));
            result.put("skill_other", others);
            result.put("live_info", lives);
            return result;
        });
        // status 1 follows the user, 2 stops following.
        b.route("/api/index/attention", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> user = b.find("users", "id", c.need("user_id"));
            if (user == null) throw new Backend.Refused("用户不存在");
            Map<String, Object> follow = follow(b, me, user.get("id"));
            if (c.get("status").equals("1") && follow == null) {
                follow = new LinkedHashMap<>();
                follow.put("user_id", me.get("id"));
                follow.put("follow_id", user.get("id"));
                follow.put("createtime", System.currentTimeMillis() / 1000);
                b.insert("follows", follow);
            } else if (c.get("status").equals("2") && follow != null) {
                b.table("follows").remove(follow);
            }
            return null;
        });
        // Newest first.
        b.route("/api/index/comment", c -> {
            Map<String, Object> skill = b.find("skills", "id", c.need("skill_id"));
            if (skill == null) throw new Backend.Refused("技能不存在");
            List<Map<String, Object>> rows = comments(b, skill);
            Collections.reverse(rows);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : page(c, rows)) list.add(comment(b, row));
            Map<String, Object> result = new HashMap<>();
            result.put("list", list);
            return result;
        });
        // budget "asc" lists the highest budgets first and "desc" the lowest, as the app labels
        // them; without budget, the nearest first.
        b.route("/api/index/needs_hall", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> need : b.table("needs")) {
                if (category(c, need, "") && near(c, need)) rows.add(need);
            }
            if (c.get("budget").isEmpty()) {
                rows.sort(Comparator.comparingDouble(n -> far(c, n)));
            } else {
                sort(rows, Comparator.comparingDouble(n -> number(n.get("budget"))), c.get("budget").equals("asc") ? "desc" : "asc");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> need : page(c, rows)) {
                List<String> pictures = images(need.get("images"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", need.get("id"));
                item.put("name", need.get("name"));
                item.put("image", pictures.isEmpty() ? "" : pictures.get(0));
                item.put("distance", distance(c, need));
                item.put("servertime", need.get("servertime"));
                item.put("budget", need.get("budget"));
                list.add(item);
            }
            return hall(list);
        });
        b.route("/api/index/needs_info", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> need = b.find("needs", "id", c.need("needs_id"));
            if (need == null) throw new Backend.Refused("需求不存在");
            Map<String, Object> poster = b.find("users", "id", need.get("user_id"));
            Map<String, Object> info = new LinkedHashMap<>(need);
            info.putAll(poster(poster));
            info.put("gender", need.get("gender"));
            info.put("self", poster == me ? 1 : 0);
            info.put("images", images(need.get("images")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("needs", info);
            result.put("needs_server", servers(need));
            return result;
        });
        b.route("/api/index/compete", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> need = b.find("needs", "id", c.need("needs_id"));
            if (need == null) throw new Backend.Refused("需求不存在");
            Map<String, Object> bid = new LinkedHashMap<>();
            bid.put("needs_id", need.get("id"));
            bid.put("user_id", me.get("id"));
            bid.put("money", c.need("money"));
            bid.put("goodness", c.need("goodness"));
            bid.put("createtime", System.currentTimeMillis() / 1000);
            b.insert("competes", bid);
            return null;
        });
    }

    /** In the category sent; a typetwo_id of none (or the given "all" value) does not narrow it. */
    private static boolean category(Backend.Call c, Map<String, Object> row, String all) {
        String one = c.get("typeone_id");
        String two = c.get("typetwo_id");
        return (one.isEmpty() || one.equals(String.valueOf(row.get("typeone_id"))))
                && (two.isEmpty() || two.equals(all) || two.equals(String.valueOf(row.get("typetwo_id"))));
    }

    /** In the city sent (none: any), within the distance sent in km (0 or none: the whole city). */
    private static boolean near(Backend.Call c, Map<String, Object> row) {
        double max = number(c.get("distance"));
        String city = c.get("city");
        return (city.isEmpty() || city.equals(row.get("city"))) && (max <= 0 || km(c, row) >= 0 && km(c, row) <= max);
    }

    /** Great-circle km between the caller's lat/lon and the row's; -1 when either side has none. */
    static double km(Backend.Call c, Map<String, Object> row) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(c.get("lat")));
            double lat2 = Math.toRadians(Double.parseDouble(String.valueOf(row.get("lat"))));
            double lon = Math.toRadians(Double.parseDouble(String.valueOf(row.get("lon"))) - Double.parseDouble(c.get("lon")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lon / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** For sorting nearest first: unknown distances last. */
    private static double far(Backend.Call c, Map<String, Object> row) {
        double km = km(c, row);
        return km < 0 ? Double.MAX_VALUE : km;
    }

    private static String distance(Backend.Call c, Map<String, Object> row) {
        double km = km(c, row);
        return km < 0 ? "" : String.format(Locale.US, "%.2f", km);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sort(List<Map<String, Object>> rows, Comparator<Map<String, Object>> order, String direction) {
        rows.sort(direction.equals("desc") ? order.reversed() : order);
    }

    private static List<Map<String, Object>> page(Backend.Call c, List<Map<String, Object>> rows) {
        int page = Math.max(1, (int) number(c.get("page_id")));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }

    private static Map<String, Object> hall(List<Map<String, Object>> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("adv", new ArrayList<>());
        result.put("list", list);
        return result;
    }

    /** A comma separated list of picture URLs as a list. */
    static List<String> images(Object value) {
        List<String> list = new ArrayList<>();
        for (String url : String.valueOf(value == null ? "" : value).split(",")) {
            if (!url.isEmpty()) list.add(url);
        }
        return list;
    }

    /** The names of the service modes in server_ids. */
    private static List<String> servers(Map<String, Object> row) {
        List<String> names = new ArrayList<>();
        for (String id : String.valueOf(row.get("server_ids")).split(",")) {
            if (id.matches("[123]")) names.add(SERVERS[Integer.parseInt(id)]);
        }
        return names;
    }

    /** The skill's specs as posted: [{"name","price","company"}]. */
    private static List<Map<String, Object>> specs(Backend b, Map<String, Object> skill) {
        List<Map<String, Object>> specs = b.gson.fromJson(String.valueOf(skill.get("spec")), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        return specs == null ? new ArrayList<>() : specs;
    }

    /** A skill's price: its cheapest spec. */
    static String price(Backend b, Map<String, Object> skill) {
        String price = "";
        for (Map<String, Object> spec : specs(b, skill)) {
            if (price.isEmpty() || number(spec.get("price")) < number(price)) price = String.valueOf(spec.get("price"));
        }
        return price;
    }

    /** 1 when a full-reduction discount is set. */
    private static int sale(Map<String, Object> skill) {
        return number(skill.get("sale_money")) > 0 ? 1 : 0;
    }

    /** id, name, first picture and price of a skill. */
    private static Map<String, Object> brief(Backend b, Map<String, Object> skill) {
        List<String> pictures = images(skill.get("main_images"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", skill.get("id"));
        item.put("name", skill.get("name"));
        item.put("image", pictures.isEmpty() ? "" : pictures.get(0));
        item.put("price", price(b, skill));
        return item;
    }

    /** Who published: what the detail screens show of them. */
    private static Map<String, Object> poster(Map<String, Object> user) {
        Map<String, Object> info = new HashMap<>();
        for (String key : new String[]{"avatar", "nickname", "gender", "confirm", "ry_id"}) info.put(key, user.get(key));
        info.put("refund_status", PeopleApi.deposit(user));
        return info;
    }

    static Map<String, Object> follow(Backend b, Map<String, Object> me, Object userId) {
        for (Map<String, Object> follow : b.table("follows")) {
            if (follow.get("user_id").equals(me.get("id")) && follow.get("follow_id").equals(userId)) return follow;
        }
        return null;
    }

    /** The skill's comments, oldest first. */
    private static List<Map<String, Object>> comments(Backend b, Map<String, Object> skill) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table("comments")) {
            if (String.valueOf(row.get("skill_id")).equals(String.valueOf(skill.get("id")))) rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> comment(Backend b, Map<String, Object> row) {
        Map<String, Object> user = b.find("users", "id", row.get("user_id"));
        Object time = row.get("createtime");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("nickname", user.get("nickname"));
        item.put("avatar", user.get("avatar"));
        item.put("comment", row.get("comment"));
        item.put("createtime", time instanceof Number ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(((Number) time).longValue() * 1000)) : time);
        return item;
    }
}
