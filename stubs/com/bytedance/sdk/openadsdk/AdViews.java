// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Helpers shared by the stand-in ads: posting to the main looper and the placeholder ad view.
 */
final class AdViews {

    private AdViews() {
    }

    /** Runs the task later on the main looper. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A TextView reading "AD", white on dark blue. A size of 0 or less means match_parent for the
     * width and wrap_content for the height.
     */
    static TextView placeholder(Context context, int widthPx, int heightPx) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A));
        view.setTextColor(Color.WHITE);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A placeholder that fills whatever holds it, for the full-screen video ads. */
    static TextView fullScreenPlaceholder(Context context) {
        TextView view = placeholder(context, 0, 0);
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;
    }

    static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Puts the view over the activity's content, centred, keeping the view's own size. */
    static void showOver(Activity activity, View view) {
        remove(view);
        ViewGroup.LayoutParams size = view.getLayoutParams();
        activity.addContentView(view, new FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER));
    }

    /** Takes the view out of whatever holds it. */
    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
