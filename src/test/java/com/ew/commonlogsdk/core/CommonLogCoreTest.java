package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogEvent;
import com.ew.commonlogsdk.open.EEventExtend;
import com.ew.commonlogsdk.open.EEventInitConfig;
import com.ew.commonlogsdk.open.EEventInstanceConfig;
import com.ew.commonlogsdk.open.EEventLoginConfig;
import com.ew.commonlogsdk.util.PrefsStore;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import logserver.LogServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonLogCoreTest {

    private static final long HOUR = 3600 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<LogServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (LogServer server : servers) {
            server.stop();
        }
    }

    private LogServer server(int port, String newest, String appkey, String appsec, Clock clock) throws Exception {
        LogServer server = new LogServer(port, newest, Collections.singletonMap(appkey, appsec), clock);
        server.start();
        servers.add(server);
        return server;
    }

    private LogServer server(String appkey) throws Exception {
        return server(0, "1.0.0", appkey, "sec", Clock.systemUTC());
    }

    private static String host(LogServer server) {
        return "http://127.0.0.1:" + server.getPort();
    }

    private CommonLogCore core(String appkey, LogServer server) {
        return CommonLogCore.getInstance(app, new EEventInstanceConfig(appkey, "sec", host(server)));
    }

    private static EEventInitConfig initConfig() {
        EEventInitConfig config = new EEventInitConfig();
        config.setMainChannel("mc1");
        config.setSecondChannel("sc1");
        config.setVersion("2.3");
        config.setGlobalDataParam(Collections.<String, Object>singletonMap("gk", "gv"));
        config.setEnvinfoParam(Collections.<String, Object>singletonMap("ek", "ev"));
        return config;
    }

    private EventDBManager store(String appkey) {
        AppConfig config = new AppConfig();
        config.setAppkey(appkey);
        return EventDBManager.getInstance(app, config);
    }

    private List<Map<String, Object>> stored(String appkey) {
        List<Map<String, Object>> contents = new ArrayList<>();
        for (LogEvent event : store(appkey).queryEventsByState(null)) {
            contents.add(event.getContent());
        }
        return contents;
    }

    private static JSONObject received(LogServer server, String key, String value) throws Exception {
        for (JSONObject event : server.getEvents()) {
            JSONObject data = event.getJSONObject("context").getJSONObject("data");
            if (value.equals(event.optString(key, data.optString(key)))) {
                return event;
            }
        }
        return null;
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void onAppLaunchStoresAStartupEvent() throws Exception {
        core("launch_app", server("launch_app")).onAppLaunch();
        List<Map<String, Object>> rows = stored("launch_app");
        assertEquals(1, rows.size());
        assertEquals("startup", rows.get(0).get("event_type"));
        assertEquals("", rows.get(0).get("uid"));
    }

    @Test
    public void customAndLoginEventsAreStoredWithTheirFields() throws Exception {
        CommonLogCore core = core("events_app", server("events_app"));
        core.onAppLaunch();
        Map<String, Object> extend = new HashMap<>();
        extend.put("item", "sword");
        extend.put("tags", Arrays.asList("red", 2));
        core.customEvent("buy", new EEventExtend(extend));
        core.loginEvent(new EEventLoginConfig("u1", 1, 1700000000000L));
        await("3 rows", () -> stored("events_app").size() == 3);
        Map<String, Object> custom = stored("events_app").get(1);
        assertEquals("event", custom.get("event_type"));
        assertEquals("buy", custom.get("ev_action"));
        assertEquals(extend, custom.get("ev_extend"));
        Map<String, Object> login = stored("events_app").get(2);
        assertEquals("login", login.get("event_type"));
        assertEquals("u1", login.get("uid"));
        assertEquals(1, login.get("lg_is_new"));
        assertEquals(1700000000000L, login.get("lg_register_time"));
    }

    @Test
    public void initAsksTheServerThenReportsPeriodically() throws Exception {
        LogServer server = server(0, "1.0.0", "init_app", "sec", Clock.offset(Clock.systemUTC(), Duration.ofHours(1)));
        CommonLogCore core = core("init_app", server);
        core.onAppLaunch();
        Map<String, Object> old = new HashMap<>();
        old.put("event_type", "event");
        old.put("ev_action", "old");
        long oldTime = System.currentTimeMillis() - Constants.RetentionConfig.retentionTime - 60000;
        store("init_app").insertEvents(Collections.singletonList(new LogEvent(null, 1, 2, oldTime, old, null)));

        core.init(initConfig());
        assertTrue(PrefsStore.getBoolean("isAgreePir", false));
        assertEquals(1, networkReceivers());
        await("the startup event", () -> received(server, "what", "startup") != null);
        assertEquals(HOUR, DeviceState.getInstance().getFixTime(), 60000);
        assertEquals(System.currentTimeMillis() + HOUR, received(server, "what", "startup").getLong("when"), 60000);
        assertEquals(null, received(server, "action", "old"));
        await("rows deleted", () -> stored("init_app").isEmpty());

        core.customEvent("later", null);
        await("the next periodic report", () -> received(server, "action", "later") != null);
    }

    @Test
    public void initRetriesUntilTheServerAnswers() throws Exception {
        LogServer gone = server("retry_app");
        int port = gone.getPort();
        gone.stop();
        CommonLogCore core = core("retry_app", gone);
        core.init(initConfig());
        Thread.sleep(1500);
        LogServer server = server(port, "1.0.0", "retry_app", "sec", Clock.systemUTC());
        await("the startup event", () -> received(server, "what", "startup") != null);
    }

    @Test
    public void initAgainAfterAnErrorKeepsOneNetworkReceiver() throws Exception {
        AtomicInteger inits = new AtomicInteger();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            if (String.valueOf(exchange.getRequestURI().getQuery()).contains("init=1")) inits.incrementAndGet();
            byte[] answer = "{\"code\":1,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        busy.start();
        try {
            CommonLogCore core = CommonLogCore.getInstance(app,
                    new EEventInstanceConfig("busy_app", "sec", "http://127.0.0.1:" + busy.getAddress().getPort()));
            core.init(initConfig());
            await("a second init after the error", () -> {
                core.init(initConfig());
                return inits.get() >= 2;
            });
            assertEquals(1, networkReceivers());
        } finally {
            busy.stop(0);
        }
    }

    private int networkReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) count++;
        }
        return count;
    }

    @Test
    public void reportSendsTheEventJsonAndDeletesWhatTheServerAccepts() throws Exception {
        LogServer server = server("report_app");
        int port = server.getPort();
        CommonLogCore core = core("report_app", server);
        core.onAppLaunch();
        core.onResume();
        Thread.sleep(500);
        assertTrue(server.getEvents().isEmpty());

        core.init(initConfig());
        await("the startup event", () -> received(server, "what", "startup") != null);
        JSONObject event = received(server, "what", "startup");
        assertEquals("report_app", event.getString("who"));
        JSONObject env = event.getJSONObject("context").getJSONObject("envinfo");
        assertTrue(env.getString("did").startsWith("1"));
        assertEquals(core.getDid(), env.getString("did"));
        assertEquals("android", env.getString("os"));
        assertEquals(1, env.getInt("net"));
        assertEquals("com.example.supersdk200.xwyy", env.getString("pkg"));
        assertEquals("1.0.0", env.getString("sdkv"));
        assertEquals("{\"ek\":\"ev\"}", env.getString("mores"));
        JSONObject data = event.getJSONObject("context").getJSONObject("data");
        assertEquals("mc1 sc1 2.3 gv ", data.getString("mc") + " " + data.getString("sc") + " "
                + data.getString("appv") + " " + data.getString("gk") + " " + data.getString("uid"));
        await("rows deleted", () -> stored("report_app").isEmpty());

        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        core.customEvent("offline", null);
        await("the offline row", () -> stored("report_app").size() == 1);
        core.onResume();
        Thread.sleep(1000);
        assertEquals(1, stored("report_app").size());

        LogServer back = server(port, "1.0.0", "report_app", "sec", Clock.systemUTC());
        core.onDestroy();
        await("the offline event", () -> received(back, "action", "offline") != null);
        assertEquals(0, received(back, "action", "offline").getJSONObject("context").getJSONObject("envinfo").getInt("net"));
        await("rows deleted", () -> stored("report_app").isEmpty());
    }

    @Test
    public void aWrongSignIsRefusedAndTheRowsStay() throws Exception {
        LogServer server = server(0, "1.0.0", "forged_app", "another secret", Clock.systemUTC());
        CommonLogCore core = core("forged_app", server);
        core.init(initConfig());
        core.customEvent("forged", null);
        await("initialized and two rows", () -> stored("forged_app").size() == 2);
        core.onResume();
        Thread.sleep(1500);
        assertTrue(server.getEvents().isEmpty());
        assertEquals(2, stored("forged_app").size());
    }

    @Test
    public void updateCheckWarnsOnlyWhenTheSdkIsOlder() throws Exception {
        LogServer newest = server("newest_app");
        core("newest_app", newest).init(initConfig());
        await("the newest app reporting", () -> received(newest, "what", "startup") != null);
        Thread.sleep(500);
        assertTrue(ShadowLog.getLogsForTag("eevent SDK").isEmpty());

        LogServer newer = server(0, "2.0.0", "older_app", "sec", Clock.systemUTC());
        core("older_app", newer).init(initConfig());
        await("the update warning", () -> !ShadowLog.getLogsForTag("eevent SDK").isEmpty());
        String warning = ShadowLog.getLogsForTag("eevent SDK").get(0).msg;
        assertTrue(warning.contains("当前sdk版本： 1.0.0") && warning.contains("最新sdk版本： 2.0.0"));
    }

    @Test
    public void didTraceIdAndSetHost() throws Exception {
        LogServer first = server("host_app");
        CommonLogCore core = core("host_app", first);
        String did = core.getDid();
        assertTrue(did, did.matches("1\\d[0-9a-f]{64}"));
        assertEquals(did, core.getDid());
        String traceId = core.getTraceId();
        assertEquals(traceId, UUID.fromString(traceId).toString());
        assertEquals(traceId, core.getTraceId());

        core.init(initConfig());
        await("the first host", () -> received(first, "what", "startup") != null);
        LogServer second = server("host_app");
        core.setHost(host(second));
        core.customEvent("moved", null);
        await("the row", () -> stored("host_app").size() == 1);
        core.onResume();
        await("the second host", () -> received(second, "action", "moved") != null);
        assertFalse(received(first, "action", "moved") != null);
    }
}
