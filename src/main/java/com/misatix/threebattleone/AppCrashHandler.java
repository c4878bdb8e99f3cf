/*
 * Installed as the process-wide handler for uncaught exceptions. On any such throwable it sends
 * the stack trace text to the MobclickAgent analytics service, then ends the process with exit
 * status -1.
 */
package com.misatix.threebattleone;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public final class AppCrashHandler implements Thread.UncaughtExceptionHandler  
{  
	final ThreeBattleOneApplication application;
    //系统默认的UncaughtException处理类  
    private Thread.UncaughtExceptionHandler defaultHandler;  

	public AppCrashHandler(ThreeBattleOneApplication application) {
		super();
		this.application = application;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	} 

    @Override  
    public final void uncaughtException(Thread thread, Throwable ex) {  
        // The report is sent before System.exit, so it happens before the process is gone.
        MobclickAgent.reportError(application.getApplicationContext(), Log.getStackTraceString(ex));
        System.exit(-1);
    }  
}
