/*
 * An initialization request that runs without config, retries up to 10 times on codes that
 * ErrorCodes treats as retryable, and sends header m set to 0. It keeps a domain type, starting
 * from a stored preference, and refreshDomain adjusts it before each request sets its URL. The
 * response is read only for the server timestamp, giving the time offset between server and
 * device.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.PrefsStore;
import com.ew.commonlogsdk.util.net.HttpRequest;
import com.ew.commonlogsdk.util.net.NetworkUtils;

import org.json.JSONObject;

class InitRequest extends BaseRequest<ResponseData> {

    private int domainType;

    InitRequest() {
        domainType = readDomainType();
    }

    /**
     * 读取上次初始化时使用的域名类型
     */
    private int readDomainType() {
        int n = PrefsStore.getInt("init_domain_type", 1);
        // Any stored value other than 0 counts as 1, so domainType is always 0 or 1.
        return n == 0 ? 0 : 1;
    }

    @Override
    protected String getRequestName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void prepareRequest(HttpRequest config) {
        refreshDomain();
        config.setUrl(getUrl());
        super.prepareRequest(config);
    }

    @Override
    protected boolean requiresConfig() {
        return false;
    }

    @Override
    protected boolean shouldRetry(ExError error) {
        return ErrorCodes.isRetryableError(error);
    }

    @Override
    protected int getMaxRetries() {
        return 10;
    }

    @Override
    protected String getPath() {
        return "";
    }

    /**
     * Type 0 switches straight back to 1. Type 1 stays unless retryCount is 2 or more and a
     * reachability probe of the base URL, with timeout argument 5000, fails, in which case it
     * becomes 0. For example, type 1 at retry 2 with a failed probe gives 0, and the next prepare
     * gives 1 again.
     */
    private void refreshDomain() {
        if (domainType == 0) {
            domainType = 1;
            return;
        }

        if (retryCount >= 2) {
            boolean connectOK = NetworkUtils.isReachable(getBaseUrl(), 5000);

            // 连接检测失败时切换域名类型
            if (!connectOK) {
                domainType = 0;
                return;
            }
        }
    }

    @Override
    protected HttpRequest buildRequest(HttpRequest config) {
        HttpRequest req = super.buildRequest(config);
        // method
        req.addHeader("m", "0");
        return req;
    }

    @Override
    protected void onResponse(ResponseData result) {
        super.onResponse(result);
    }

    @Override
    protected ResponseData parseResponse(String dataStr) throws Exception {
        JSONObject mainJson = new JSONObject(dataStr);

        ResponseData data = new ResponseData();
        // 记录与服务端的时间差
        long phoneTimestamp = System.currentTimeMillis();
        long serviceTimestamp = mainJson.getLong("timestamp");
        // The offset is server minus device time, e.g. server 1000500 and phone 1000000 give 500,
        // so a positive value means the server clock is ahead. A missing timestamp makes getLong
        // throw out of parseResponse.
        data.setTimeOffset(serviceTimestamp - phoneTimestamp);

        return data;
    }
}
