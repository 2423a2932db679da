package com.ew.commonlogsdk.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ew.commonlogsdk.core.SdkContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;

public class PrefsStore {


    private static final String prefsName = "EwRptSDK";

    private static SharedPreferences sharedPrefs;

    private PrefsStore() { }

    private synchronized static SharedPreferences getSharedPreferences() {
        if(sharedPrefs == null)
            sharedPrefs = SdkContext.getContext().getSharedPreferences(prefsName, 0);
        return sharedPrefs;
    }

    /**
     * 获取数据库
     */
    private static SharedPreferences getPrefs() {
        return getSharedPreferences();
    }

    /**
     * 保存字符型数据
     */
    public static void putString(String key, String value) {
        String tvalue = value;
        if (!TextUtils.isEmpty(value))
            tvalue = String.valueOf(Hex.encodeHex(value.getBytes()));
        getPrefs().edit().putString(key, tvalue).commit();
    }

    /**
     * 获取字符型数据
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        String tString = getPrefs().getString(key, "");
        if(TextUtils.isEmpty(tString))
            return defValue;
        try {
            return new String(Hex.decodeHex(tString.toCharArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 保存整形数据
     */
    public static void putInt(String key, Integer value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    /**
     * 获取整形数据
     */
    public static Integer getInt(String key) {
        return getInt(key, 0);
    }

    public static Integer getInt(String key, Integer defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * 保存整形数据
     */
    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    /**
     * 获取整形数据
     */
    public static Long getLong(String key) {
        return getLong(key, 0);
    }

    public static Long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * 保存浮点型数据
     */
    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).commit();
    }

    /**
     * 获取浮点型数据
     */
    public static float getFloat(String key) {
        return getFloat(key, 0F);
    }

    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    /**
     * 保存布尔值类型的数据
     */
    public static void putBoolean(String key, Boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * 获取布尔值类型的数据
     */
    public static Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static Boolean getBoolean(String key, Boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * 存储对象
     *
     * @return 是否已保存
     */
    public static boolean putObject(String key, Serializable obj) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream os = new ObjectOutputStream(bos)) {
            os.writeObject(obj);
            String saveStr = bytesToHex(bos.toByteArray());
            return getPrefs().edit().putString(key, saveStr).commit();
        } catch (IOException ignored) {
            return false;
        }
    }

    public static <T extends Serializable> T getObject(String key, Class<T> clazz) {
        if (!getPrefs().contains(key)) {
            return null;
        }
        String value = getPrefs().getString(key, "");
        byte[] stringToBytes = hexToBytes(value);
        try (ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
             ObjectInputStream is = new ObjectInputStream(bis)) {
            return (T) is.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String bytesToHex(byte[] bArray) {
        if (bArray == null)
            return null;
        if (bArray.length == 0)
            return "";
        StringBuilder sb = new StringBuilder(bArray.length);
        String sTemp;
        for (byte b : bArray) {
            sTemp = Integer.toHexString(0xFF & b);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String data) {
        String hexString = data.toUpperCase().trim();
        // 如果不是偶数直接返回
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;
            char hex_char = hexString.charAt(i);
            if (hex_char >= '0' && hex_char <= '9') {
                int_ch = (hex_char - 48) * 16;
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                int_ch = (hex_char - 55) * 16;
            } else {
                return null;
            }
            i++;
            hex_char = hexString.charAt(i);
            if (hex_char >= '0' && hex_char <= '9') {
                int_ch += (hex_char - 48);
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                int_ch += (hex_char - 55);
            } else {
                return null;
            }
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

}
