/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): BANNER is 50dp high; SMART_BANNER
 * is 32dp on screens up to 400dp high, 50dp up to 720dp and 90dp above.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize BANNER = new AdSize(false);
    public static final AdSize SMART_BANNER = new AdSize(true);

    private final boolean smart;

    private AdSize(boolean smart) {
        this.smart = smart;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = 50;
        if (smart) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
        }
        return Math.round(dp * metrics.density);
    }
}
