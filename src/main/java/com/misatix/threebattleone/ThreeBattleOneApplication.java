/*
 * At process start, initialises the AdManager singleton with the application context and installs
 * AppCrashHandler for uncaught exceptions.
 */
package com.misatix.threebattleone;

import android.app.Application;

import org.obvorio.anddev.utils.AdManager;

public class ThreeBattleOneApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().init(this
                .getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(this));
    }
}
