package com.ew.commonlogsdk.open;

import java.util.Map;

/**
 * 自定义事件的扩展字段
 */
public class EEventExtend {

    private final Map<String, Object> extentMap;

    public EEventExtend(Map<String, Object> extentMap) {
        this.extentMap = extentMap;
    }

    public Map<String, Object> getExtentMap() {
        return extentMap;
    }
}
