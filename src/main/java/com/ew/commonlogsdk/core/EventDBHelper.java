/*
 * Stores SDK events in a single SQLite table, inside a database file, both named by the appkey. It
 * offers batch insert, status update, delete by id, filtered query and count. Callers pass in an
 * open SQLiteDatabase, which EventDBManager acquires and releases, and they handle thread safety
 * themselves. Content maps are written as JSON text on insert and parsed back into maps on read,
 * and queries return rows oldest timestamp first.
 */
package com.ew.commonlogsdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ew.commonlogsdk.bean.EventRecord;
import com.ew.commonlogsdk.util.CollectionUtils;
import com.ew.commonlogsdk.util.JsonUtil;
import com.ew.commonlogsdk.util.AdjustLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件数据库封装.
 * <p>
 * 不负责调用的线程安全问题
 */
class EventDBHelper extends SQLiteOpenHelper {

    private static final String TAG = AdjustLog.withPrefix("DBHelper");

    private static final int DB_VERSION = 1;

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_SDK_TYPE = "sdk_type";
    public static final String COLUMN_EVENT = "event";
    public static final String COLUMN_STAT = "stat";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TS = "ts";

    private String tableName;

    /**
     * The appkey is both the database file name and the table name, so each appkey gets its own
     * file holding one table.
     */
    public EventDBHelper(Context context, String appkey) {
        super(context, appkey, null, DB_VERSION);
        tableName = appkey;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "create table" + tableName);
        // Column names match the COLUMN_ constants; stat defaults to 0 and event to -1 when an
        // insert leaves them out.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "sdk_type TINYINT(2), " +
                "event INTEGER DEFAULT '-1', " +
                "stat TINYINT(2) DEFAULT '0', " +
                "content TEXT, " +
                "ts INTEGER" +
                ")";
        db.execSQL(sql);
    }

    /**
     * 删除原来的旧的数据表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored events instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /**
     * 插入一批事件
     *
     * @return 插入的事件对应得ID列表
     */
    public List<Long> insertEvents(SQLiteDatabase db, List<EventRecord> list) {
        List<Long> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }
        // One transaction covers the whole batch. A row that fails to insert returns -1 and is
        // left out of the result, so the id list can be shorter than the input and its positions
        // need not line up with it.
        db.beginTransaction();
        try {
            ContentValues tmp = new ContentValues();
            for (EventRecord eventDB : list) {
                tmp.put(COLUMN_SDK_TYPE, eventDB.getSdkType());
                tmp.put(COLUMN_EVENT, eventDB.getEventId());
                tmp.put(COLUMN_STAT, eventDB.getState());
                tmp.put(COLUMN_CONTENT, JsonUtil.toJsonObject(eventDB.getContent()).toString());
                tmp.put(COLUMN_TS, eventDB.getTimestamp());

                long id = db.insert(tableName, null, tmp);
                if (id != -1) {
                    result.add(id);
                }
                // The same ContentValues is reused for every row, so it is cleared to keep one
                // row's values from carrying into the next.
                tmp.clear();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * 更新ID对应的行的状态为指定值
     */
    public int updateStatus(SQLiteDatabase db, List<Long> list, int status) {
        int num = 0;
        if (CollectionUtils.isEmpty(list)) {
            return num;
        }

        db.beginTransaction();
        try {
            ContentValues tmp = new ContentValues();
            // Each id gets its own UPDATE with a bound argument, and null ids are skipped. num
            // adds up the affected rows, so an id that is not in the table adds 0.
            for (Long id : list) {
                if (id == null) {
                    continue;
                }

                tmp.put(COLUMN_STAT, status);
                int result = db.update(tableName, tmp, COLUMN_ID + " = ?",
                        new String[]{String.valueOf(id)});
                num += result;
                tmp.clear();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return num;
    }

    /**
     * 删除一批指定ID的事件
     */
    public int deleteByIds(String tableName, SQLiteDatabase db, List<Long> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Ids are quoted and joined into one IN list, e.g. [3, 7] becomes id IN ('3','7'), so the
        // whole batch is removed by a single DELETE.
        List<String> tmp = new ArrayList<>();
        for (Long id : list) {
            tmp.add("'" + id + "'");
        }
        String ids = TextUtils.join(",", tmp);
        String whereClause = COLUMN_ID + " IN (" + ids + ")";

        return db.delete(tableName, whereClause, null);
    }

    /**
     * 按条件查询事件
     */
    public List<EventRecord> queryEvents(SQLiteDatabase db, Integer state, Long timestamp, Integer limit) {
        List<EventRecord> list;

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append(tableName);
        boolean hasWhere = false;
        // The WHERE clause comes from whichever filters are non-null, joined by AND. For example,
        // state 0, timestamp 1000 and limit 10 give SELECT * FROM t WHERE stat = 0 AND ts < 1000
        // ORDER BY ts ASC LIMIT 10.
        if (state != null) {
            hasWhere = true;
            sb.append(" WHERE ");
            sb.append(COLUMN_STAT);
            sb.append(" = ");
            sb.append(state);
        }
        if (timestamp != null) {
            if (hasWhere) {
                sb.append(" AND ");
            } else {
                sb.append(" WHERE ");
            }
            sb.append(COLUMN_TS);
            sb.append(" < ");
            sb.append(timestamp);
        }
        // Ascending ts order means a LIMIT returns the oldest matching rows.
        sb.append(" ORDER BY ");
        sb.append(COLUMN_TS).append(" ASC");
        if (limit != null) {
            sb.append(" LIMIT ").append(limit);
        }
        String sql = sb.toString();

        Cursor cursor = db.rawQuery(sql, null);
        // The cursor is read completely into records before it is closed.
        list = cursorToEvents(cursor);
        try {
            cursor.close();
        } catch (Exception e) {
            // ignore.
        }
        return list;
    }

    public long countEvents(String tableName, SQLiteDatabase db, Integer status) {
        // A null status counts every row; otherwise only rows whose stat equals status are
        // counted.
        String where = status == null ? null : COLUMN_STAT + " = ?";
        String[] whereArgs = TextUtils.isEmpty(where) ? null : new String[]{String.valueOf(status)};

        return DatabaseUtils.queryNumEntries(db, tableName, where, whereArgs);
    }

    private List<EventRecord> cursorToEvents(Cursor cursor) {
        List<EventRecord> result = new ArrayList<>();

        if (cursor == null) {
            return result;
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                int sdkType = cursor.getInt(cursor.getColumnIndex(COLUMN_SDK_TYPE));
                int event = cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT));
                int stat = cursor.getInt(cursor.getColumnIndex(COLUMN_STAT));
                String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                long ts = cursor.getLong(cursor.getColumnIndex(COLUMN_TS));

                // Rows with an id of 0 or less are dropped. The payload passed when writing is not
                // stored in any column, so records read back carry null in that position.
                if (id > 0) {
                    EventRecord record = new EventRecord(id, sdkType, event, stat,
                            JsonUtil.toMap(content), ts, null);
                    result.add(record);
                }
            }
        }
        return result;
    }
}
