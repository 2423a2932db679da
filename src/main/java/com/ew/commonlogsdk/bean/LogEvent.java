package com.ew.commonlogsdk.bean;

import java.util.Map;

import org.json.JSONObject;

/**
 * 一条统计事件, 上报前由 EventJsonBuilder 生成json
 */
public class LogEvent {

    /**
     * 数据库中的ID, 未入库时为null
     */
    private final Long id;
    private final int sdkType;
    private final int eventId;
    private final long timestamp;
    /**
     * 事件内容, 即生成json的参数
     */
    private final Map<String, Object> content;
    private final JSONObject payload;
    private JSONObject json;

    public LogEvent(Long id, int sdkType, int eventId, long timestamp, Map<String, Object> content,
                    JSONObject payload) {
        this.id = id;
        this.sdkType = sdkType;
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.content = content;
        this.payload = payload;
    }

    public static LogEvent fromRecord(EventRecord record) {
        if (record == null) {
            return null;
        }
        return new LogEvent(record.getId(), record.getSdkType(), record.getEventId(), record.getTimestamp(),
                record.getContent(), record.getPayload());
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

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
