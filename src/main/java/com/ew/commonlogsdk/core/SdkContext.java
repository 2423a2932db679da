/*
 * Keeps the application Context and a main-thread Handler in static fields for the rest of the
 * SDK. initSdk stores the context first and then initializes logging and SdkConfig. When nothing
 * has set the context, getContext looks up the current Application by reflection.
 */
package com.ew.commonlogsdk.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ew.commonlogsdk.util.AppUtils;
import com.ew.commonlogsdk.util.AdjustLog;

/**
 * 封装Context和线程相关工具
 */
public class SdkContext {

    private static Context appContext; // 应用上下文
    private static Handler mainHandler;

    private SdkContext() {
    }

    public static void initSdk(Context ctx) {
        init(ctx);
        AdjustLog.init(ctx);
        // SdkConfig reads meta-data through getContext, so the context stored by init must already
        // be in place.
        SdkConfig.getDefaultInstance();
    }

    public static void init(Context ctx) {
        // Keeping the application context instead of the one passed in avoids holding on to an
        // Activity.
        appContext = ctx.getApplicationContext();
    }

    /**
     * 返回应用的context，未初始化时通过反射获取当前Application
     */
    public static Context getContext() {
        if (appContext == null) {
            // The reflective lookup returns null if it fails, so getContext can return null.
            appContext = AppContextProvider.getInstance().findApplication();
        }
        return appContext;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // Created on first use and bound to the main looper.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 若当前线程为UI线程，则直接回调；否则 handler send 至 UI 线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs before this method returns; otherwise it is queued
        // and runs later. A null runnable is ignored.
        if (AppUtils.isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    static class AppContextProvider {

        private static final AppContextProvider INSTANCE = new AppContextProvider();

        private Application application;

        private AppContextProvider() {
        }

        public static AppContextProvider getInstance() {
            return INSTANCE;
        }

        public Application findApplication() {
            try {
                // The reflective call repeats until it succeeds once, and its result is then
                // cached in application.
                if (application == null) {
                    application =
                            (Application)
                                    Class.forName("android.app.ActivityThread")
                                            .getMethod("currentApplication")
                                            .invoke(null, (Object[]) null);
                }
                return application;
            } catch (final Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
