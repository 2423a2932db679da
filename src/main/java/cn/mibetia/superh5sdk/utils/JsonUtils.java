package cn.mibetia.superh5sdk.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 读取页面参数, 缺少的字段取 "" 或 0
 */
public class JsonUtils {

    public static String getString(JSONObject jo, String key) {
        return jo.optString(key, "");
    }

    public static int getInt(JSONObject jo, String key) {
        return jo.optInt(key, 0);
    }

    public static float getFloat(JSONObject jo, String key) {
        return (float) jo.optDouble(key, 0);
    }

    /**
     * JSON对象的字符串值转为HashMap, 不是JSON对象时为空
     */
    public static HashMap<String, String> toHashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jo.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
