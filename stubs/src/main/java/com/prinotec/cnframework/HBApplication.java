// Stand-in for the maker's unserved cnframework library: only the members this app calls.
package com.prinotec.cnframework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/** Base Application that publishes itself as the process-wide {@link #context}. */
public class HBApplication extends Application {

    /** The application context; set in attachBaseContext and again in onCreate. Null before. */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
