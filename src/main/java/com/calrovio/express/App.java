/*
 * Holds the application in a static field set in onCreate; getContext returns null until onCreate
 * has run.
 */
package com.calrovio.express;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
