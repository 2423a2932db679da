/*
 * Keeps one manager per appkey, each owning an EventDBHelper. Every helper call is wrapped in
 * acquireDatabase/releaseDatabase, so the shared writable database opens on first use and closes
 * when the last user releases it. The manager converts between the LogEvent objects that callers
 * use and the EventRecord rows that the helper stores. New rows get state 0, the same value
 * markPending sets, and queryEventsByState reads at most the 10 oldest rows in a given state.
 */
package com.ew.commonlogsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.EventRecord;
import com.ew.commonlogsdk.bean.LogEvent;
import com.ew.commonlogsdk.util.CollectionUtils;
import com.ew.commonlogsdk.util.AdjustLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件数据Db管理类.
 */
public class EventDBManager {

    private static final String TAG = AdjustLog.withPrefix("DBManager");
    private final AtomicInteger refCount = new AtomicInteger();
    private EventDBHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Keyed by appkey and created lazily inside the synchronized getInstance.
     */
    private static Map<String, EventDBManager> instances;

    private EventDBManager(Context context, String appkey) {
        dbHelper = new EventDBHelper(context, appkey);
    }

    /**
     * The first call for an appkey fixes the Context used for its database; later calls with
     * another Context get the existing manager.
     */
    public static synchronized EventDBManager getInstance(Context context, AppConfig config) {
        String appkey = config.getAppkey();
        if (instances == null) {
            instances = new HashMap<>();
        }
        if (instances.get(appkey) == null) {
            EventDBManager instance = new EventDBManager(context, appkey);
            instances.put(appkey, instance);
        }
        return instances.get(appkey);
    }

    /**
     * 获得可写数据库（引用计数），释放见{@link #releaseDatabase()}
     */
    public synchronized SQLiteDatabase acquireDatabase() {
        // Only the 0 to 1 transition opens the database and only 1 to 0 closes it. Each acquire
        // must therefore be paired with exactly one release, or the database stays open or is
        // closed while another caller is still using it.
        if (refCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void releaseDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Works in two steps: it selects the rows with ts below timestamp, then deletes them by id.
     * The database is released between the steps, so rows inserted in between are not in the id
     * list.
     */
    public int deleteEventsBefore(String tableName, long timestamp) {
        SQLiteDatabase db = acquireDatabase();
        List<EventRecord> eventDBList = dbHelper.queryEvents(db, null, timestamp, null);
        releaseDatabase();

        List<Long> idList = extractIds(eventDBList);
        return deleteByIds(tableName, idList);
    }

    /**
     * 删除指定ID的数据行。
     *
     * @return 删除的数据行数量，可能为0
     */
    public int deleteByIds(String tableName, List<Long> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        SQLiteDatabase db = acquireDatabase();
        int count = dbHelper.deleteByIds(tableName, db, list);
        releaseDatabase();
        return count;
    }

    public List<LogEvent> queryEventsByState(Integer state) {
        SQLiteDatabase db = acquireDatabase();
        // The limit of 10 caps how many rows one query returns.
        List<EventRecord> eventDBList = dbHelper.queryEvents(db, state, null, 10);
        releaseDatabase();
        return convertToEvents(eventDBList);
    }

    public long countEvents(String tableName, Integer state) {
        SQLiteDatabase db = acquireDatabase();
        long count = dbHelper.countEvents(tableName, db, state);
        releaseDatabase();
        return count;
    }

    /**
     * 插入事件
     *
     * @return 索引值列表，遵循 {@link LogEvent#getId()} 的规则
     */
    public List<Long> insertEvents(List<LogEvent> list) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        SQLiteDatabase db = acquireDatabase();
        List<Long> ids = dbHelper.insertEvents(db, convertToDbRecords(list));
        releaseDatabase();
        return ids;
    }

    /**
     * @return 更新成功行數
     */
    public int markPending(List<Long> list) {
        // 0 is the same state that convertToDbRecords gives every newly inserted row.
        return updateStatus(list, 0);
    }

    /**
     * @return 更新成功行數
     */
    public int updateStatus(List<Long> list, Integer status) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        List<Long> tmp = new ArrayList<>();
        for (Long id : list) {
            // Null and non-positive ids are removed here, before the helper runs one update per
            // id.
            if (id == null || id < 1) {
                continue;
            }
            tmp.add(id);
        }

        SQLiteDatabase db = acquireDatabase();
        int count = dbHelper.updateStatus(db, tmp, status);
        releaseDatabase();
        return count;
    }

    private List<LogEvent> convertToEvents(List<EventRecord> list) {
        List<LogEvent> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (EventRecord item : list) {
            // fromRecord may return null; such records are dropped, so the result can be shorter
            // than the rows read.
            LogEvent event = LogEvent.fromRecord(item);
            if (event != null) {
                result.add(event);
            }
        }
        return result;
    }

    private List<Long> extractIds(List<EventRecord> list) {
        List<Long> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (EventRecord item : list) {
            if (item != null && item.getId() > 0) {
                result.add(item.getId());
            }
        }
        return result;
    }

    private List<EventRecord> convertToDbRecords(List<LogEvent> list) {
        List<EventRecord> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }
        for (LogEvent event : list) {
            // The state is fixed at 0 whatever the event holds, so every inserted event starts in
            // state 0.
            result.add(new EventRecord(event.getId(), event.getSdkType(), event.getEventId(),
                    0, event.getContent(), event.getTimestamp(),
                    event.getPayload()));
        }

        return result;
    }

}
