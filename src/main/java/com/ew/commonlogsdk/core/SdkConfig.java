/*
 * Lazily created singleton recording whether sandbox mode is on, which it reads from the manifest
 * meta-data MR_SDK_APP_MODE.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;

import com.ew.commonlogsdk.util.MetaDataUtil;
import com.ew.commonlogsdk.util.AdjustLog;

/**
 * SDK配置信息
 */
public class SdkConfig {

    private static final String TAG = AdjustLog.withPrefix("SDKConfigs");

    private static SdkConfig instance;

    /**
     * 是否使用沙盒环境，取自 meta-data MR_SDK_APP_MODE 为 0
     */
    private boolean isSandboxMode = false;

    private SdkConfig() {
    }

    public static SdkConfig getDefaultInstance() {
        return getInstance(SdkContext.getContext());
    }

    public static SdkConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }

            if (ctx == null) {
                ctx = SdkContext.getContext();
            }
            // A value of 0 turns sandbox mode on, and a missing entry defaults to 1, which leaves
            // it off. A null ctx falls back to SdkContext.getContext(). The flag is read only on a
            // call that found instance null, so later calls keep the first value.
            instance.isSandboxMode = MetaDataUtil.getMetaInt(ctx, "MR_SDK_APP_MODE", 1) == 0;
        }
        return instance;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
