// Part of the server stand-in (see Backend): the buyer's side of the demands he published
// (PublishApi's "needs" rows) and the bids on them (HallApi's "competes" rows). A demand moves
// through its "project_status": "0" (absent too) awaits a choice, "1" a bid is chosen and paid,
// "2" the service is done, "3" accepted, "4" a refund asked, "5" refunded, "6" the refund refused,
// "7" cancelled (its "cancel_status" says by whom: "1" the buyer), "8" appealed. It keeps the chosen
// bid in "compete_id", the pay time in "paytime" (seconds), the review in "comment", the refund's
// reason and amount in "drawback_describe" and "withdrawprice", and the provider's reminder in
// "remind". A chosen bid's "status" is "0" until the service starts, "1" while it runs, "2" when
// done. The merchant's side (start, finish, agree to or refuse a refund, remind) moves these too.
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NeedsOrderApi {

    private static final int PAGE = 10;
    /** The statuses each tab of the buyer's list holds: 1 待选标, 2 待验收, 3 售后, 4 已完成. */
    private static final String[][] TABS = {{"0"}, {"1", "2"}, {"4", "6", "8"}, {"3", "5", "7"}};
    private static final String[] SERVERS = {"", "线上", "上门服务", "到店服务"};

    static void install(Backend b) {
        // Newest first, 10 a page.
        b.route("/api/myorder/needs_list", c -> {
            Map<String, Object> me = c.user();
            int tab = Integer.parseInt(c.need("types"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> need : b.table("needs")) {
                if (need.get("user_id").equals(me.get("id")) && Arrays.asList(TABS[tab - 1]).contains(status(need))) rows.add(0, need);
            }
            int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> need : rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))) {
                List<Map<String, Object>> bids = new ArrayList<>();
                for (Map<String, Object> bid : bids(b, need)) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("id", bid.get("id"));
                    item.put("avatar", b.find("users", "id", bid.get("user_id")).get("avatar"));
                    bids.add(item);
                }
                Map<String, Object> chosen = b.find("competes", "id", need.get("compete_id"));
                List<String> pictures = images(need);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", need.get("id"));
                item.put("compete_id", chosen == null ? 0 : chosen.get("id"));
                item.put("name", need.get("name"));
                item.put("project_status", status(need));
                item.put("createtime", time(need.get("createtime")));
                item.put("compete_count", bids.size());
                item.put("compete", bids);
                item.put("compete_status", chosen == null ? null : chosen.get("status"));
                item.put("images", need.get("images"));
                item.put("image", pictures.isEmpty() ? "" : pictures.get(0));
                item.put("cancel_status", need.get("cancel_status"));
                item.put("paytime", need.containsKey("paytime") ? time(need.get("paytime")) : "");
                list.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", rows.size());
            result.put("page_num", (rows.size() + PAGE - 1) / PAGE);
            result.put("page_id", page);
            result.put("list", list);
            return result;
        });
        b.route("/api/myorder/cancel_needs", c -> {
            Map<String, Object> need = own(b, c);
            if (!status(need).equals("0")) throw new Backend.Refused("需求已选标，不能取消");
            need.put("project_status", "7");
            need.put("cancel_status", "1");
            return null;
        });
        b.route("/api/myorder/needs_info_nochoose", c -> {
            Map<String, Object> need = own(b, c);
            Map<String, Object> info = new LinkedHashMap<>(need);
            info.put("out_trade_no", number(need));
            info.put("images", images(need));
            List<String> servers = new ArrayList<>();
            for (String id : String.valueOf(need.get("server_ids")).split(",")) {
                if (id.matches("[123]")) servers.add(SERVERS[Integer.parseInt(id)]);
            }
            List<Map<String, Object>> bids = new ArrayList<>();
            for (Map<String, Object> bid : bids(b, need)) {
                Map<String, Object> item = bidder(b, bid);
                item.put("id", bid.get("id"));
                item.put("user_id", bid.get("user_id"));
                bids.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("need", info);
            result.put("need_server", servers);
            result.put("compete", bids);
            result.put("compete_count", bids.size());
            return result;
        });
        // types 3 pays the bid's price from the balance at once; 1 (WeChat Pay) and 2 (Alipay)
        // answer the order info their SDKs take, and the demand waits for a choice until paid.
        b.route("/api/myorder/choose_compete", c -> {
            Map<String, Object> me = c.user();
            Map<String, Object> need = own(b, c);
            Map<String, Object> bid = b.find("competes", "id", c.need("compete_id"));
            if (bid == null || !bid.get("needs_id").equals(need.get("id"))) throw new Backend.Refused("竞标不存在");
            if (!status(need).equals("0")) throw new Backend.Refused("需求已选标");
            Map<String, Object> result = new HashMap<>();
            if (!c.need("types").equals("3")) return Backend.payInfo(c.get("types"), number(need) + "_" + bid.get("id"), bid.get("money"));
            b.money(me, -Double.parseDouble(String.valueOf(bid.get("money"))), "需求选标：" + need.get("name"));
            bid.put("status", "0");
            need.put("compete_id", bid.get("id"));
            need.put("paytime", System.currentTimeMillis() / 1000);
            need.put("project_status", "1");
            return result;
        });
        b.route("/api/myorder/needs_info_common", c -> {
            Map<String, Object> need = own(b, c);
            Map<String, Object> bid = b.find("competes", "id", need.get("compete_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("out_trade_no", number(need));
            info.put("name", need.get("name"));
            info.put("project_status", status(need));
            info.put("describe", need.getOrDefault("drawback_describe", ""));
            info.put("comment", need.getOrDefault("comment", ""));
            info.put("withdrawprice", need.getOrDefault("withdrawprice", ""));
            info.put("cancel_status", need.getOrDefault("cancel_status", ""));
            info.put("paytime", need.getOrDefault("paytime", 0));
            info.put("remind", need.getOrDefault("remind", "0"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("need", info);
            result.put("compete", bid == null ? new HashMap<>() : bidder(b, bid));
            result.put("has_compete", bid == null ? 0 : 1);
            return result;
        });
        // The chosen provider earns the bid's price when the buyer accepts.
        b.route("/api/myorder/confirm_needs", c -> {
            Map<String, Object> need = own(b, c);
            if (!status(need).equals("2")) throw new Backend.Refused("服务未完成，不能验收");
            Map<String, Object> bid = b.find("competes", "id", need.get("compete_id"));
            b.money(b.find("users", "id", bid.get("user_id")), Double.parseDouble(String.valueOf(bid.get("money"))), "需求收入：" + need.get("name"));
            need.put("comment", c.need("comment"));
            need.put("project_status", "3");
            return null;
        });
        b.route("/api/myorder/drawback_apply_needs", c -> {
            Map<String, Object> need = own(b, c);
            if (!status(need).equals("1") && !status(need).equals("2")) throw new Backend.Refused("该订单不能申请退款");
            drawback(b, c, need);
            return null;
        });
        b.route("/api/myorder/modify_drawback_needs", c -> {
            Map<String, Object> need = own(b, c);
            if (!status(need).equals("6")) throw new Backend.Refused("该订单不能修改退款");
            drawback(b, c, need);
            return null;
        });
        b.route("/api/myorder/needs_appeal", c -> {
            Map<String, Object> need = own(b, c);
            if (!status(need).equals("6")) throw new Backend.Refused("该订单不能申诉");
            need.put("project_status", "8");
            return null;
        });
    }

    static String status(Map<String, Object> need) {
        return String.valueOf(need.getOrDefault("project_status", "0"));
    }

    /** The caller's demand named by needs_id. */
    private static Map<String, Object> own(Backend b, Backend.Call c) throws Backend.Refused {
        Map<String, Object> me = c.user();
        Map<String, Object> need = b.find("needs", "id", c.need("needs_id"));
        if (need == null || !need.get("user_id").equals(me.get("id"))) throw new Backend.Refused("需求不存在");
        return need;
    }

    /** Asks (again) for a refund: a reason, and an amount up to what was paid. */
    private static void drawback(Backend b, Backend.Call c, Map<String, Object> need) throws Backend.Refused {
        String describe = c.need("describe");
        double money;
        try {
            money = Double.parseDouble(c.need("drawback_money"));
        } catch (NumberFormatException e) {
            throw new Backend.Refused("退款金额有误");
        }
        Object paid = b.find("competes", "id", need.get("compete_id")).get("money");
        if (money <= 0 || money > Double.parseDouble(String.valueOf(paid))) throw new Backend.Refused("退款金额不能超过支付金额");
        need.put("drawback_describe", describe);
        need.put("withdrawprice", c.get("drawback_money"));
        need.put("project_status", "4");
    }

    private static List<Map<String, Object>> bids(Backend b, Map<String, Object> need) {
        List<Map<String, Object>> bids = new ArrayList<>();
        for (Map<String, Object> bid : b.table("competes")) {
            if (bid.get("needs_id").equals(need.get("id"))) bids.add(bid);
        }
        return bids;
    }

    /** A bid with what the screens show of its bidder. */
    private static Map<String, Object> bidder(Backend b, Map<String, Object> bid) {
        Map<String, Object> user = b.find("users", "id", bid.get("user_id"));
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : new String[]{"mobile", "avatar", "nickname", "gender", "confirm"}) item.put(key, user.get(key));
        item.put("refund_status", PeopleApi.deposit(user));
        item.put("money", bid.get("money"));
        item.put("goodness", bid.get("goodness"));
        return item;
    }

    private static String number(Map<String, Object> need) {
        return String.format(Locale.ROOT, "XQ%d%04d", ((Number) need.get("createtime")).longValue(), (int) need.get("id"));
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(((Number) seconds).longValue() * 1000));
    }

    private static List<String> images(Map<String, Object> need) {
        List<String> list = new ArrayList<>();
        for (String url : java.util.Objects.toString(need.get("images"), "").split(",")) {
            if (!url.isEmpty()) list.add(url);
        }
        return list;
    }
}
