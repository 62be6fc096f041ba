package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil, which no registry serves: colours the status bar, darkened by the
 * given alpha (0 to 255).
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike StatusBarUtil, this has no pre-Lollipop fallback.
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }
}
