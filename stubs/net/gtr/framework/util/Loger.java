package net.gtr.framework.util;

import android.util.Log;

/**
 * Stand-in for net.gtr.framework's logger, which no registry serves: writes to android.util.Log.
 */
public class Loger {
    private static final String TAG = "Loger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
