package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDBManagerTest {

    @Test
    public void batchesOfTenOldestFirstAndOutdatedRowsDeleted() {
        AppConfig config = new AppConfig();
        config.setAppkey("db_app");
        EventDBManager store = EventDBManager.getInstance(RuntimeEnvironment.getApplication(), config);
        List<LogEvent> events = new ArrayList<>();
        for (int i = 12; i > 0; i--) {
            events.add(new LogEvent(null, 1, 2, 1000L * i, Collections.<String, Object>singletonMap("n", i), null));
        }
        assertEquals(12, store.insertEvents(events).size());

        List<LogEvent> batch = store.queryEventsByState(null);
        assertEquals(10, batch.size());
        assertEquals(1, batch.get(0).getContent().get("n"));
        assertEquals(10, batch.get(9).getContent().get("n"));

        assertEquals(5, store.deleteEventsBefore("db_app", 6000L));
        assertEquals(7, store.countEvents("db_app", null));
        assertEquals(6, store.queryEventsByState(null).get(0).getContent().get("n"));
        assertEquals(7, store.markPending(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L)));

        // every call released the database, so the last release closes it
        SQLiteDatabase db = store.acquireDatabase();
        store.releaseDatabase();
        assertFalse(db.isOpen());
    }
}
