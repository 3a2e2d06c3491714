// Part of the server stand-in (see Backend): the merchant's side of the same orders buyers make.
// Skill orders are OrderApi's "skill_orders" rows whose shop_id is the merchant: he accepts a paid
// one (order_status 0 -> 1) or refuses it with a reason, starts (-> 2) and finishes (-> 3) the
// service, cancels it, reminds the buyer to accept, and agrees to (status 3 -> 4) or refuses (-> 5)
// a refund. Won demands are NeedsOrderApi's "needs" rows whose chosen bid ("competes" row,
// compete_id) is the merchant's: he starts (bid status 0 -> 1) and finishes (-> 2, project_status
// -> 2) the service, cancels it (project_status 7), reminds the buyer, and agrees to (4 -> 5) or
// refuses (-> 6) a refund. A cancel or refusal gives the buyer his money back, and a merchant who
// cancels what he accepted pays 5% of it; an agreed refund gives the buyer the refund and the
// merchant the rest. Pages hold 10 rows, newest first.
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ShopApi {

    private static final int PAGE = 10;
    private static final String[] SERVERS = {"", "线上", "上门服务", "到店服务"};
    /** The skill orders of each tab (1 待接单 ... 5 已完成): statuses, and order_status while paid. */
    private static final String[][] SKILL_TABS = {{}, {"1"}, {"1"}, {"1"}, {"3", "4", "5", "6"}, {"2", "7"}};
    private static final String[] SKILL_STEPS = {"", "0", "12", "3", "0123", "0123"};
    /** The project_status of the won demands of each tab (1 待完成, 2 待验收, 3 售后, 4 已完成). */
    private static final String[][] NEED_TABS = {{}, {"1"}, {"2"}, {"4", "6", "8"}, {"3", "5", "7"}};

    static void install(Backend b) {
        b.route("/api/myshop/skill_order_list", c -> {
            Object me = c.user().get("id");
            int tab = tab(c, SKILL_TABS);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : b.table("skill_orders")) {
                if (me.equals(order.get("shop_id")) && Arrays.asList(SKILL_TABS[tab]).contains(order.get("status"))
                        && SKILL_STEPS[tab].contains(String.valueOf(order.get("order_status")))) {
                    Map<String, Object> item = new LinkedHashMap<>(order);
                    item.put("paytime_timestamp", order.get("pay_timestamp"));
                    rows.add(0, item);
                }
            }
            return page(c, rows);
        });
        b.route("/api/myshop/skill_order_info", c -> {
            Map<String, Object> info = new LinkedHashMap<>(sold(b, c, "order_id"));
            info.put("distance", -1);
            return info;
        });
        b.route("/api/myshop/receive_skill_order", c -> step(sold(b, c, "order_id"), "0", "1"));
        b.route("/api/myshop/start_skill_order", c -> step(sold(b, c, "order_id"), "1", "2"));
        b.route("/api/myshop/finish_skill_order", c -> step(sold(b, c, "order_id"), "2", "3"));
        // With a reason: a new order is refused; without: an accepted one is cancelled, for 5%.
        b.route("/api/myshop/cancel_skill_order", c -> {
            Map<String, Object> order = sold(b, c, "order_id");
            String step = String.valueOf(order.get("order_status"));
            if (!"1".equals(order.get("status")) || !(c.get("reason").isEmpty() ? "12" : "0").contains(step)) throw new Backend.Refused("订单状态已改变");
            double price = number(order.get("payprice"));
            if (!step.equals("0")) b.money(c.user(), -price * 0.05, "取消技能订单违约金：" + order.get("name"));
            b.money(b.find("users", "id", order.get("user_id")), price, "商家取消技能订单退款：" + order.get("name"));
            order.put("reason", c.get("reason"));
            order.put("status", "7");
            order.put("cancel_status", "0");
            return null;
        });
        b.route("/api/myshop/remind_skill", c -> {
            Map<String, Object> order = sold(b, c, "id");
            if (!"1".equals(order.get("status")) || !"3".equals(order.get("order_status"))) throw new Backend.Refused("订单状态已改变");
            order.put("remind", "1");
            return null;
        });
        b.route("/api/myshop/deal_skill_drawback", c -> {
            Map<String, Object> order = sold(b, c, "order_id");
            if (!"3".equals(order.get("status"))) throw new Backend.Refused("订单状态已改变");
            order.put("status", refund(b, c, order.get("user_id"), number(order.get("payprice")), number(order.get("drawback_price")), order.get("name")) ? "4" : "5");
            return null;
        });

        b.route("/api/myshop/compete_list", c -> {
            Object me = c.user().get("id");
            int tab = tab(c, NEED_TABS);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> need : b.table("needs")) {
                Map<String, Object> bid = b.find("competes", "id", need.get("compete_id"));
                if (bid != null && me.equals(bid.get("user_id")) && Arrays.asList(NEED_TABS[tab]).contains(NeedsOrderApi.status(need))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", bid.get("id"));
                    item.put("paytime_timestamp", need.get("paytime"));
                    item.put("paytime", need.get("paytime"));
                    item.put("status", bid.get("status"));
                    item.put("image", images(need).isEmpty() ? "" : images(need).get(0));
                    item.put("name", need.get("name"));
                    item.put("servertime", need.get("servertime"));
                    item.put("pay_money", bid.get("money"));
                    item.put("project_status", NeedsOrderApi.status(need));
                    item.put("cancel_status", need.get("cancel_status"));
                    double km = HallApi.km(c, need);
                    item.put("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.2f", km));
                    rows.add(0, item);
                }
            }
            return page(c, rows);
        });
        b.route("/api/myshop/compete_info", c -> {
            Map<String, Object> bid = won(b, c);
            Map<String, Object> need = b.find("needs", "id", bid.get("needs_id"));
            Map<String, Object> buyer = b.find("users", "id", need.get("user_id"));
            Map<String, Object> compete = new LinkedHashMap<>();
            compete.put("mobile", need.get("mobile"));
            compete.put("pay_timestamp", need.get("paytime"));
            compete.put("out_trade_no", String.format(Locale.ROOT, "XQ%d%04d", ((Number) need.get("createtime")).longValue(), (int) need.get("id")));
            compete.put("images", images(need).isEmpty() ? "" : images(need).get(0));
            compete.put("name", need.get("name"));
            compete.put("pay_money", bid.get("money"));
            compete.put("address", need.get("address"));
            compete.put("pay", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(((Number) need.get("paytime")).longValue() * 1000)));
            compete.put("servertime", need.get("servertime"));
            compete.put("nickname", buyer.get("nickname"));
            compete.put("project_status", NeedsOrderApi.status(need));
            compete.put("status", bid.get("status"));
            compete.put("withdrawprice", need.get("withdrawprice"));
            compete.put("describe", need.get("drawback_describe"));
            compete.put("comment", need.get("comment"));
            compete.put("cancel_status", need.get("cancel_status"));
            List<String> servers = new ArrayList<>();
            for (String id : String.valueOf(need.get("server_ids")).split(",")) {
                if (id.matches("[123]")) servers.add(SERVERS[Integer.parseInt(id)]);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("compete", compete);
            result.put("need_server", servers);
            return result;
        });
        b.route("/api/myshop/start_server_compete", c -> {
            Map<String, Object> bid = won(b, c);
            serving(b, bid, "1");
            return step(bid, "0", "1");
        });
        b.route("/api/myshop/finish_server_compete", c -> {
            Map<String, Object> bid = won(b, c);
            Map<String, Object> need = serving(b, bid, "1");
            step(bid, "1", "2");
            need.put("project_status", "2");
            return null;
        });
        b.route("/api/myshop/cancel_compete", c -> {
            Map<String, Object> bid = won(b, c);
            Map<String, Object> need = serving(b, bid, "1");
            double price = number(bid.get("money"));
            b.money(c.user(), -price * 0.05, "取消需求订单违约金：" + need.get("name"));
            b.money(b.find("users", "id", need.get("user_id")), price, "商家取消需求订单退款：" + need.get("name"));
            need.put("project_status", "7");
            need.put("cancel_status", "0");
            return null;
        });
        b.route("/api/myshop/remind", c -> {
            serving(b, won(b, c), "2").put("remind", "1");
            return null;
        });
        b.route("/api/myshop/deal_needs_drawback", c -> {
            Map<String, Object> bid = won(b, c);
            Map<String, Object> need = serving(b, bid, "4");
            need.put("project_status", refund(b, c, need.get("user_id"), number(bid.get("money")), number(need.get("withdrawprice")), need.get("name")) ? "5" : "6");
            return null;
        });
    }

    private static int tab(Backend.Call c, String[][] tabs) throws Backend.Refused {
        String types = c.need("types");
        if (!types.matches("[1-9]") || Integer.parseInt(types) >= tabs.length) throw new Backend.Refused("类型不正确");
        return Integer.parseInt(types);
    }

    private static Map<String, Object> page(Backend.Call c, List<Map<String, Object>> rows) {
        int page = Math.max(1, (int) number(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)));
        return result;
    }

    /** The skill order (by the key given) the caller sold. */
    private static Map<String, Object> sold(Backend b, Backend.Call c, String key) throws Backend.Refused {
        Object me = c.user().get("id");
        Map<String, Object> order = b.find("skill_orders", "id", c.need(key));
        if (order == null || !me.equals(order.get("shop_id"))) throw new Backend.Refused("订单不存在");
        return order;
    }

    /** The caller's bid of compete_id that its demand's buyer chose. */
    private static Map<String, Object> won(Backend b, Backend.Call c) throws Backend.Refused {
        Object me = c.user().get("id");
        Map<String, Object> bid = b.find("competes", "id", c.need("compete_id"));
        Map<String, Object> need = bid == null ? null : b.find("needs", "id", bid.get("needs_id"));
        if (need == null || !me.equals(bid.get("user_id")) || !bid.get("id").equals(need.get("compete_id"))) throw new Backend.Refused("订单不存在");
        return bid;
    }

    /** The bid's demand, refused unless its project_status is the one given. */
    private static Map<String, Object> serving(Backend b, Map<String, Object> bid, String status) throws Backend.Refused {
        Map<String, Object> need = b.find("needs", "id", bid.get("needs_id"));
        if (!NeedsOrderApi.status(need).equals(status)) throw new Backend.Refused("订单状态已改变");
        return need;
    }

    /** Moves a paid order's (or bid's) step "status" on, refused unless it is at the step given. */
    private static Object step(Map<String, Object> row, String from, String to) throws Backend.Refused {
        String key = row.containsKey("order_status") ? "order_status" : "status";
        if (row.containsKey("order_status") && !"1".equals(row.get("status")) || !from.equals(String.valueOf(row.get(key)))) throw new Backend.Refused("订单状态已改变");
        row.put(key, to);
        return null;
    }

    /** types 1 agrees to the refund: the buyer gets it back and the merchant the rest; 2 refuses it. */
    private static boolean refund(Backend b, Backend.Call c, Object buyer, double paid, double refund, Object name) throws Backend.Refused {
        if (c.need("types").equals("2")) return false;
        if (!c.get("types").equals("1")) throw new Backend.Refused("类型不正确");
        b.money(b.find("users", "id", buyer), refund, "退款：" + name);
        if (paid > refund) b.money(c.user(), paid - refund, "订单收入：" + name);
        return true;
    }

    private static List<String> images(Map<String, Object> need) {
        List<String> list = new ArrayList<>();
        for (String url : String.valueOf(need.getOrDefault("images", "")).split(",")) {
            if (!url.isEmpty()) list.add(url);
        }
        return list;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
