package com.ew.commonlogsdk.util;

import java.security.SecureRandom;

public class StringUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * 去掉首尾空白, null 为 ""
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 去掉控制字符, null 为 ""
     */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("\\p{Cntrl}", "");
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
