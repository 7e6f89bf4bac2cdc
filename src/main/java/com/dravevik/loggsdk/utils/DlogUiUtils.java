/*
 * Keeps at most one loading dialog in a static field and shows short messages as toasts.
 */
package com.dravevik.loggsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DlogUiUtils {

    private static ProgressDialog mLoading;

    /**
     * Shows one loading dialog; a second call replaces the first.
     */
    public static void showLoading(Context context) {
        dismissLoading();
        mLoading = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next dismiss does
        // nothing and no old dialog is held.
        mLoading = null;
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
