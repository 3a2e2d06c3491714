// Part of the server stand-in (see Backend): the coin mall and the task centre. The goods and the
// banners of the mall and the task centre, which only an administrator lists on the real server,
// are seeded here. A user's coins are "golden" on the user row; each change writes a "golden_log"
// row (user_id, score, memo, createtime). A redemption is an "exchanges" row (user_id, goods_id,
// address_id, name, image, golden, status "0" not yet shipped, express_name, express_no).
// A task's state is read from what the user (or, for invite tasks, a user the user invited: "pid"
// on that user's row) did, in the other tables and the user row; a claim is a "task_claims" row
// (user_id, task, day), once per task, once a day for the daily tasks.
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MallApi {

    private static final int PAGE = 10;
    /** The seeded pictures: one orange pixel. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4P4EBAAQhAZBKIMbQAAAAAElFTkSuQmCC");
    /** Goods: name, coins. */
    private static final String[][] GOODS = {
            {"保温杯", "300"}, {"雨伞", "200"}, {"毛巾两条装", "150"}, {"抽纸一提", "100"}, {"洗衣液", "250"},
            {"收纳箱", "400"}, {"拖把", "350"}, {"充电宝", "800"}, {"蓝牙耳机", "1500"}, {"电饭煲", "3000"},
            {"床上四件套", "2000"}, {"空气炸锅", "2500"},
    };
    /** Tasks: name, group, label, coins. */
    private static final String[][] TASKS = {
            {"user_complete", "new_task", "完善个人资料", "100"}, {"user_confirm", "new_task", "实名认证", "50"},
            {"user_wx", "new_task", "绑定微信", "20"}, {"user_ali", "new_task", "绑定支付宝", "20"},
            {"user_skill", "new_task", "发布技能", "50"},
            {"day_sign", "day_task", "每日签到", "5"}, {"day_live", "day_task", "发布动态", "30"},
            {"day_buy", "day_task", "选购技能", "30"}, {"day_share", "day_task", "日常分享", "30"},
            {"invite_download", "invite_task", "邀请好友下载", "20"}, {"invite_complete", "invite_task", "好友完善资料", "20"},
            {"invite_wx", "invite_task", "好友绑定微信", "10"}, {"invite_ali", "invite_task", "好友绑定支付宝", "10"},
            {"invite_skill", "invite_task", "好友成功发布技能", "20"}, {"invite_needs", "invite_task", "好友成功发布需求", "20"},
            {"invite_share", "invite_task", "好友成功分享", "10"},
    };

    static void install(Backend b) {
        for (String[] one : GOODS) {
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("name", one[0]);
            goods.put("golden", one[1]);
            goods.put("exchange", 0);
            goods.put("detail_content", "<p>" + one[0] + "，" + one[1] + "金币兑换，包邮到家。</p>");
            b.insert("goods", goods);
        }
        for (String place : new String[]{"golden", "golden", "task"}) {
            Map<String, Object> adv = new LinkedHashMap<>();
            adv.put("place", place);
            b.insert("mall_adv", adv);
        }

        b.route("/api/golden/golden_goods", c -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("golden", String.valueOf(coins(c.user())));
            result.put("adv", adv(b, "golden"));
            List<Map<String, Object>> goods = b.table("goods");
            for (Map<String, Object> row : goods) picture(b, row);
            result.put("list", page(c, goods));
            return result;
        });
        b.route("/api/golden/goods_detail", c -> {
            c.user();
            return picture(b, goods(b, c.need("goods_id")));
        });
        b.route("/api/golden/golden_adv", c -> adv(b, "golden"));
        b.route("/api/golden/exchange", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> goods = picture(b, goods(b, c.need("goods_id")));
            Map<String, Object> address = b.find("addresses", "id", c.need("address_id"));
            if (address == null || !String.valueOf(address.get("user_id")).equals(String.valueOf(user.get("id")))) {
                throw new Backend.Refused("地址不存在");
            }
            golden(b, user, -Integer.parseInt((String) goods.get("golden")), "兑换" + goods.get("name"));
            goods.put("exchange", (int) goods.get("exchange") + 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("goods_id", goods.get("id"));
            row.put("address_id", address.get("id"));
            row.put("name", goods.get("name"));
            row.put("image", goods.get("image"));
            row.put("golden", goods.get("golden"));
            row.put("status", "0");
            row.put("express_name", "");
            row.put("express_no", "");
            b.insert("exchanges", row);
            return null;
        });
        b.route("/api/golden/golden_log", c -> Collections.singletonMap("list", page(c, mine(b, "golden_log", c.user()))));
        b.route("/api/golden/exchange_list", c -> Collections.singletonMap("list", page(c, mine(b, "exchanges", c.user()))));

        b.route("/api/user/task_adv", c -> adv(b, "task"));
        b.route("/api/user/task_detail", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> result = new LinkedHashMap<>();
            for (String[] task : TASKS) {
                @SuppressWarnings("unchecked")
                Map<String, Object> group = (Map<String, Object>) result.computeIfAbsent(task[1], k -> new LinkedHashMap<>());
                group.put(task[0] + "_price", task[3]);
                group.put(task[0] + "_status", status(b, user, task));
            }
            return result;
        });
        b.route("/api/user/new_draw_other", c -> claim(b, c, "new_task", c.need("name")));
        b.route("/api/user/new_draw_skill", c -> claim(b, c, "new_task", "user_skill_price"));
        b.route("/api/user/day_draw", c -> claim(b, c, "day_task", c.need("name")));
        b.route("/api/user/invite_draw", c -> claim(b, c, "invite_task", c.need("name")));
    }

    /** Credits a done task's coins once (a daily task once a day). */
    private static Object claim(Backend b, Backend.Call c, String group, String name) throws Backend.Refused {
        Map<String, Object> user = c.user();
        for (String[] task : TASKS) {
            if (task[1].equals(group) && (task[0] + "_price").equals(name)) {
                String status = status(b, user, task);
                if ("2".equals(status)) throw new Backend.Refused("奖励已领取");
                if ("0".equals(status)) throw new Backend.Refused("任务未完成");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", user.get("id"));
                row.put("task", task[0]);
                row.put("day", LocalDate.now().toString());
                b.insert("task_claims", row);
                golden(b, user, Integer.parseInt(task[3]), "任务奖励：" + task[2]);
                return null;
            }
        }
        throw new Backend.Refused("任务不存在");
    }

    /** "0" to do, "1" done and claimable, "2" claimed. */
    private static String status(Backend b, Map<String, Object> user, String[] task) {
        boolean daily = "day_task".equals(task[1]);
        for (Map<String, Object> claim : b.table("task_claims")) {
            if (claim.get("user_id").equals(user.get("id")) && claim.get("task").equals(task[0])
                    && (!daily || claim.get("day").equals(LocalDate.now().toString()))) {
                return "2";
            }
        }
        return done(b, user, task[0]) ? "1" : "0";
    }

    private static boolean done(Backend b, Map<String, Object> user, String task) {
        Object id = user.get("id");
        switch (task) {
            case "user_complete":
                return filled(user, "avatar");
            case "user_confirm":
                return "1".equals(String.valueOf(user.get("confirm")));
            case "user_wx":
                return filled(user, "wx_open");
            case "user_ali":
                return filled(user, "ali_account");
            case "user_skill":
                return has(b, "skills", id, null);
            case "day_sign":
                // Signing in is the claim itself.
                return true;
            case "day_live":
                return has(b, "lives", id, "createtime");
            case "day_buy":
                return has(b, "skill_orders", id, "pay_timestamp");
            case "day_share":
                return has(b, "common_share", id, "createtime");
            default:
                for (Map<String, Object> friend : b.table("users")) {
                    if (!String.valueOf(id).equals(String.valueOf(friend.get("pid")))) continue;
                    Object fid = friend.get("id");
                    if (task.equals("invite_download")
                            || task.equals("invite_complete") && filled(friend, "avatar")
                            || task.equals("invite_wx") && filled(friend, "wx_open")
                            || task.equals("invite_ali") && filled(friend, "ali_account")
                            || task.equals("invite_skill") && has(b, "skills", fid, null)
                            || task.equals("invite_needs") && has(b, "needs", fid, null)
                            || task.equals("invite_share") && has(b, "common_share", fid, null)) {
                        return true;
                    }
                }
                return false;
        }
    }

    private static boolean filled(Map<String, Object> row, String key) {
        return row.get(key) != null && !String.valueOf(row.get(key)).isEmpty();
    }

    /** Whether the user has a row in the table (with its time today, when the time's key, in seconds, is given). */
    private static boolean has(Backend b, String table, Object userId, String today) {
        for (Map<String, Object> row : b.table(table)) {
            if (!String.valueOf(userId).equals(String.valueOf(row.get("user_id")))) continue;
            if (today == null || row.get(today) != null && Instant.ofEpochSecond(Long.parseLong(String.valueOf(row.get(today))))
                    .atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) {
                return true;
            }
        }
        return false;
    }

    private static int coins(Map<String, Object> user) {
        return (int) user.getOrDefault("golden", 0);
    }

    /** Moves the user's coins and writes the ledger entry; too few coins are refused. */
    private static void golden(Backend b, Map<String, Object> user, int amount, String memo) throws Backend.Refused {
        if (coins(user) + amount < 0) throw new Backend.Refused("金币不足");
        user.put("golden", coins(user) + amount);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user_id", user.get("id"));
        entry.put("score", (amount > 0 ? "+" : "") + amount);
        entry.put("memo", memo);
        entry.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        b.insert("golden_log", entry);
    }

    private static Map<String, Object> goods(Backend b, String id) throws Backend.Refused {
        Map<String, Object> goods = b.find("goods", "id", id);
        if (goods == null) throw new Backend.Refused("商品不存在");
        return goods;
    }

    /** Stored on first use: the server's address is known only once it runs. */
    private static Map<String, Object> picture(Backend b, Map<String, Object> row) {
        row.computeIfAbsent("image", k -> b.store("goods_" + row.get("id") + ".png", PNG));
        return row;
    }

    private static List<Map<String, Object>> adv(Backend b, String place) {
        List<Map<String, Object>> adv = new ArrayList<>();
        for (Map<String, Object> row : b.table("mall_adv")) {
            if (!place.equals(row.get("place"))) continue;
            row.computeIfAbsent("image", k -> b.store("mall_adv_" + row.get("id") + ".png", PNG));
            adv.add(Collections.singletonMap("image", row.get("image")));
        }
        return adv;
    }

    /** The user's rows of the table, newest first. */
    private static List<Map<String, Object>> mine(Backend b, String table, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (row.get("user_id").equals(user.get("id"))) rows.add(0, row);
        }
        return rows;
    }

    private static List<Map<String, Object>> page(Backend.Call c, List<Map<String, Object>> rows) {
        int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)));
    }
}
