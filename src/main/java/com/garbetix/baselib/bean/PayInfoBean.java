/*
 * Holds payment parameters for two channels: the signed Alipay order string, and a WeixinBean with
 * the fields a WeChat Pay request needs. All fields are read-only text filled by Gson, and either
 * channel may be null when the server sends only the other.
 */
package com.garbetix.baselib.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Payment parameters: the signed Alipay order string, and the WeChat Pay request.
 */
public class PayInfoBean {

    private String ali;
    private WeixinBean weixin;

    public String getAli() {
        return ali;
    }

    public WeixinBean getWeixin() {
        return weixin;
    }

    public static class WeixinBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        /**
         * package is a Java keyword, so the field cannot use that name; this annotation makes Gson
         * map the JSON key "package" onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String nonce_str;
        /**
         * Kept as text, as sent, so it is passed on unchanged rather than parsed.
         */
        private String timestamp;
        /**
         * The signature is sent ready-made; nothing here computes or checks it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
