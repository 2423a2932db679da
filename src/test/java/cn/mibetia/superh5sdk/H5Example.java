package cn.mibetia.superh5sdk;

import android.app.Activity;

import cn.mibetia.superh5sdk.base.SuperH5Core;
import cn.mibetia.superh5sdk.jsbridge.JS2AndroidClient;
import cn.mibetia.superh5sdk.open.InitListener;
import cn.mibetia.superh5sdk.open.SuperH5WebViewCallback;
import cn.mibetia.superh5sdk.utils.CryptoUtils;
import cn.mibetia.superh5sdk.utils.HashUtils;
import cn.mibetia.supersdk.open.InitInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The H5 bridge as a host app joins it, under Robolectric (see README); not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class H5Example {

    private static String pageKey(String key) {
        return HashUtils.toMD5(key).substring(8, 24);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SuperH5Core core = SuperH5Core.getInstance();
        core.onCreate(activity);
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId("1000");
        initInfo.setSignKey("demo-sign-key");
        core.initSDK(activity, initInfo, new InitListener() {
            public void onSuccess(cn.mibetia.superh5sdk.open.InitInfo info) {
                System.out.println("init ok, page: " + info.getUrl());
            }

            public void onFail(String msg) {
                System.out.println("init failed: " + msg);
            }
        }, new SuperH5WebViewCallback() {
            public void onLoadUrl(String url) {
                System.out.println("onLoadUrl: " + url);
                Matcher m = Pattern.compile("javascript:\\w+\\('(\\w+)','(.*)'\\)").matcher(url);
                try {
                    if (m.matches()) {
                        System.out.println("  decrypted: " + CryptoUtils.decrypt(m.group(2), pageKey(m.group(1))));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });

        JS2AndroidClient page = (JS2AndroidClient) core.getJS2AndroidClient();
        page.js2Android("Login", CryptoUtils.encrypt("", pageKey("Login")));
        page.js2Android("GetSysInfo", CryptoUtils.encrypt("", pageKey("GetSysInfo")));
    }
}
