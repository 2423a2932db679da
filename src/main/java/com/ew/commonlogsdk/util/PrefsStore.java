/*
 * Static wrapper over one SharedPreferences file, opened from the SDK context on first use and
 * cached. Strings are stored hex-encoded and decoded as UTF-8 on read. Numbers and booleans are
 * stored as is. Serializable objects go through Java object streams and are stored as upper-case
 * hex. Every write uses commit, so it blocks until the file is saved.
 */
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

    /**
     * synchronized so concurrent first callers share one instance; SdkContext must already hold a
     * context, and mode 0 is MODE_PRIVATE.
     */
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
        // Null or empty values are stored unencoded; otherwise "ab" is stored as "6162".
        if (!TextUtils.isEmpty(value))
            tvalue = Hex.encodeHexString(value.getBytes());
        getPrefs().edit().putString(key, tvalue).commit();
    }

    /**
     * 获取字符型数据
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // A missing key and an empty stored value both give defValue, so an empty string written
        // by putString reads back as defValue.
        String tString = getPrefs().getString(key, "");
        if(TextUtils.isEmpty(tString))
            return defValue;
        try {
            return new String(Hex.decodeHex(tString), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 保存整形数据
     */
    public static void putInt(String key, Integer value) {
        // The Integer is unboxed, so a null value throws NullPointerException; putBoolean behaves
        // the same way.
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
            // false selects upper-case digits; decodeHex accepts either case when reading back.
            String saveStr = Hex.encodeHexString(bos.toByteArray(), false);
            // Returns commit's result, so false also covers a write that failed to persist.
            return getPrefs().edit().putString(key, saveStr).commit();
        } catch (IOException ignored) {
            return false;
        }
    }

    public static <T extends Serializable> T getObject(String key, Class<T> clazz) {
        // A missing key returns null without any decoding.
        if (!getPrefs().contains(key)) {
            return null;
        }
        String value = getPrefs().getString(key, "");
        try (ByteArrayInputStream bis = new ByteArrayInputStream(Hex.decodeHex(value.trim()));
             ObjectInputStream is = new ObjectInputStream(bis)) {
            // The cast is unchecked. Any hex, I/O or class-loading failure returns null, the same
            // result as a missing key.
            return (T) is.readObject();
        } catch (Exception e) {
            return null;
        }
    }

}
