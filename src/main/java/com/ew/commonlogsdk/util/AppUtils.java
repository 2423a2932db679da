/*
 * Reads facts about the running app from PackageManager and hands out one trace id per process.
 * The version getters cache their results in static fields that share one PackageInfo, so
 * whichever of getVersionCode or getVersionName runs first fetches it and the other reuses it.
 * getAppInfo instead queries PackageManager on every call and packs the label, icon, version and
 * install flags into an AppInfo value. ApkInfo is a plain holder whose public fields are filled by
 * its constructor.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;

import java.util.UUID;

public class AppUtils {
    /**
     * The constructor throws, so the class is used only through its static methods; reflective
     * instantiation also fails.
     */
    private AppUtils() {
        /** cannot be instantiated **/
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * Created lazily on the first getTraceId call and then kept for the life of the process.
     */
    private static String traceId = null;

    /**
     * Returns the same random UUID string (36 characters with hyphens) on every call after the
     * first; a new process gets a new id.
     */
    public static String getTraceId() {
        if (traceId == null) {
            UUID uuid = UUID.randomUUID();
            traceId = uuid.toString();
        }
        return traceId;
    }

    /**
     * Delegates to getAppInfo, so if that returns null because the lookup or buildAppInfo failed,
     * this call throws NullPointerException.
     */
    public static String getPackageName(Context context) {
        return getAppInfo(context).getPackageName();
    }

    /**
     * 0 doubles as the not-loaded marker, so a real version code of 0 or a failed lookup makes
     * every later call query PackageManager again.
     */
    private static long cachedVersionCode = 0;
    /**
     * Shared by getVersionCode and getVersionName; it is fetched with flags 0, which is enough for
     * the version fields.
     */
    private static PackageInfo cachedPackageInfo = null;
    private static String cachedVersionName = null;

    /**
     * Returns the package version code. The result is cached.
     *
     * @return 0 on error
     */
    public static long getVersionCode(Context context) {
        if (cachedVersionCode == 0)
            try {
                if (null == cachedPackageInfo)
                    cachedPackageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // API 28 (P) added getLongVersionCode, which also carries the major version in the
                // high 32 bits; older releases only have the int versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    cachedVersionCode = cachedPackageInfo.getLongVersionCode();
                } else {
                    cachedVersionCode = cachedPackageInfo.versionCode;
                }
            } catch (Exception e) {
            }
        return cachedVersionCode;
    }

    /**
     * Returns the package version name which is the user-visible version, e.g.
     * "3.3.1". The result is cached.
     *
     * @return null on error
     */
    public static String getVersionName(Context context) {
        // The name stays null when the lookup fails, so the next call retries it.
        if (null == cachedVersionName)
            try {
                if (null == cachedPackageInfo)
                    cachedPackageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                cachedVersionName = cachedPackageInfo.versionName;
            } catch (Exception e) {
            }
        return cachedVersionName;
    }

    /**
     * Checks whether the current thread is the main UI thread
     */
    public static boolean isMainThread() {
        // Compares thread identity with the main Looper's thread, so this is true only on the UI
        // thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Uses none of the cached fields; returns null when the package lookup throws
     * NameNotFoundException or when buildAppInfo fails.
     */
    public static AppInfo getAppInfo(Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? buildAppInfo(pm, pi) : null;
    }


    /**
     * Any exception while loading the label or icon is printed and turned into a null result.
     */
    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo pi) {
        try {
            ApplicationInfo ai = pi.applicationInfo;
            String name = ai.loadLabel(pm).toString();
            Drawable icon = ai.loadIcon(pm);
            String packageName = pi.packageName;
            String versionName = pi.versionName;
            // Only the int versionCode field is read here, unlike getVersionCode, which uses the
            // long form on API 28 and later.
            int versionCode = pi.versionCode;
            // Bit test: true when FLAG_EXTERNAL_STORAGE is set in the flags, meaning the app is
            // installed on external storage.
            boolean isSD = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            // A user app is one without FLAG_SYSTEM; for example, flags that include FLAG_SYSTEM
            // give isUser false.
            boolean isUser = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM;
            return new AppInfo(name, icon, packageName, versionName, versionCode, isSD, isUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Mutable value holder that buildAppInfo fills through the constructor's setter calls; the
     * icon is held as the loaded Drawable.
     */
    public static class AppInfo {
        private Drawable icon;
        private String name;
        private String packageName;
        private String versionName;
        private int versionCode;
        private boolean installedOnSd;
        private boolean userApp;

        public AppInfo(String name, Drawable icon,
                       String packageName, String versionName, int versionCode,
                       boolean isSD, boolean isUser) {
            super();
            setName(name);
            setIcon(icon);
            setPackageName(packageName);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setInstalledOnSd(isSD);
            setUserApp(isUser);
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isInstalledOnSd() {
            return installedOnSd;
        }

        public void setInstalledOnSd(boolean installedOnSd) {
            this.installedOnSd = installedOnSd;
        }

        public boolean isUserApp() {
            return userApp;
        }

        public void setUserApp(boolean user) {
            this.userApp = user;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * The icon is printed through the Drawable's own toString, so the output names the object,
         * not the image data.
         */
        @Override
        public String toString() {
            return "AppInfo{" +
                    "name='" + name + '\'' +
                    ", icon=" + icon +
                    ", packageName='" + packageName + '\'' +
                    ", versionName='" + versionName + '\'' +
                    ", versionCode=" + versionCode +
                    ", isSD=" + installedOnSd +
                    ", isUser=" + userApp +
                    '}';
        }
    }

    /**
     * Plain holder with public mutable fields; the constructor takes versionCode before the
     * version name string, in a different order from the field declarations.
     */
    public static class ApkInfo {
        public String path;
        public String packageName;
        public String appName;
        public String appVersion;
        public int versionCode;
        public Drawable appIcon;

        public ApkInfo(String path, String packageName, String appName, int versionCode, String version, Drawable appIcon) {
            this.path = path;
            this.packageName = packageName;
            this.appName = appName;
            this.versionCode = versionCode;
            this.appVersion = version;
            this.appIcon = appIcon;
        }
    }

}
