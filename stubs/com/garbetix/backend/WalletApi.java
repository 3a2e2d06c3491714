// Part of the server stand-in (see Backend): the wallet (the balance "money" of the user row, moved
// only through Backend.money, whose money_log entries are the income log), withdrawals (rows of
// "withdraws": user_id, types, price, status "0" while being paid out), the merchant's deposit
// (users."deposit"; paying it makes identity 1; "refund_apply" once a refund was asked), the partner
// application and fee ("partners" rows, read by FindApi's partner_status: status "0" applied,
// "2" paid; the inviting partner earns a commission, an entry of type "commission" in the money
// log), the real-name photos (confirm 2: under review) and the Alipay account. WeChat Pay and Alipay
// get the order info their SDKs take and stay unpaid.
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WalletApi {

    private static final double DEPOSIT = 300, PARTNER_FEE = 5000, COMMISSION = 500;

    static void install(Backend b) {
        b.route("/api/wallet/get_wallet_info", c -> {
            Map<String, Object> user = c.user();
            double pending = 0;
            for (Map<String, Object> row : b.table("withdraws")) {
                if (row.get("user_id").equals(user.get("id")) && "0".equals(row.get("status"))) pending += number(row.get("price"));
            }
            double deposit = number(user.get("deposit"));
            boolean merchant = "1".equals(String.valueOf(user.get("identity")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("money", money(number(user.get("money"))));
            result.put("withdraw_status", pending > 0 ? "1" : "0");
            result.put("withdraw_money", money(pending));
            result.put("identity", user.get("identity"));
            result.put("break_status", merchant && deposit < DEPOSIT ? 1 : 0);
            result.put("break_price", money(merchant ? Math.max(0, DEPOSIT - deposit) : 0));
            boolean asked = user.containsKey("refund_apply");
            result.put("refund_status", merchant && deposit > 0 && !asked ? "1" : "0");
            result.put("refund_word", asked ? "申请中" : merchant && deposit > 0 ? "可申请退款" : "未缴纳保证金");
            result.put("refund_title", "退款说明");
            result.put("refund_content", "缴纳保证金后，可凭支付密码申请退还保证金。");
            return result;
        });
        b.route("/api/wallet/withdraw", c -> {
            Map<String, Object> user = c.user();
            String types = c.need("types");
            if (!types.equals("1") && !types.equals("2")) throw new Backend.Refused("提现方式不正确");
            double price = positive(c.need("price"));
            b.money(user, -price, types.equals("1") ? "提现到微信" : "提现到支付宝").put("status", "提现中");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("types", types);
            row.put("price", money(price));
            row.put("status", "0");
            b.insert("withdraws", row);
            return null;
        });
        b.route("/api/wallet/money_log", c -> page(b, c, c.user(), null, Integer.parseInt(c.get("num").isEmpty() ? "10" : c.get("num"))));
        b.route("/api/wallet/money_log_detail", c -> {
            Map<String, Object> entry = b.find("money_log", "id", c.need("id"));
            if (entry == null || !entry.get("user_id").equals(c.user().get("id"))) throw new Backend.Refused("记录不存在");
            Map<String, Object> result = new LinkedHashMap<>();
            for (String key : new String[]{"money", "memo", "createtime"}) result.put(key, String.valueOf(entry.get(key)));
            result.put("status", entry.getOrDefault("status", "交易成功"));
            result.put("receive", String.valueOf(entry.get("money")).startsWith("-") ? "平台" : "我的余额");
            result.put("trade_no", String.valueOf(entry.get("createtime")).replaceAll("\\D", "") + entry.get("id"));
            result.put("out_trade_no", "");
            return result;
        });
        // The deposit: balance (types 3) at once.
        b.route("/api/publish/pay_shop", c -> {
            Map<String, Object> user = c.user();
            String types = c.need("types");
            if (!types.equals("3")) return Backend.payInfo(types, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()), money(DEPOSIT));
            b.money(user, -DEPOSIT, "缴纳服务保证金");
            user.put("deposit", money(DEPOSIT));
            user.put("identity", 1);
            user.remove("refund_apply");
            return null;
        });
        b.route("/api/wallet/shop_recharge", c -> {
            Map<String, Object> user = c.user();
            double price = positive(c.need("money"));
            b.money(user, -price, "保证金充值");
            user.put("deposit", money(number(user.get("deposit")) + price));
            return null;
        });
        b.route("/api/wallet/shop_refund", c -> {
            Map<String, Object> user = c.user();
            if (!AddressApi.payPassword(user, c.get("paypassword"))) throw new Backend.Refused("支付密码错误");
            if (!"1".equals(String.valueOf(user.get("identity"))) || number(user.get("deposit")) <= 0 || user.containsKey("refund_apply")) {
                throw new Backend.Refused("暂不可申请退款");
            }
            user.put("refund_apply", "1");
            return null;
        });
        // The invite is a partner's code ("U100001"); once given it stays.
        b.route("/api/user/partner_apply", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> row = b.find("partners", "user_id", user.get("id"));
            if (row != null && !"0".equals(row.get("status")) && !"3".equals(row.get("status"))) throw new Backend.Refused("您已提交过申请");
            if (!c.get("invite").isEmpty() && inviter(b, c.get("invite")) == null) throw new Backend.Refused("邀请码不存在");
            if (row == null) row = b.insert("partners", new LinkedHashMap<>());
            row.put("user_id", user.get("id"));
            row.put("name", c.need("name"));
            row.put("mobile", c.need("mobile"));
            row.put("address", c.need("address"));
            if (!"0".equals(row.get("invite_status"))) row.put("invite", c.get("invite"));
            row.put("invite_status", String.valueOf(row.get("invite")).isEmpty() ? "1" : "0");
            row.put("status", "0");
            return null;
        });
        b.route("/api/user/partner_pay", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> row = b.find("partners", "user_id", user.get("id"));
            if (row == null || !"0".equals(row.get("status"))) throw new Backend.Refused("请先提交申请");
            String types = c.need("types");
            if (!types.equals("3")) return Backend.payInfo(types, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()), money(PARTNER_FEE));
            b.money(user, -PARTNER_FEE, "梦想合伙人基金");
            row.put("status", "2");
            user.put("partner", 1);
            Map<String, Object> inviter = inviter(b, String.valueOf(row.get("invite")));
            if (inviter != null) b.money(inviter, COMMISSION, "推荐佣金：" + user.get("nickname")).put("type", "commission");
            return null;
        });
        // Both shapes at once: the commission earned ("money", MyPromotion) and its entries ("list").
        b.route("/api/user/recommend_money", c -> {
            Map<String, Object> user = c.user();
            double sum = 0;
            for (Map<String, Object> entry : b.table("money_log")) {
                if (entry.get("user_id").equals(user.get("id")) && "commission".equals(entry.get("type"))) sum += number(entry.get("money"));
            }
            Map<String, Object> result = page(b, c, user, "commission", 10);
            result.put("money", money(sum));
            return result;
        });
        b.route("/api/user/confirm", c -> {
            Map<String, Object> user = c.user();
            for (String key : new String[]{"positive_image", "reverse_image", "hand_image"}) user.put(key, c.need(key));
            user.put("confirm", 2);
            return null;
        });
        b.route("/api/user/ali_account", c -> {
            Map<String, Object> user = c.user();
            user.put("ali_account", c.need("ali_account"));
            user.put("username", c.need("name"));
            return null;
        });
    }

    /** {"list":[...]}: the page asked for of the user's money log (or of its entries of that type), newest first. */
    private static Map<String, Object> page(Backend b, Backend.Call c, Map<String, Object> user, String type, int num) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> entry : b.table("money_log")) {
            if (entry.get("user_id").equals(user.get("id")) && (type == null || type.equals(entry.get("type")))) mine.add(0, entry);
        }
        int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(mine.subList(Math.min(mine.size(), (page - 1) * num), Math.min(mine.size(), page * num))));
        return result;
    }

    /** The partner whose code this is. */
    private static Map<String, Object> inviter(Backend b, String code) {
        Map<String, Object> user = b.find("users", "code", code);
        return user != null && "1".equals(String.valueOf(user.get("partner"))) ? user : null;
    }

    private static double positive(String price) throws Backend.Refused {
        try {
            double value = Double.parseDouble(price);
            if (value > 0) return value;
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.Refused("金额不正确");
    }

    private static double number(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : Double.parseDouble(String.valueOf(value));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
