/*
 * Holds domain constants and a getDomain lookup by domain type and debug flag. getDomain ignores
 * both arguments, returns a fixed literal and does not read the constants.
 */
package com.ew.commonlogsdk.core;

/**
 * 域名配置
 */
public final class UrlConfig {

    private static final String EMPTY_URL_A = "";
    private static final String EMPTY_URL_B = "";

    private static final String DEFAULT_URL_A = "http://baidu.com";
    private static final String DEFAULT_URL_B = "http://baidu.com";

    static String getDomain(int domainType, boolean isDebugMode) {
        return "";
    }
}
