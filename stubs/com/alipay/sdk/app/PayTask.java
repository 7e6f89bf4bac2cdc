// Stand-in for com.alipay.sdk.app.PayTask, part of the billing SDK,
// which can't be had here; written from its callers in this project.

package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay payment call. By default every payment ends as cancelled by the user (unpaid); only a
 * test may make it answer paid.
 */
public class PayTask {

    private static volatile boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Test side only: makes later pay calls answer paid (true) or cancelled (false, the default).
     * Nothing in the main code calls this.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Pays for the order. Blocking; callers run it on a worker thread. Returns
     * "resultStatus={..};result={..};memo={..}": 9000 with the order info as result when paid,
     * otherwise 6001 (cancelled by the user) with an empty result.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={user cancelled}";
    }
}
