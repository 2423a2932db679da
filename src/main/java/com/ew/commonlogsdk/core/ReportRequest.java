/*
 * Builds a POST report request to the "app" path under the configured URL and sends the method
 * number as header m. Method 3 turns on gzip: the body is gzipped, encrypted and encoded, and a
 * Content-Encoding gzip header is added; any other method uses the base encoding. The response is
 * read only for the server timestamp, giving the server-minus-device time offset.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.util.CodecUtils;
import com.ew.commonlogsdk.util.net.HttpRequest;
import com.ew.commonlogsdk.util.net.RequestMethod;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

class ReportRequest extends BaseRequest<ResponseData> {
    private final int method;
    String requestUrl = "";

    private final boolean gzipEnabled;

    ReportRequest(int method) {
        this.method = method;
        this.gzipEnabled = (method == 3);
    }

    @Override
    protected String getPath() {
        return "app";
    }

    @Override
    protected HttpRequest buildRequest(HttpRequest config) {
        HttpRequest req = super.buildRequest(config);

        // method
        req.setMethod(RequestMethod.POST);
        req.addHeader("m", String.valueOf(method));
        if (gzipEnabled) {
            // 仅gzip压缩后，才添加此头部
            req.addHeader("Content-Encoding", "gzip");
        }
        return req;
    }

    /**
     * 在 url 后拼接 "/" 和 {@link #getPath()}
     */
    @Override
    public void setUrl(String url) {
        // Keeps exactly one slash before the path, so both "x/" and "x" become "x/app".
        if (url.endsWith("/")) {
            requestUrl = url + getPath();
        } else {
            requestUrl = url + "/" + getPath();
        }
        super.setUrl(requestUrl);
    }

    /**
     * Returns the full URL including the path, as recorded by setUrl; it stays empty until setUrl
     * has run.
     */
    @Override
    protected String getBaseUrl() {
        // 上报需要
        return requestUrl;
    }

    @Override
    protected String encodeBody(String params) {
        if (gzipEnabled) {
            // The order matters: the UTF-8 bytes are gzipped, then encrypted with getKey(), then
            // encoded to a string. The Content-Encoding header added in buildRequest matches only
            // this branch.
            return CodecUtils
                    .encode(encrypt(CodecUtils.gzip(params.getBytes(StandardCharsets.UTF_8)),
                            getKey()));
        }
        return super.encodeBody(params);
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    protected String getRequestName() {
        return getClass().getSimpleName();
    }

    @Override
    protected ResponseData parseResponse(String dataStr) throws Exception {
        JSONObject mainJson = new JSONObject(dataStr);
        ResponseData data = new ResponseData();
        // 记录与服务端的时间差
        long phoneTimestamp = System.currentTimeMillis();
        long serviceTimestamp = mainJson.getLong("timestamp");
        data.setTimeOffset(serviceTimestamp - phoneTimestamp);
        return data;
    }
}
