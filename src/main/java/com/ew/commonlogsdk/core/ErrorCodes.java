/*
 * Holds the SDK's negative internal error codes and classifies an ExError by its code: whether it
 * may be retried, whether the code is positive, and a readable name for logging. Every constant
 * here is at or below -100000.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.ExError;

/**
 * SDK内部错误码.
 */
public class ErrorCodes {

    /**
     * 起始值
     */
    public static final int ERR_NETWORK_UNAVAILABLE = -100000;

    /**
     * 请求过程中发生异常, 业务和线程
     */
    public static final int ERR_REQUEST_EXCEPTION = -100001;

    /**
     * 入参错误, 业务
     */
    public static final int ERR_REQUEST_PARAM_INVALID = -100002;

    /**
     * http状态是ok,但data为null
     */
    public static final int ERR_RESPONSE_NULL_DATA = -100007;
    /**
     * http code非ok
     */
    public static final int ERR_RESPONSE_NOT_OK = -100009;
    public static final int TIME_OUT = -100010;
    /**
     * 数据错误，不参与重试
     */
    public static final int ERR_DATA_ERROR_100014 = -100014;
    /**
     * 该订单已经验证、上报过
     */
    public static final int ERR_ORDER_DUPLICATED = -100015;

    public static final int ERR_DATA_ERROR_100003 = -100003;
    public static final int ERR_DATA_ERROR_100004 = -100004;
    public static final int ERR_DATA_ERROR_100005 = -100005;
    public static final int ERR_DATA_ERROR_100006 = -100006;
    public static final int ERR_UNKNOWN_100016 = -100016;
    public static final int ERR_UNKNOWN_100017 = -100017;

    public static final int ERR_DATA_ERROR_100008 = -100008;
    public static final int ERR_DATA_ERROR_100011 = -100011;

    public static final int ERR_DATA_ERROR_100012 = -100012;
    public static final int ERR_DATA_ERROR_100013 = -100013;

    /**
     * Retryable means code <= -100000, except -100014. For example, -100009 (RESPONSE_NOT_OK) and
     * -100015 are retryable, -100014 is not, and a code such as 200 or -1 is not. A null error
     * gives false.
     */
    public static boolean isRetryableError(ExError error) {
        if (error == null) {
            return false;
        }
        return error.getCode() <= ERR_NETWORK_UNAVAILABLE && error.getCode() != ERR_DATA_ERROR_100014;
    }

    /**
     * A positive code cannot be one of the constants here, since all of them are negative; a null
     * error gives false.
     */
    public static boolean hasPositiveCode(ExError error) {
        if (error == null) {
            return false;
        }
        return error.getCode() > 0;
    }

    /**
     * Several distinct codes share the name DATA_ERROR, so the name alone cannot tell them apart.
     * Unlisted codes, including -100016 and -100017, map to UNKNOWN_ERROR.
     */
    public static String getErrorName(int code) {
        switch (code) {
            case ERR_REQUEST_PARAM_INVALID:
                return "REQUEST_PARAM_INVALID";

            case ERR_REQUEST_EXCEPTION:
                return "REQUEST_EXCEPTION";

            case ERR_NETWORK_UNAVAILABLE:
                return "NETWORK_UNAVAILABLE";

            case ERR_RESPONSE_NULL_DATA:
                return "RESPONSE_NULL_DATA";

            case ERR_RESPONSE_NOT_OK:
                return "RESPONSE_NOT_OK";

            case TIME_OUT:
                return "TIME_OUT";
            case ERR_DATA_ERROR_100014:
                return "DATA_ERROR";

            case ERR_ORDER_DUPLICATED:
                return "ORDER_DUPLICATED";

            case ERR_DATA_ERROR_100003:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100004:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100005:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100006:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100008:
                return "DATA_ERROR";

            case ERR_DATA_ERROR_100011:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100012:
                return "DATA_ERROR";
            case ERR_DATA_ERROR_100013:
                return "DATA_ERROR";
            default:
                return "UNKNOWN_ERROR";
        }
    }
}
