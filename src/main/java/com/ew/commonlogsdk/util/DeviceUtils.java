/*
 * Collects device and environment values for event logging and derives a hashed, persistent device
 * id. Most getters return an empty string, false or zero until EventJsonBuilder.privacyAgreed is
 * set, and several cache their first result in static fields so later calls skip the system
 * lookup. getDid tries a chain of sources: an id file on external storage, the DeviceState cache,
 * then IMEI, ANDROID_ID, OAID, GAID or build fields depending on SDK level. It records which
 * source won under the DID_STATUS preference key, then writes the raw id back to DeviceState and
 * the file. getOaid only reads values that requestOaid has stored, so the OAID is a candidate only
 * after requestOaid has succeeded in this or an earlier run.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.ew.util.oaid.OaidHelper;
import cn.ew.util.oaid.OaidListener;

import com.ew.commonlogsdk.core.DeviceState;
import com.ew.commonlogsdk.core.SdkContext;
import com.ew.commonlogsdk.util.permission.PermissionChecker;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * device相关.
 */
public final class DeviceUtils {

    /**
     * The tag used for logging.
     */
    private static final String TAG = AdjustLog.withPrefix("device");
    /**
     * Null means not yet looked up; an empty result is cached too, so a device with no SIM at the
     * first call keeps "" for the life of the process.
     */
    private static String operatorName = null;
    /**
     * Zero means not yet read, since no real SDK level is zero.
     */
    private static int sdkInt = 0;
    private static String androidId = null;
    private static String imei = null;
    /**
     * Empty means unknown, which makes getOaid fall back to the stored "OAID" preference.
     */
    private static String oaid = "";
    private static String brand = null;
    /**
     * Appended to the inner hash before the outer hash in getDid.
     */
    private static String salt = "OjdjsoeNSKSdsw";
    /**
     * First character of every id that getDid returns.
     */
    private static String didPrefix = "1";
    /**
     * Preference key holding the one-character code of the source the raw id came from, "1" to
     * "7".
     */
    private static String didStatusKey = "DID_STATUS";

    /**
     * Private constructor.
     */
    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断是否root.
     *
     * @return true：已root，false：未root
     */
    public static boolean isRooted() {

        // Without consent this reports "not rooted" and does not touch the file system.
        if (!EventJsonBuilder.privacyAgreed) {
            return false;
        }

        String su = "su";

        // An existing su file in any of these directories counts as rooted, and the first hit
        // returns.
        String[] locations = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/"};

        for (String location : locations) {
            if (new File(location + su).exists()) {
                return true;
            }
        }

        return false;
    }

    public static String getOperatorName(Context context) {
        /**
         * 获取移动运营商名称
         */
        if (operatorName == null) {
            // This method has no consent check; a SIM is taken as present when the SIM operator
            // code is non-empty.
            if (!hasSimCard(context)) {
                operatorName = "";
                return operatorName;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            /*
             * 在中国，共有三家运营商，
			 * 中国移动（显示为CMCC或中国移动）
			 * 中国电信（显示为China Telecom或中国电信）
			 * 中国联通（显示为China Unicom或中国联通）
			 */
            operatorName = tm.getNetworkOperatorName();
            // An empty network operator name falls back to matching the SIM operator code against
            // three fixed code groups, each mapped to a fixed label; codes outside all three
            // groups give "".
            if (operatorName.equals("")) {
                String operator = tm.getSimOperator();
                if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                    operatorName = "中国联通";
                } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                    operatorName = "中国移动";
                } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                    operatorName = "中国电信";
                } else {
                    operatorName = "";
                }
            }
        }
        return operatorName;
    }

    private static boolean hasSimCard(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        return !TextUtils.isEmpty(operator);
    }

    /**
     * 语言
     */
    public static String getLanguage(Context ctx) {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        Locale locale = ctx.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    //时区
    public static String getTimeZoneOffset() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset ignores daylight saving. For +19800000 ms this gives 330 minutes; 330 %
        // 60 is 30, so the result is "5.5" and then "+5.5". For +28800000 ms it gives "+8".
        // Negative offsets already carry "-", and zero gives "0" with no sign.
        int minutes = timeZone.getRawOffset() / 60 / 1000;
        String time = minutes % 60 == 0 ? "" + minutes / 60 : "" + minutes / 60.0;
        return minutes > 0 ? "+" + time : time;
    }

    public static int getSdkInt() {
        if (!EventJsonBuilder.privacyAgreed) {
            return 0;
        }

        // Without consent this returns 0 without caching, which makes getDid treat the device as
        // older than API 23.
        if (sdkInt == 0) {
            sdkInt = Build.VERSION.SDK_INT;
        }

        return sdkInt;
    }

    /**
     * 获取ANDROID_ID
     *
     * @param ctx
     * @return
     */
    public static String getAndroidId(Context ctx) {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        // Read once and cached for the process.
        if (androidId == null) {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        }
        return androidId;
    }

    /**
     * Returns device model.
     *
     * @return device model
     */
    public static String getModel() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.MODEL;
    }

    /**
     * Returns device device.
     *
     * @return device
     */
    public static String getDevice() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.DEVICE;
    }

    /**
     * Returns device product.
     *
     * @return product
     */
    public static String getProduct() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.PRODUCT;
    }

    /**
     * Returns device board.
     *
     * @return board
     */
    public static String getBoard() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.BOARD;
    }


    public static String getImei(Context context) {

        try {
            if (!EventJsonBuilder.privacyAgreed) {
                return "";
            }

            // The permission is checked on every call, even after imei is cached, so losing the
            // permission returns "" again.
            if (!PermissionChecker.hasPhoneStatePermission(context)) {
                return "";
            }

            if (imei == null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // API 26 and later use getImei and earlier levels use getDeviceId; any exception,
                // including a missing permission, yields "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            }
            return imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the cached OAID
     *
     * @return OAID as String
     */
    public static String getOaid() {

        // This method has no consent check. The stored value is read only while the field is
        // empty, and a null from the store leaves "".
        if (oaid.equals("")) {
            String cached = PrefsStore.getString("OAID");
            if (cached != null) {
                oaid = cached;
            }
        }

        return oaid;
    }

    public static void requestOaid(Context context, final FinishCallback callback) {
        // The fetch is asynchronous. On success the id replaces the field and is persisted. On
        // failure the current value is stored again, so an earlier id survives. The callback fires
        // on both paths.
        OaidHelper.fetch(context, new OaidListener() {
            @Override
            public void onSuccess(String id) {
                oaid = id;
                PrefsStore.putString("OAID", id);
                callback.finish();
            }

            @Override
            public void onFailure(Exception e) {
                PrefsStore.putString("OAID", getOaid());
                callback.finish();
            }
        });
    }


    public static String getBrand() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getDisplay() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.DISPLAY;
    }

    public static String getRadio() {

        if (!EventJsonBuilder.privacyAgreed) {
            return "";
        }

        return Build.RADIO;
    }

    /**
     * 获取设备连接网络状态
     *
     * @param context
     * @return
     */
    public static synchronized boolean isNetworkConnected(Context context) {
        // Synchronized on the class. Only Wi-Fi and Ethernet count, so a device that is online
        // over mobile data gets false.
        if (!EventJsonBuilder.privacyAgreed) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                //只统计Wifi(1)和以太网(9)
                int networkInfoType = networkInfo.getType();
                if (networkInfoType == ConnectivityManager.TYPE_WIFI ||
                        networkInfoType == ConnectivityManager.TYPE_ETHERNET) {
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    //获取设备唯一标识
    public static synchronized String getDid(Context context) {

        String finalDid;

        // Each call to getDidFromSdCard reads the file and rewrites the DID_STATUS and sdk_did
        // preferences, so the status of a file id comes from the file.
        if (!getDidFromSdCard().equals("")) {
            finalDid = getDidFromSdCard();
        } else if (!DeviceState.getInstance().getDid().equals("")) {
            finalDid = DeviceState.getInstance().getDid();
        } else if (getSdkInt() < Build.VERSION_CODES.M) {
            finalDid = getDidByImei(context);
        } else if (getSdkInt() < Build.VERSION_CODES.O) {
            finalDid = getDidByAndroidId(context);
        } else {
            finalDid = getDidByOther(context);
        }

        // Every source came back empty, so the id is built from build fields plus the persisted
        // UUID and marked with status "7"; if getSdkUuid fails, only the build fields remain.
        if (finalDid.equals("")) {
            String factory = PhoneInfoUtils.getManufacturer() + getBrand() + getModel() + getDevice() + getProduct() + getBoard();
            finalDid = factory + getSdkUuid();
            PrefsStore.putString(didStatusKey, "7");
        }

        //缓存至DeviceState
        DeviceState.getInstance().setDeviceId(finalDid);
        //保存至sd卡
        saveDidToSdCard(finalDid);

        // The result is didPrefix, then the status code, then hash(hash(raw) + salt); for example,
        // status "3" gives "13" followed by the outer hash.
        return didPrefix + PrefsStore.getString(didStatusKey)
                + HashUtil.hash(HashUtil.hash(finalDid) + salt);
    }


    //sdk版本23以下，取imei
    private static String getDidByImei(Context context) {
        // Status "1" is for IMEI; an empty IMEI falls through to ANDROID_ID.
        String id = getImei(context);
        if (!TextUtils.isEmpty(id)) {
            PrefsStore.putString(didStatusKey, "1");
            return id;
        }

        return getDidByAndroidId(context);
    }

    //sdk版本23~26， 取android id
    private static String getDidByAndroidId(Context context) {
        // Status "2" is for ANDROID_ID; an empty value falls through to the OAID/GAID chain.
        String id = getAndroidId(context);
        if (!id.equals("")) {
            PrefsStore.putString(didStatusKey, "2");
            return id;
        }

        return getDidByOther(context);
    }

    //sdk版本26以上，逐字段尝试
    // OAID(3), GAID(4), FACTORY_INFO(5), RADIO(6), UUID(7)
    private static String getDidByOther(Context context) {

        // Statuses are written in order: "3" for OAID, "4" for GAID, "5" for build fields plus
        // display, "6" for build fields plus radio; all empty returns "", so getDid falls back to
        // the UUID.
        String id = getOaid();

        if (!id.equals("")) {
            PrefsStore.putString(didStatusKey, "3");
            return id;
        }

        id = PhoneInfoUtils.getGaid(context);
        if (!id.equals("")) {
            PrefsStore.putString(didStatusKey, "4");
            return id;
        }

        // Without consent each of these getters returns "", and so do getDisplay and getRadio, so
        // only OAID or GAID can win here.
        String factory = PhoneInfoUtils.getManufacturer() + getBrand() + getModel() + getDevice() + getProduct() + getBoard();

        if (!getDisplay().equals("")) {
            PrefsStore.putString(didStatusKey, "5");
            return factory + getDisplay();
        }

        if (!getRadio().equals("")) {
            PrefsStore.putString(didStatusKey, "6");
            return factory + getRadio();
        }

        return "";
    }

    /**
     * Called exactly once per requestOaid, whether the fetch succeeds or fails.
     */
    public static interface FinishCallback {
        public void finish();
    }


    private static String getSdkUuid() {

        try {
            //是否一成不变的UUID
            //1、存SD卡文件， 2、SP
            //文件目录
            String SDK_PATH = Environment.getExternalStorageDirectory().getPath() + "/EEventSdk/";
            //文件名
            String UUID = ".spuuid";
            String SDK_UUID = "E_UUID";

            // The preference wins; the file is read only when the preference is empty and storage
            // permission is granted.
            String uuid = PrefsStore.getString(SDK_UUID);

            boolean hasRW = PermissionChecker.hasStoragePermission(SdkContext.getContext());
            if (hasRW) {  // 是否有读写sd卡权限
                if (TextUtils.isEmpty(uuid)) {
                    File file = new File(SDK_PATH + UUID);
                    StringBuilder sb = FileIo.readFile(file.getAbsolutePath(),
                            "UTF-8");
                    if (sb != null) {
                        uuid = StringUtil.normalize(sb.toString());
                    }
                }
            }

            // With no stored value, a new one is made from a digest of the device seed, the
            // current time and four random characters, so it differs between runs unless it is
            // persisted.
            if (TextUtils.isEmpty(uuid)) {
                uuid = StringUtil.normalize(HashUtil.digest(PhoneInfoUtils.getDeviceSeed(SdkContext.getContext())
                        + System.currentTimeMillis() + StringUtil.randomString(4)));
            }

            // Both stores are written on every call; the file is overwritten with the value in use
            // so the file and the preference stay in step.
            PrefsStore.putString(SDK_UUID, uuid);

            if (hasRW) {  // 是否有读写sd卡权限
                FileIo.writeFile(new File(SDK_PATH + UUID).getAbsolutePath(), uuid, false);
            }

            return uuid;
        } catch (Exception e) {
            // On any failure this returns "", and getDid then uses build fields alone.
            Log.d("adjust_DeviceUtils", "getSdkUUID " + e.toString());
            return "";
        }
    }


    //优先从SD中取did + status
    private static String getDidFromSdCard() {

        // The file holds one status character followed by the raw id; for example, "3abc" sets
        // DID_STATUS to "3" and returns "abc".
        try {
            //是否有sd卡权限，如果没有，则返回空
            boolean hasRW = PermissionChecker.hasStoragePermission(SdkContext.getContext());
            // Without storage permission there is no file id, and the preferences are left
            // unchanged.
            if (!hasRW) {
                return "";
            }

            //文件目录
            String SDK_PATH = Environment.getExternalStorageDirectory().getPath() + "/EEventSdk/";
            //文件名
            String DID = ".spdid";
            String SDK_DID = "sdk_did";

            String did = "";
            if (TextUtils.isEmpty(did)) {
                File file = new File(SDK_PATH + DID);
                StringBuilder sb = FileIo.readFile(file.getAbsolutePath(),
                        "UTF-8");
                if (sb != null) {
                    String content = StringUtil.normalize(sb.toString());
                    // Content that normalizes to "" makes substring throw, which the catch turns
                    // into "".
                    did = content.substring(1, content.length());
                    PrefsStore.putString(didStatusKey, content.substring(0, 1));
                    PrefsStore.putString(SDK_DID, did);
                }
            }

            return did;
        } catch (Exception e) {
            Log.d("adjust_DeviceUtils", "getSDCardDID " + e.toString());
            return "";
        }
    }

    //did保存至SD中
    private static void saveDidToSdCard(String finalDid) {

        try {
            //SD卡里没有，保存至SD卡
            if (getDidFromSdCard().equals("")) {

                boolean hasRW = PermissionChecker.hasStoragePermission(SdkContext.getContext());

                if(hasRW){  // 是否有读写sd卡权限

                    String SDK_PATH = Environment.getExternalStorageDirectory().getPath() + "/EEventSdk/";
                    //文件名
                    String DID = ".spdid";


                    // Same layout that getDidFromSdCard parses: the status code written by the
                    // winning source comes first, then the raw id.
                    String content = PrefsStore.getString(didStatusKey) + finalDid;

                    FileIo.writeFile(new File(SDK_PATH + DID).getAbsolutePath(), content, false);
                }
            }
        } catch (Exception e) {
            Log.d("adjust_DeviceUtils", "saveDid2SDCard " + e.toString());
        }
    }
}
