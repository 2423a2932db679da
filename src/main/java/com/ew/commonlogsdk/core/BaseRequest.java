package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.util.AdjustLog;
import com.ew.commonlogsdk.util.ExecutorHelper;
import com.ew.commonlogsdk.util.StringUtil;
import com.ew.commonlogsdk.util.net.HttpRequest;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 请求基类.
 * <ul>
 * <li>参数和设备标识拼在url后, body经 {@link #encodeBody(String)} 发送; 加密时密钥放在头部 "k"
 * <li>应答格式 {"code":0,"msg":"","data":{...}}: code为0时把data交给 {@link #parseResponse(String)}, 否则为错误码
 * <li>{@link #send()} 在后台线程执行, 出错且 {@link #shouldRetry(ExError)} 时最多重试 {@link #getMaxRetries()} 次
 * </ul>
 */
public abstract class BaseRequest<T> {

    private static final String TAG = AdjustLog.withPrefix("Request");

    private static final ExecutorService SENDER = Executors.newCachedThreadPool();

    private static final long RETRY_DELAY = 1000;

    private final Map<String, Object> params = new LinkedHashMap<>();
    private Map<String, String> deviceIds = new HashMap<>();
    private Callback<T> callback;
    private String url = "";
    private String body;
    private String key;

    protected int retryCount = 0;

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    public void setDeviceIds(Map<String, String> ids) {
        deviceIds = new HashMap<>(ids);
    }

    public void addDeviceIds(Map<String, String> ids) {
        deviceIds.putAll(ids);
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected String getUrl() {
        return url;
    }

    protected String getBaseUrl() {
        return url;
    }

    protected String getPath() {
        return "";
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getMethod() {
        return 0;
    }

    protected String getRequestName() {
        return getClass().getSimpleName();
    }

    protected abstract T parseResponse(String dataStr) throws Exception;

    /**
     * 是否需要SDK已保存应用上下文
     */
    protected boolean requiresConfig() {
        return true;
    }

    protected boolean shouldRetry(ExError error) {
        return false;
    }

    protected int getMaxRetries() {
        return 0;
    }

    /**
     * 加密body所用的密钥, 每个请求随机生成
     */
    protected String getKey() {
        if (key == null) {
            key = StringUtil.randomString(16);
        }
        return key;
    }

    protected byte[] encrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected String encodeBody(String params) {
        return params;
    }

    /**
     * 填写url和body
     */
    protected void prepareRequest(HttpRequest config) {
        StringBuilder sb = new StringBuilder(config.getUrl() == null ? getUrl() : config.getUrl());
        char separator = sb.indexOf("?") < 0 ? '?' : '&';
        Map<String, Object> query = new LinkedHashMap<>(params);
        query.putAll(deviceIds);
        try {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        config.setUrl(sb.toString());
        if (body != null) {
            config.setBody(encodeBody(body));
        }
    }

    /**
     * 设置方法和头部
     */
    protected HttpRequest buildRequest(HttpRequest config) {
        if (key != null) {
            config.addHeader("k", key);
        }
        return config;
    }

    protected void onResponse(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onError(ExError error) {
        AdjustLog.warn(TAG, getRequestName() + " failed: " + error);
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * 在后台线程发送
     */
    public void send() {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        if (requiresConfig() && SdkContext.getContext() == null) {
            onError(new ExError(ErrorCodes.ERR_REQUEST_PARAM_INVALID, "no application context"));
            return;
        }
        while (true) {
            ExError error;
            T result = null;
            try {
                HttpRequest config = new HttpRequest();
                prepareRequest(config);
                HttpRequest req = buildRequest(config);
                AdjustLog.debug(TAG, getRequestName() + " -> " + req.getUrl());
                String text = req.execute();
                if (req.getResponseCode() != 200) {
                    error = new ExError(ErrorCodes.ERR_RESPONSE_NOT_OK, "http " + req.getResponseCode());
                } else {
                    JSONObject answer = new JSONObject(text);
                    JSONObject data = answer.optJSONObject("data");
                    if (answer.getInt("code") != 0) {
                        error = new ExError(answer.getInt("code"), answer.optString("msg"));
                    } else if (data == null) {
                        error = new ExError(ErrorCodes.ERR_RESPONSE_NULL_DATA, "no data");
                    } else {
                        error = null;
                        result = parseResponse(data.toString());
                    }
                }
            } catch (SocketTimeoutException e) {
                error = new ExError(ErrorCodes.TIME_OUT, e.toString());
            } catch (IOException e) {
                error = new ExError(ErrorCodes.ERR_NETWORK_UNAVAILABLE, e.toString());
            } catch (Exception e) {
                error = new ExError(ErrorCodes.ERR_REQUEST_EXCEPTION, e.toString());
            }
            if (error == null) {
                onResponse(result);
                return;
            }
            if (!shouldRetry(error) || retryCount >= getMaxRetries()) {
                onError(error);
                return;
            }
            retryCount++;
            ExecutorHelper.sleep(RETRY_DELAY);
        }
    }
}
