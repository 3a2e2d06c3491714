/*
 * Receives JPush broadcasts, tells them apart by intent action and logs each one; only a tapped
 * notification does more. For that case onReceive hands the extras to AnalyticData, which turns
 * the JSON in the EXTRA entry into a string map and opens an activity chosen by its "key" value.
 * Every other action, known or not, ends in a log line.
 */
package com.garbetix.mmsm.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.log.WLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {


    /**
     * All work runs inside one try, so an exception from any branch, such as a null extras bundle
     * on an action that reads it, is printed and the broadcast is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                WLog.i("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                WLog.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                WLog.i("[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the notification id is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                WLog.i("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                WLog.i("[MyReceiver] 用户点击打开了通知");
                AnalyticData(context,bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                WLog.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                WLog.i("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                WLog.i("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the "cn.jpush.android.EXTRA" entry is used; its top-level JSON fields become map
     * entries read through optString, so numbers arrive as text. Example: EXTRA {"key":1} yields
     * key -> "1" and opens OrderListActivity, while "2" opens BusinessCenterActivity; any other
     * value, an absent key or an empty EXTRA opens nothing.
     */
    private void AnalyticData(Context content, Bundle bundle) {

        Map<String , String> map = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals("cn.jpush.android.EXTRA")) {
                // Skips an empty or missing EXTRA before parsing.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        map.put(myKey, json.optString(myKey));
                    }
                } catch (JSONException e) {
                    // A parse error leaves the map empty, so no activity is opened.
                    e.printStackTrace();
                }
            }
        }
        WLog.i("=====>" + map.get("key"));

        if ("1".equals(map.get("key"))) {
            EventUtil.open(content, "com.garbetix.mmsm.OrderListActivity");
        } else if ("2".equals(map.get("key"))) {
            EventUtil.open(content, "com.garbetix.mmsm.BusinessCenterActivity");
        }


    }


}
