/*
 * Null-tolerant helpers for emptiness checks and for copying values into String-keyed maps, with
 * an option to drop null or empty values. The trim variants decide what to skip, and putValue and
 * mergeMaps call them with trimming off.
 */
package com.ew.commonlogsdk.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    private CollectionUtils() {

    }

    /**
     * 判断集合是否为null或空
     */
    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Never skips a value for being null or empty; only an empty or null key is ignored.
     */
    public static Map<String, Object> putValue(Map<String, Object> objectMap, String key, Object object) {
        return putValueTrimEmpty(objectMap, key, object, false);
    }

    /**
     * Mutates and returns the same map; a null map throws only once a put is reached. Example: key
     * "a" with value "" and trimEmpty true leaves the map unchanged, while trimEmpty false stores
     * "".
     */
    public static Map<String, Object> putValueTrimEmpty(Map<String, Object> objectMap, String key, Object object, boolean trimEmpty) {
        if (TextUtils.isEmpty(key)) {
            return objectMap;
        } else if (trimEmpty && object == null) {
            return objectMap;
        } else if (trimEmpty && object instanceof String && TextUtils.isEmpty((String) object)) {
            return objectMap;
        } else {
            objectMap.put(key, object);
            return objectMap;
        }
    }


    public static Map<String, Object> mergeMaps(Map<String, Object> from, Map<String, Object> to) {
        return mergeMapsTrimEmpty(from, to, false);
    }

    /**
     * Copies entries into to, overwriting existing keys, and returns to. A null or empty from
     * returns to untouched, even when to is null. With trimEmpty set, values for which
     * StringUtil.isEmpty returns true are skipped.
     */
    public static Map<String, Object> mergeMapsTrimEmpty(Map<String, Object> from, Map<String, Object> to, boolean trimEmpty) {
        if (from == null || from.isEmpty()) {
            return to;
        } else {
            for (Map.Entry<String, Object> e : from.entrySet()) {
                if (trimEmpty && StringUtil.isEmpty(e.getValue())) {
                    ;
                } else {
                    to.put(e.getKey(), e.getValue());
                }
            }
            return to;
        }
    }

}
