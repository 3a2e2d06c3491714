// Part of the server stand-in (see Backend): buying a skill and the buyer's skill orders, rows of
// "skill_orders": user_id (buyer), shop_id (the skill's publisher), skill_id, name, image, unit,
// costprice (the spec's price), num, payprice (what is due), top_money, sale_money, sale,
// server_id (the mode's name), servertime, address_* (the buyer's address), out_trade_no, pay_type,
// status (0 unpaid, 1 paid, 2 done, 3 refund asked, 4 refunded, 5 refund refused, 6 appealed,
// 7 cancelled), order_status while paid (0 waits for the shop, 1 accepted, 2 serving, 3 served),
// paytime / pay_timestamp (seconds) and pay (its time), cancel_status (1 the buyer cancelled),
// describe and drawback_price (the refund asked), comment, iscomment, remind. Balance payments,
// refunds and the shop's earning move money through Backend.money; WeChat Pay and Alipay are
// started here (their order info) and the app reports their success on order_msg.
package com.garbetix.backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderApi {

    private static final int PAGE = 10;
    private static final String[] SERVERS = {"", "线上", "上门服务", "到店服务"};
    /** Which statuses each tab of the buyer's list shows ("1" 待付款 ... "5" 已完成). */
    private static final String[][] TABS = {{}, {"0"}, {"1"}, {"1"}, {"3", "4", "5", "6"}, {"2", "7"}};

    static void install(Backend b) {
        // The money is the spec's price times the quantity, less the sale when it reaches its top.
        b.route("/api/order/create_skill_order", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> skill = b.find("skills", "id", c.need("skill_id"));
            if (skill == null) throw new Backend.Refused("技能不存在");
            List<Map<String, Object>> specs = b.gson.fromJson(String.valueOf(skill.get("spec")), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            int spec = Integer.parseInt(c.need("skillspecs_id")) - 1;
            if (specs == null || spec < 0 || spec >= specs.size()) throw new Backend.Refused("规格不存在");
            Map<String, Object> address = b.find("addresses", "id", c.need("address_id"));
            if (address == null || !address.get("user_id").equals(user.get("id"))) throw new Backend.Refused("地址不存在");
            int mode = Integer.parseInt(c.need("server_id"));
            int num = Integer.parseInt(c.need("num"));
            if (num < 1) throw new Backend.Refused("数量不正确");
            double sum = number(specs.get(spec).get("price")) * num;
            double top = number(skill.get("top_money")), sale = number(skill.get("sale_money"));
            if (sale > 0 && sum >= top) sum -= sale;
            List<String> images = Arrays.asList(String.valueOf(skill.getOrDefault("main_images", "")).split(","));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("user_id", user.get("id"));
            order.put("shop_id", skill.get("user_id"));
            order.put("skill_id", skill.get("id"));
            order.put("name", skill.get("name"));
            order.put("image", images.get(0));
            order.put("unit", specs.get(spec).get("company"));
            order.put("costprice", specs.get(spec).get("price"));
            order.put("num", num);
            order.put("payprice", money(sum));
            order.put("top_money", skill.get("top_money"));
            order.put("sale_money", skill.get("sale_money"));
            order.put("sale", sale > 0 ? 1 : 0);
            order.put("server_id", SERVERS[mode]);
            order.put("servertime", c.need("servertime"));
            order.put("address_name", address.get("name"));
            order.put("address_mobile", address.get("mobile"));
            order.put("address_address", address.get("address"));
            order.put("address_detail_address", address.get("detail_address"));
            order.put("status", "0");
            order.put("order_status", "0");
            order.put("paytime", 0);
            order.put("pay_timestamp", 0);
            order.put("pay", "");
            order.put("cancel_status", "");
            order.put("describe", "");
            order.put("drawback_price", "");
            order.put("comment", "");
            order.put("iscomment", 0);
            order.put("remind", "0");
            order.put("createtime", now());
            b.insert("skill_orders", order);
            order.put("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + order.get("id"));
            Map<String, Object> result = new HashMap<>();
            result.put("id", order.get("id"));
            result.put("money", order.get("payprice"));
            return result;
        });
        // types 3 pays from the balance at once; 1 (WeChat Pay) and 2 (Alipay) answer the order info
        // their SDKs take, and the app reports their success on order_msg.
        b.route("/api/order/pay_skill_order", c -> {
            Map<String, Object> order = mine(b, c, "0");
            String types = c.need("types");
            Map<String, Object> result = new HashMap<>();
            if (types.equals("3")) {
                b.money(c.user(), -number(order.get("payprice")), "购买技能：" + order.get("name"));
                paid(order);
            } else {
                result = Backend.payInfo(types, order.get("out_trade_no"), order.get("payprice"));
            }
            order.put("pay_type", types);
            return result;
        });
        // The app's report of a WeChat Pay or Alipay payment it started on pay_skill_order; answers
        // the order's number.
        b.route("/api/order/order_msg", c -> {
            Map<String, Object> order = mine(b, c, "0");
            if (!"1".equals(order.get("pay_type")) && !"2".equals(order.get("pay_type"))) throw new Backend.Refused("订单未发起支付");
            paid(order);
            return order.get("out_trade_no");
        });
        b.route("/api/myorder/skill_list", c -> {
            Map<String, Object> user = c.user();
            String types = c.need("types");
            int tab = Integer.parseInt(types);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : b.table("skill_orders")) {
                boolean served = "3".equals(order.get("order_status"));
                if (order.get("user_id").equals(user.get("id")) && tab > 0 && tab < TABS.length
                        && Arrays.asList(TABS[tab]).contains(order.get("status"))
                        && (tab != 2 || !served) && (tab != 3 || served)) {
                    rows.add(0, order);
                }
            }
            int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
            Map<String, Object> result = new HashMap<>();
            result.put("list", rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)));
            return result;
        });
        b.route("/api/myorder/skill_info", c -> mine(b, c));
        // Unpaid: the order is dropped. Paid: the balance gets the money back, less 5% once the shop
        // accepted or 40% once it serves, which goes to the shop.
        b.route("/api/myorder/cancel_skill", c -> {
            Map<String, Object> order = mine(b, c, "0", "1");
            if ("1".equals(order.get("status"))) {
                double price = number(order.get("payprice"));
                String step = String.valueOf(order.get("order_status"));
                double penalty = step.equals("1") ? price * 0.05 : step.equals("2") ? price * 0.4 : step.equals("0") ? 0 : -1;
                if (penalty < 0) throw new Backend.Refused("订单已完成服务，不能取消");
                b.money(c.user(), price - penalty, "取消技能订单退款：" + order.get("name"));
                if (penalty > 0) b.money(b.find("users", "id", order.get("shop_id")), penalty, "技能订单违约金：" + order.get("name"));
            }
            order.put("status", "7");
            order.put("cancel_status", "1");
            return null;
        });
        // types 2 reviews a done order; else (1, or none from the details screen) the buyer
        // accepts the service, with the review if one is given, and the shop earns the price.
        b.route("/api/myorder/confirm_skill", c -> {
            String comment = c.get("comment");
            Map<String, Object> order;
            if (c.get("types").equals("2")) {
                order = mine(b, c, "2");
                if (comment.isEmpty()) throw new Backend.Refused("请输入评价内容");
                if (!"0".equals(String.valueOf(order.get("iscomment")))) throw new Backend.Refused("订单已评价");
            } else {
                order = mine(b, c, "1");
                if (!Arrays.asList("2", "3").contains(order.get("order_status"))) throw new Backend.Refused("商家尚未开始服务");
                b.money(b.find("users", "id", order.get("shop_id")), number(order.get("payprice")), "技能订单收入：" + order.get("name"));
                order.put("status", "2");
            }
            if (!comment.isEmpty()) {
                order.put("comment", comment);
                order.put("iscomment", 1);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("skill_id", order.get("skill_id"));
                row.put("user_id", order.get("user_id"));
                row.put("comment", comment);
                row.put("createtime", now());
                b.insert("comments", row);
            }
            return null;
        });
        b.route("/api/myorder/drawback_apply_skill", c -> refund(b, mine(b, c, "1"), c.need("describe"), c.need("price")));
        b.route("/api/myorder/modify_drawback_skill", c -> refund(b, mine(b, c, "3", "5"), c.need("describe"), c.need("drawback_money")));
        b.route("/api/myorder/skill_appeal", c -> {
            mine(b, c, "5").put("status", "6");
            return null;
        });
    }

    /** The caller's order of order_id, refused unless its status is one of those given (any when none). */
    private static Map<String, Object> mine(Backend b, Backend.Call c, String... statuses) throws Backend.Refused {
        Map<String, Object> user = c.user();
        Map<String, Object> order = b.find("skill_orders", "id", c.need("order_id"));
        if (order == null || !order.get("user_id").equals(user.get("id"))) throw new Backend.Refused("订单不存在");
        if (statuses.length > 0 && !Arrays.asList(statuses).contains(order.get("status"))) throw new Backend.Refused("订单状态已改变");
        return order;
    }

    private static void paid(Map<String, Object> order) {
        long time = System.currentTimeMillis() / 1000;
        order.put("status", "1");
        order.put("order_status", "0");
        order.put("paytime", time);
        order.put("pay_timestamp", time);
        order.put("pay", now());
    }

    private static Object refund(Backend b, Map<String, Object> order, String describe, String price) throws Backend.Refused {
        if (number(price) <= 0 || number(price) > number(order.get("payprice"))) throw new Backend.Refused("退款金额不正确");
        order.put("status", "3");
        order.put("describe", describe);
        order.put("drawback_price", money(number(price)));
        return null;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
