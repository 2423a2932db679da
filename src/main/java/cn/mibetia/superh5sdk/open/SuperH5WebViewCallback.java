package cn.mibetia.superh5sdk.open;

/**
 * WebView回调, 由接入方加载SDK给出的javascript地址
 */
public interface SuperH5WebViewCallback {
    /**
     * @param url javascript:方法名('key','加密结果')
     */
    void onLoadUrl(String url);
}
