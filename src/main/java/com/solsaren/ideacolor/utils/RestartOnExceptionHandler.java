/*
 * Uncaught-exception handler that relaunches MainActivity with the throwable attached as the
 * "lastCrash" extra and FLAG_ACTIVITY_CLEAR_TOP, then kills its own process and exits. Its context
 * comes from StaticData.mainActivity at construction, so that must be set first.
 */
package com.solsaren.ideacolor.utils;

import android.content.Context;
import android.content.Intent;

import com.solsaren.ideacolor.MainActivity;
import com.solsaren.ideacolor.StaticData;

public class RestartOnExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Class activityClass;

    public RestartOnExceptionHandler(){
        this.context = StaticData.mainActivity;
        activityClass = MainActivity.class;
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("lastCrash", throwable);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
