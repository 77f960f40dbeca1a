// Stand-in for the platform SDK's screen helper, which can't be had here; it reads the display metrics.
package com.sy.sdk.utls;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtl {

    private final DisplayMetrics metrics;

    private ScreenUtl(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtl getInstance(Context context) {
        return new ScreenUtl(context);
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int dip2px(int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }
}
