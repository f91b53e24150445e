/*
 * Wraps the map from PayTask.payV2 into three read-only fields and keeps a table from status codes
 * to the text shown for them.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns: resultStatus ("9000" paid), result, memo.
 */
public class AliPayResult {
    /** Alipay's result codes and what the user is told. */
    public static final Map<String, String> resultStatusMap = new HashMap<>();

    static {
        // Looked up with getResultStatus(); a status outside this table, such as "" from a null
        // map, gets null from get.
        resultStatusMap.put("9000", "支付成功");
        resultStatusMap.put("8000", "正在处理中");
        resultStatusMap.put("4000", "支付失败");
        resultStatusMap.put("5000", "重复请求");
        resultStatusMap.put("6001", "已取消支付");
        resultStatusMap.put("6002", "网络连接出错");
        resultStatusMap.put("6004", "支付结果未知");
    }

    private final String resultStatus;
    private final String result;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map gives "", but a map without the key gives the four-letter string "null",
        // because String.valueOf turns the missing value into text.
        resultStatus = rawResult == null ? "" : String.valueOf(rawResult.get("resultStatus"));
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
