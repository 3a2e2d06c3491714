/*
 * Static Logcat helper: init sets the debug switch and tag, i splits long messages into chunks of
 * at most 3,000 characters, and json pretty-prints JSON before handing it to i. With debug off,
 * both calls return at once.
 */
package com.garbetix.baselib.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logcat wrapper. Until init() is called it logs under the tag "WLog".
 */
public class WLog {

    /**
     * Starts true, so logging is on until init turns it off.
     */
    private static boolean sDebug = true;
    private static String sTag = "WLog";
    // logcat 单条上限约4k，长内容分段输出
    private static final int MAX_LEN = 3000;

    public static void init(boolean debug, String tag) {
        sDebug = debug;
        // A null or empty tag keeps the previous one.
        if (!TextUtils.isEmpty(tag)) {
            sTag = tag;
        }
    }

    public static void i(String msg) {
        if (!sDebug) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        int start = 0;
        // The do-while logs an empty message once; a 7,000-character one goes out as 3,000, 3,000
        // and 1,000.
        do {
            Log.i(sTag, msg.substring(start, Math.min(msg.length(), start + MAX_LEN)));
            start += MAX_LEN;
        } while (start < msg.length());
    }

    /*格式化输出json，不是json则原样输出*/
    public static void json(String json) {
        if (!sDebug) {
            return;
        }
        String text = json;
        if (json != null) {
            String s = json.trim();
            try {
                if (s.startsWith("{")) {
                    // Indents nested objects by 4 spaces each.
                    text = new JSONObject(s).toString(4);
                } else if (s.startsWith("[")) {
                    text = new JSONArray(s).toString(4);
                }
            } catch (JSONException e) {
                // Text that starts like JSON but fails to parse is logged unchanged.
                text = json;
            }
        }
        i(text);
    }
}
