package com.ew.commonlogsdk.open;

import java.util.Map;

/**
 * 自定义事件的扩展字段
 */
public class EEventExtend {

    private final Map<String, Object> extendMap;

    public EEventExtend(Map<String, Object> extendMap) {
        this.extendMap = extendMap;
    }

    public Map<String, Object> getExtendMap() {
        return extendMap;
    }
}
