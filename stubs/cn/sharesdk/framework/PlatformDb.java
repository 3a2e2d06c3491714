// Stand-in for ShareSDK's PlatformDb (SDK not served): the signed-in account a platform keeps
// (openid, nickname, ...); a run sets it with put() as the user signing in on the platform would.
package cn.sharesdk.framework;

import com.google.gson.Gson;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, Object> data = new HashMap<>();

    public void put(String key, String value) {
        data.put(key, value);
    }

    /** The account as JSON, as the SDK exports it. */
    public String exportData() {
        return new Gson().toJson(data);
    }
}
