/*
 * Converts between org.json values and Java collections, and reads or writes single JSON fields,
 * catching failures and returning defaults. toMap parses a string and hands it to fillMap. fillMap
 * and fillList call each other so nested objects become HashMaps and arrays become ArrayLists.
 * Non-container entries of an object go through putMapEntry, which sanitizes keys and string
 * values.
 */
package com.ew.commonlogsdk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject putJson(JSONObject jsonObject, String key,
			Object value) {
		// Defaults to dropping values that StringUtil.isEmpty rejects.
		return putJson(jsonObject, key, value, true);
	}

	public static JSONObject putJson(JSONObject jsonObject, String key,
			Object value, boolean isFilterNullStr) {
		// A null object is replaced by a new one, so the return value must be used; an empty key
		// leaves the object unchanged, and put failures are ignored.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		if (TextUtils.isEmpty(key)) {
			return jsonObject;
		}
		if (isFilterNullStr && StringUtil.isEmpty(value)) {
			return jsonObject;
		}
		try {
			jsonObject.put(key, value);
		} catch (Exception ex) {
		}
		return jsonObject;
	}

	public static int getInt(JSONObject jsonObj, String key) {
		int temp = 0;
		try {
			// The value is read as a string and then parsed, so 42 and "42" both give 42, while
			// 4.5, a missing key or a null object give 0.
			temp = Integer.parseInt(jsonObj.getString(key));
		} catch (Exception e) {
		}
		return temp;
	}

	public static int getInt(JSONObject jsonObj, String key, int initValue) {
		int temp = initValue;
		try {
			temp = Integer.parseInt(jsonObj.getString(key));
		} catch (Exception e) {
		}
		return temp;
	}

	public static String getString(JSONObject jsonObj, String key) {
		return getString(jsonObj, key, null);
	}

	/**
	 * A null object or a missing key returns defValue.
	 */
	public static String getString(JSONObject jsonObj, String key, String defValue) {
		try {
			return jsonObj.getString(key);
		} catch (Exception ex) {
		}
		return defValue;
	}

	public static String getString(String rawData, String key) {
		return getStringFromJson(rawData, key, null);
	}

	public static String getStringFromJson(String rawJsonData, String key,
			String defvalue) {
		try {
			// Unparseable text returns defvalue.
			JSONObject jsonObject = new JSONObject(rawJsonData);
			return getString(jsonObject, key, defvalue);
		} catch (JSONException ex) {

		}
		return defvalue;
	}

	public static JSONArray toJsonArray(List<?> list) {
		// An empty list gives null here, but toJsonString turns that into "".
		if (list == null || list.isEmpty())
			return null;
		try {
			return new JSONArray(list);
		} catch (Exception ex) {
		}
		return null;
	}

	public static String toJsonString(List<?> list) {
		if (list == null || list.isEmpty())
			return "";
		JSONArray jsonArray = toJsonArray(list);
		if (jsonArray != null) {
			return jsonArray.toString();
		}

		return "";
	}

	public static JSONObject toJsonObject(Map<String, Object> map) {
		// A null or empty map gives null, which toJsonString maps to "".
		if (map == null || map.isEmpty())
			return null;
		try {
			return new JSONObject(map);
		} catch (Exception ex) {
		}
		return null;
	}

	public static String toJsonString(Map<String, Object> map) {
		JSONObject obj = toJsonObject(map);
		if(obj == null){
			return "";
		}
		return obj.toString();
	}
	/**
	 * Parses a JSON string into a map; returns null for empty or invalid input.
	 */
	public static Map<String, Object> toMap(String rawData) {
		if (TextUtils.isEmpty(rawData)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(rawData);
			HashMap<String, Object> result = new HashMap<String, Object>();
			fillMap(obj, result);
			return result;
		} catch (Exception ex) {
		}
		return null;
	}



	public static void fillMap(JSONObject jsonData, Map<String, Object> map) {

		try {

			Iterator<String> keyStr =jsonData.keys();

			while(keyStr.hasNext()){
				String rawKey = keyStr.next();
				// The value is looked up by the raw key but stored under the trimmed key, so keys
				// differing only by surrounding spaces overwrite each other and the later one
				// wins.
				String key = rawKey.trim();
				if(jsonData.get(rawKey) instanceof JSONObject){
					HashMap<String,Object> mapObj=new HashMap<String, Object>();
					fillMap((JSONObject)jsonData.get(rawKey), mapObj);
					map.put(key, mapObj);
					continue;
				}
				if(jsonData.get(rawKey) instanceof JSONArray){
					ArrayList<Object> arrayList = new ArrayList<Object>();
					fillList((JSONArray)jsonData.get(rawKey), arrayList);
					map.put(key,arrayList);
					continue;
				}
				// Only these leaf entries pass through sanitize; keys of nested objects and arrays
				// are trimmed only.
				putMapEntry(key, jsonData.get(rawKey), map);
			}

		} catch (JSONException e) {
			// A failure stops iteration and leaves the map partly filled.
			e.printStackTrace();
		}
	}

	public static void fillList(JSONArray jsonArray,List<Object> list, String ...args){
		try {
			for(int i =0;i<jsonArray.length();i++){
				// Objects inside arrays become maps, but nested arrays and strings are added as
				// they are, without conversion or sanitizing.
				if(jsonArray.get(i) instanceof JSONObject){
					HashMap<String, Object> mapObj = new HashMap<String, Object>();
					fillMap((JSONObject)jsonArray.get(i), mapObj);
					list.add(mapObj);
					continue;
				}
				list.add(jsonArray.get(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void putMapEntry(String key, Object value,
			Map<String, Object> map) {
		key = StringUtil.sanitize(key);
		if (value instanceof String) {
			map.put(key, StringUtil.sanitize((String) value));
		} else {
			map.put(key, value);
		}
	}
}
