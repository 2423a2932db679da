/*
 * Identifies the device ROM and OS version for event records, caching the results in static
 * fields. isRom reads a fixed sequence of system properties through getprop once and stores the
 * first ROM name and version found; later calls only compare names. getName and getVersion call it
 * with an empty name just to fill that cache. getRomType adds further checks over isRom in a fixed
 * priority order: a reflective vendor class, SystemPropertyUtils keys and the display id.
 * getRomBrand maps the resulting type to a string.
 */
package com.ew.commonlogsdk.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OSUtils {

    private static final String TAG = "Rom";

    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";

    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";

    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";


    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SMARTISAN = "SMARTISAN";

    private static final String VALUE_HARMONY = "harmony";

    private static final String PROP_DISPLAY_ID = "ro.build.display.id";

    private static final String FLYME_MARK = "Flyme";
    private static final String PROP_FLYME_ICON = "persist.sys.use.flyme.icon";

    private static final String PROP_FLYME_SETUP = "ro.meizu.setupwizard.flyme";

    private static final String PROP_FLYME_PUBLISHED = "ro.flyme.published";


    /**
     * Set only for recognised ROM types; it stays null for OTHER.
     */
    private static String cachedOsBrand = null;
    /**
     * Filled only after privacy consent.
     */
    private static String cachedOsVersion = null;


    public enum ROM_TYPE {
        MIUI, FLYME, EMUI, HarmonyOS, VIVO, OPPO, OS_360, SMARTISAN, OTHER
    }

    /**
     * The checks overlap and the first match wins, so a device that matches several of them gets
     * the earliest type in this chain.
     */
    public static ROM_TYPE getRomType() {
        if (isHarmonyOs()) {
            return ROM_TYPE.HarmonyOS;
        } else if (isEmui()) {
            return ROM_TYPE.EMUI;
        } else if (isMiui()) {
            return ROM_TYPE.MIUI;
        } else if (isFlyme()) {
            return ROM_TYPE.FLYME;
        } else if (isVivo()) {
            return ROM_TYPE.VIVO;
        } else if (isOppo()) {
            return ROM_TYPE.OPPO;
        } else if (isOs360()) {
            return ROM_TYPE.OS_360;
        } else if (isSmartisan()) {
            return ROM_TYPE.SMARTISAN;
        }
        return ROM_TYPE.OTHER;
    }



    /**
     * The OTHER case returns an empty string without caching it, so on such devices getRomType
     * runs again on every call.
     */
    public static String getRomBrand() {

        if (cachedOsBrand != null) {
            return cachedOsBrand;
        }

        ROM_TYPE rom = getRomType();

        switch (rom) {
            case EMUI:
                cachedOsBrand = ROM_EMUI;
                return ROM_EMUI;

            case MIUI:
                cachedOsBrand = ROM_MIUI;
                return ROM_MIUI;

            case HarmonyOS:
                cachedOsBrand = "HarmonyOS";
                return "HarmonyOS";

            case FLYME:
                cachedOsBrand = ROM_FLYME;
                return ROM_FLYME;

            case OPPO:
                cachedOsBrand = ROM_OPPO;
                return ROM_OPPO;

            case VIVO:
                cachedOsBrand = ROM_VIVO;
                return ROM_VIVO;

            case OS_360:
                cachedOsBrand = "360";
                return "360";


            case SMARTISAN:
                cachedOsBrand = ROM_SMARTISAN;
                return ROM_SMARTISAN;

            default:
                return "";
        }
    }

    /**
     * Looks up a vendor build class by reflection and compares its getOsBrand result to "harmony";
     * any exception, such as the class being absent, counts as false.
     */
    private static boolean isHarmonyOs() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Method m = c.getMethod("getOsBrand");
            return VALUE_HARMONY.equals(m.invoke(c));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmui() {
        return isRom(ROM_EMUI) || SystemPropertyUtils.containsKey(PROP_EMUI_VERSION) || SystemPropertyUtils.containsKey(PROP_EMUI_API_LEVEL)
                || SystemPropertyUtils.containsKey(PROP_MIUI_STORAGE);
    }

    private static boolean isMiui() {
        return isRom(ROM_MIUI) || SystemPropertyUtils.containsKey(PROP_MIUI_VERSION_CODE) || SystemPropertyUtils.containsKey(PROP_MIUI_VERSION_NAME);
    }

    /**
     * Checks in three tiers: the cached ROM name, then any of three vendor property keys, then the
     * display id containing the mark text. This last test is case-sensitive, unlike isRom's
     * upper-cased Build.DISPLAY test.
     */
    private static boolean isFlyme() {
        if (isRom(ROM_FLYME)) {
            return true;
        }
        if (SystemPropertyUtils.containsKey(PROP_FLYME_ICON) || SystemPropertyUtils.containsKey(PROP_FLYME_SETUP) || SystemPropertyUtils.containsKey(PROP_FLYME_PUBLISHED)) {
            return true;
        }

        if (SystemPropertyUtils.containsKey(PROP_DISPLAY_ID)) {
            String displayId = SystemPropertyUtils.get(PROP_DISPLAY_ID, "");
            return !TextUtils.isEmpty(displayId) && displayId.contains(FLYME_MARK);
        } else {
            return false;
        }
    }

    /**
     * Returns "" until consent is given and does not cache that; after consent,
     * Build.VERSION.RELEASE is cached for the process.
     */
    public static String getOsVersion() {
        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }
        if (cachedOsVersion == null) {
            cachedOsVersion = Build.VERSION.RELEASE;
        }
        return cachedOsVersion;
    }

    public static boolean isVivo() {
        return isRom(ROM_VIVO);
    }

    public static boolean isOppo() {
        return isRom(ROM_OPPO);
    }

    public static boolean isOs360() {
        // isRom only ever caches one of the names it sets itself or an upper-cased manufacturer,
        // so both names here can match only through Build.MANUFACTURER.
        return isRom(ROM_QIKU) || isRom("360");
    }

    public static boolean isSmartisan() {
        return isRom(ROM_SMARTISAN);
    }

    private static String cachedRomName;
    private static String cachedRomVersion;

    /**
     * Calling isRom with an empty name only fills the caches; its boolean result is ignored here.
     */
    public static String getName() {
        if (null == cachedRomName)
            isRom("");
        return cachedRomName;
    }

    public static String getVersion() {
        if (null == cachedRomVersion)
            isRom("");
        return cachedRomVersion;
    }

    /**
     * The first call probes the properties in order and stops at the first non-empty one; every
     * later call is a case-sensitive string comparison. Example: with no vendor property and no
     * mark in Build.DISPLAY, manufacturer "acme" gives the name "ACME" and the version "unknown".
     */
    public static boolean isRom(String romName) {
        if (null != cachedRomName)
            return cachedRomName.equals(romName);

        // The assignment inside each condition leaves cachedRomVersion holding the last property
        // read, which is the matching one when a branch is taken.
        if (!TextUtils.isEmpty(cachedRomVersion = getSystemProperty(PROP_MIUI_VERSION_NAME))) {
            cachedRomName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(cachedRomVersion = getSystemProperty(PROP_EMUI_VERSION))) {
            cachedRomName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(cachedRomVersion = getSystemProperty(PROP_OPPO_VERSION))) {
            cachedRomName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(cachedRomVersion = getSystemProperty(PROP_VIVO_VERSION))) {
            cachedRomName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(cachedRomVersion = getSystemProperty(PROP_SMARTISAN_VERSION))) {
            cachedRomName = ROM_SMARTISAN;
        } else {
            // Fallback when no property matched: a display id containing FLYME in any letter case
            // keeps Build.DISPLAY as the version.
            cachedRomVersion = Build.DISPLAY;
            if (cachedRomVersion.toUpperCase().contains(ROM_FLYME)) {
                cachedRomName = ROM_FLYME;
            } else {
                cachedRomVersion = "unknown";
                cachedRomName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return cachedRomName.equals(romName);
    }

    /**
     * 通过 getprop 读取系统属性，失败时返回 null
     */
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs the getprop command with the property name appended and returns its first
            // output line; callers use TextUtils.isEmpty, so an empty or null line counts as not
            // set.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                // The child process is destroyed on both the success path and the failure path.
                p.destroy();
            }
        }
    }
}
