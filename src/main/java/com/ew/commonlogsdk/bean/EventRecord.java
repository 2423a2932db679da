package com.ew.commonlogsdk.bean;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数据库中的一行事件
 */
public class EventRecord {

    private final Long id;
    private final int sdkType;
    private final int eventId;
    private final int state;
    private final Map<String, Object> content;
    private final long timestamp;
    private final JSONObject payload;

    public EventRecord(Long id, int sdkType, int eventId, int state, Map<String, Object> content, long timestamp,
                       JSONObject payload) {
        this.id = id;
        this.sdkType = sdkType;
        this.eventId = eventId;
        this.state = state;
        this.content = content;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    public Long getId() {
        return id;
    }

    public int getSdkType() {
        return sdkType;
    }

    public int getEventId() {
        return eventId;
    }

    public int getState() {
        return state;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
