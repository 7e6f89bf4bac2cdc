/*
 * Splits the raw result on ";" and picks each part's value by its key prefix. Null or empty input
 * leaves all three fields null.
 */
package com.dravevik.loggsdk.logic.pay;

import android.text.TextUtils;

/**
 * The result string of an Alipay pay task: resultStatus={..};result={..};memo={..}
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Example: "resultStatus={5};result={ok};memo={}" gives status "5", result "ok" and memo
        // "".
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result because it also starts with "result"; with
            // the order swapped, the status part would overwrite result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * What stands between "key={" and the last "}".
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // lastIndexOf lets braces inside the value survive, as in "result={{a}}" giving "{a}".
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
