/*
 * Sets up the application once at start: it stores the running instance for static access, then
 * initializes LitePal and the ad SDK before any screen runs.
 */
package com.ixrator.publics.accountant;

import android.app.Application;

import com.ixrator.publics.accountant.ads.AdSdkInitializer;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        AdSdkInitializer.init();
    }
}
