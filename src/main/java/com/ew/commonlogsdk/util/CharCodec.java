package com.ew.commonlogsdk.util;

import android.util.Base64;

/**
 * 字节与文本字符的互转 (Base64)
 */
public class CharCodec {

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(char[] text) {
        return Base64.decode(new String(text), Base64.NO_WRAP);
    }
}
