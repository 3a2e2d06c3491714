/*
 * Wraps a payment result map. It copies resultStatus, result and memo, then scans the &-separated
 * result string for the result_code pair and keeps only its value. toString prints the three raw
 * fields, not resultCode.
 */
package com.garbetix.baselib;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝返回结果。rawResult 含 resultStatus、result、memo；result 形如
 * success="true"&result_code="200"&...，removeBrackets 为 true 时去掉值两边的引号。
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            // If result_code appears twice, the last pair wins. With no such pair, resultCode
            // stays null.
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = value(pair.substring("result_code=".length()), removeBrackets);
                }
            }
        }
    }

    private static String value(String s, boolean removeBrackets) {
        // Example: "200" wrapped in quotes becomes 200. A lone quote has length 1 and is returned
        // as it is, because substring(1, 0) would throw.
        if (removeBrackets && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
