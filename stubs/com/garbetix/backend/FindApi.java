// Part of the server stand-in (see Backend): the find tab's feed of the posts users published
// (PublishApi's "lives" rows), newest first, 10 a page, under the cover ("live_image" on the user
// row, set by update_live_image) and avatar of the feed's owner; and the partner application status
// ("partners" rows: user_id, name, mobile, address, invite, status, invite_status).
package com.garbetix.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FindApi {

    private static final int PAGE = 10;

    static void install(Backend b) {
        // Everyone's posts, under the caller's own cover.
        b.route("/api/publish/friends_circle", c -> feed(b, c, c.user(), null));
        // One user's posts, under that user's cover.
        b.route("/api/publish/user_live", c -> {
            c.user();
            Map<String, Object> owner = b.find("users", "id", c.need("user_id"));
            if (owner == null) throw new Backend.Refused("用户不存在");
            return feed(b, c, owner, owner.get("id"));
        });
        b.route("/api/publish/update_live_image", c -> {
            c.user().put("live_image", c.need("live_image"));
            return null;
        });
        // Status "0" when the user never applied.
        b.route("/api/user/partner_status", c -> {
            Map<String, Object> user = c.user();
            Map<String, Object> row = b.find("partners", "user_id", user.get("id"));
            Map<String, Object> partner = new LinkedHashMap<>();
            for (String key : new String[]{"name", "mobile", "address", "invite"}) {
                partner.put(key, row == null ? "" : row.get(key));
            }
            partner.put("status", row == null ? "0" : String.valueOf(row.get("status")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("partner", partner);
            result.put("invite_status", row == null || row.get("invite_status") == null ? "1" : String.valueOf(row.get("invite_status")));
            return result;
        });
    }

    /** {"live_image","avatar","live":[...]}: the page asked for, of one user's posts or (userId null) all. */
    private static Object feed(Backend b, Backend.Call c, Map<String, Object> owner, Object userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> live : b.table("lives")) {
            if (userId == null || userId.equals(live.get("user_id"))) rows.add(0, live);
        }
        rows.sort((x, y) -> Long.compare(((Number) y.get("createtime")).longValue(), ((Number) x.get("createtime")).longValue()));
        int page = Math.max(1, Integer.parseInt(c.get("page_id").isEmpty() ? "1" : c.get("page_id")));
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))) {
            Map<String, Object> user = b.find("users", "id", row.get("user_id"));
            List<String> images = new ArrayList<>();
            for (String url : String.valueOf(row.get("images") == null ? "" : row.get("images")).split(",")) {
                if (!url.isEmpty()) images.add(url);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", row.get("user_id"));
            item.put("avatar", user.get("avatar"));
            item.put("nickname", user.get("nickname"));
            item.put("content", row.get("content"));
            item.put("images", images);
            item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(((Number) row.get("createtime")).longValue() * 1000)));
            live.add(item);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("live_image", owner.get("live_image"));
        result.put("avatar", owner.get("avatar"));
        result.put("live", live);
        return result;
    }
}
