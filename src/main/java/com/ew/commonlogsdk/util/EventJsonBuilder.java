/*
 * Assembles the JSON event record the SDK sends. buildEventJson fills a data object from the
 * AppConfig channels and settings and from known keys of the args map. wrapEventJson then nests
 * that data under context, next to an envinfo object from buildEnvInfo, and adds the when, who,
 * platform and what fields. Both timestamps are shifted by DeviceState's fix time. The public
 * privacyAgreed flag is shared state that device helpers read, for example OSUtils.getOsVersion.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.core.DeviceState;

import java.util.Map;

import org.json.JSONObject;

public class EventJsonBuilder {

    /**
     * 用户是否已同意隐私政策, 同意前不读取设备信息, 默认未同意
     */
    public static boolean privacyAgreed = false;

    /**
     * Returns the wrapped event. If filling data throws, the error is printed and the partly
     * filled data object is still wrapped. Some keys are renamed on the way: lg_is_new becomes
     * new, lg_register_time becomes artime and ev_action becomes action.
     */
    public static JSONObject buildEventJson(Context mCtx, AppConfig mConfig, Map<String, Object> args) {
        JSONObject dataObject = new JSONObject();
        try {
            // Null channels become empty strings so these three keys are always present.
            dataObject.put("mc", mConfig.getMainChannel() == null ? "" : mConfig.getMainChannel());
            dataObject.put("sc", mConfig.getSecondChannel() == null ? "" : mConfig.getSecondChannel());
            dataObject.put("extc", mConfig.getExtendChannel() == null ? "" : mConfig.getExtendChannel());

            if (args != null) {
                if (args.get("time") != null) {
                    // The time value's toString must parse as a long, otherwise
                    // NumberFormatException stops the filling of data; the fix offset is added, so
                    // time 1000 with fix time 50 gives 1050.
                    long curTime = Long.parseLong(args.get("time").toString());
                    long fixTime = DeviceState.getInstance().getFixTime() + curTime;
                    dataObject.put("time", fixTime);
                }
                if (args.get("uid") != null) {
                    dataObject.put("uid", args.get("uid"));
                }
                if (args.get("lg_is_new") != null) {
                    dataObject.put("new", args.get("lg_is_new"));
                }
                if (args.get("lg_register_time") != null) {
                    dataObject.put("artime", args.get("lg_register_time"));
                }
                if (args.get("ev_action") != null) {
                    dataObject.put("action", args.get("ev_action"));
                }
                if (args.get("ev_extend") != null) {
                    // ev_extend must be a Map or the cast throws. Its entries are copied flat into
                    // data, skipping blank keys, and they can overwrite earlier keys such as time
                    // or uid.
                    Map<String, Object> extend = (Map<String, Object>) args.get("ev_extend");
                    if (extend.size() > 0) {
                        for (Map.Entry<String, Object> extendValue : extend.entrySet()) {
                            if (extendValue.getKey().trim().equals(""))
                                continue;
                            dataObject.put(extendValue.getKey(), extendValue.getValue());
                        }
                    }
                }
            }
            dataObject.put("appv", mConfig.getVersion() == null ? "" : mConfig.getVersion());
            if (mConfig.getBiz() != null) {
                dataObject.put("biz", mConfig.getBiz());
            }
            if (mConfig.getAppid() != null) {
                dataObject.put("appid", mConfig.getAppid());
            }
            // Extra params are applied last, so they override any key of the same name set above.
            if(mConfig.getExtraParams()!=null){
                Map<String, Object> adMap = mConfig.getExtraParams();
                for (Map.Entry<String, Object> m : adMap.entrySet()) {
                    if (m.getKey().trim().equals(""))
                        continue;
                    dataObject.put(m.getKey(), m.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapEventJson(mCtx, mConfig, dataObject, args);
    }

    /**
     * The top-level when uses the current wall clock plus the fix time, independent of any time
     * arg. JSONObject.put with a null value removes the key, so what is absent when args is null
     * or has no event_type.
     */
    private static JSONObject wrapEventJson(Context mCtx, AppConfig mConfig, JSONObject data, Map<String, Object> args) {
        JSONObject jsonObject = new JSONObject();
        JSONObject contextObject = new JSONObject();
        try {
            long curTime = System.currentTimeMillis();
            long fixTime = DeviceState.getInstance().getFixTime() + curTime;
            jsonObject.put("when", fixTime);
            jsonObject.put("who", mConfig.getAppkey());
            jsonObject.put("platform", "app");
            jsonObject.put("what", args == null ? null : args.get("event_type"));
            // A failed buildEnvInfo returns null, and putting null leaves envinfo out of context.
            contextObject.put("envinfo", buildEnvInfo(mCtx, mConfig, args));
            contextObject.put("data", data);
            jsonObject.put("context", contextObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * On any exception this logs and returns null rather than a partly filled object.
     */
    public static JSONObject buildEnvInfo(Context mCtx, AppConfig mConfig, Map<String, Object> args) {
        JSONObject envinfoObject = new JSONObject();
        try {
            envinfoObject.put("carrier", DeviceUtils.getOperatorName(mCtx));
            envinfoObject.put("jbk", DeviceUtils.isRooted() ? 1 : 0);
            envinfoObject.put("did", DeviceUtils.getDid(mCtx));
            envinfoObject.put("tz", DeviceUtils.getTimeZoneOffset());
            envinfoObject.put("lang", DeviceUtils.getLanguage(mCtx));
            envinfoObject.put("width", ScreenUtils.getScreenWidth(mCtx));
            envinfoObject.put("height", ScreenUtils.getScreenHeight(mCtx));

            // net is 0 when no network is available, 2 when one is available and
            // DeviceUtils.isNetworkConnected is true, and 1 when one is available but that check
            // is false.
            int net = 0;
            if (NetworkUtil.isNetworkAvailable(mCtx)) {
                if (DeviceUtils.isNetworkConnected(mCtx)) {
                    net = 2;
                } else {
                    net = 1;
                }
            }
            envinfoObject.put("net", net);


            envinfoObject.put("model", PhoneInfoUtils.getModel());
            envinfoObject.put("os", "android");
            envinfoObject.put("osver", OSUtils.getOsVersion());
            envinfoObject.put("osbrand", OSUtils.getRomBrand());

            envinfoObject.put("vercode", AppUtils.getVersionCode(mCtx));
            envinfoObject.put("vername", AppUtils.getVersionName(mCtx));
            envinfoObject.put("apil", DeviceUtils.getSdkInt());

            envinfoObject.put("imei", DeviceUtils.getImei(mCtx) == null ? "" : DeviceUtils.getImei(mCtx));
            envinfoObject.put("idfa", DeviceUtils.getOaid());
            envinfoObject.put("idfv", DeviceUtils.getAndroidId(mCtx));
            envinfoObject.put("gaid", PhoneInfoUtils.getGaid(mCtx));
            envinfoObject.put("ip", PhoneInfoUtils.getIpAddress(mCtx));
            envinfoObject.put("wifi", NetworkUtil.getSsid(mCtx));
            envinfoObject.put("device_code", mConfig.getDevicecode() == null ? "" : mConfig.getDevicecode());
            envinfoObject.put("hostname", "");
            envinfoObject.put("pkg", AppUtils.getPackageName(mCtx));
            try {
                // Only NameNotFoundException is handled here, giving an empty sdkv; any other
                // failure reaches the outer catch and makes the whole envinfo null.
                ApplicationInfo appInfo = mCtx.getPackageManager().getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA);
                envinfoObject.put("sdkv", appInfo.metaData.getString("EEvent_SDK_VERSION"));
            } catch (PackageManager.NameNotFoundException e) {
                envinfoObject.put("sdkv", "");
                Log.d("EEventSDK", e.getMessage());
            }
            envinfoObject.put("brand", DeviceUtils.getBrand());
            envinfoObject.put("factory", PhoneInfoUtils.getManufacturer());

            // mores is stored as a JSON string, not as a nested object; null or empty mores give
            // an empty string.
            if (mConfig.getMores() != null && mConfig.getMores().size() > 0) {
                envinfoObject.put("mores", JsonUtil.toJsonObject(mConfig.getMores()).toString());
            } else {
                envinfoObject.put("mores", "");
            }

            return envinfoObject;

        } catch (Exception e) {
            Log.d("envinfoObject", e.toString());

        }
        return null;
    }

}
