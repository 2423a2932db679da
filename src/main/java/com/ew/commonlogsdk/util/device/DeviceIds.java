package com.ew.commonlogsdk.util.device;

import android.content.Context;

import com.ew.commonlogsdk.core.SdkContext;
import com.ew.commonlogsdk.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 随请求上报的设备标识
 */
public class DeviceIds {

    public static Map<String, String> getDeviceInfo() {
        Context context = SdkContext.getContext();
        Map<String, String> ids = new HashMap<>();
        ids.put("did", DeviceUtils.getDid(context));
        ids.put("oaid", DeviceUtils.getOaid());
        ids.put("aid", DeviceUtils.getAndroidId(context));
        return ids;
    }
}
