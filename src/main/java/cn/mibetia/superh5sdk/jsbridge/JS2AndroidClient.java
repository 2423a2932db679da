package cn.mibetia.superh5sdk.jsbridge;

import android.webkit.JavascriptInterface;

import cn.mibetia.superh5sdk.base.SuperH5Core;

/**
 * 页面调用Android的入口, 由接入方添加到WebView
 */
public class JS2AndroidClient {

    @JavascriptInterface
    public void js2Android(String key, String param) {
        SuperH5Core.getInstance().js2Android(key, param);
    }
}
