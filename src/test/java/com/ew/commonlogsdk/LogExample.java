package com.ew.commonlogsdk;

import android.app.Application;

import com.ew.commonlogsdk.core.CommonLogCore;
import com.ew.commonlogsdk.open.EEventExtend;
import com.ew.commonlogsdk.open.EEventInitConfig;
import com.ew.commonlogsdk.open.EEventInstanceConfig;
import com.ew.commonlogsdk.open.EEventLoginConfig;

import java.time.Clock;
import java.util.Collections;

import logserver.LogServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event-log SDK as a game runs it, against the log server replacement, under Robolectric (see README);
 * not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LogExample {

    @Test
    public void run() throws Exception {
        LogServer server = new LogServer(0, "1.0.0", Collections.singletonMap("demo_game", "demo-secret"),
                Clock.systemUTC());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        CommonLogCore core = CommonLogCore.getInstance(app,
                new EEventInstanceConfig("demo_game", "demo-secret", "http://127.0.0.1:" + server.getPort()));
        core.onAppLaunch();
        EEventInitConfig config = new EEventInitConfig();
        config.setMainChannel("1");
        config.setSecondChannel("2");
        config.setVersion("4.0.1");
        core.init(config);
        core.customEvent("open_shop", new EEventExtend(Collections.<String, Object>singletonMap("shop", "weapons")));
        core.loginEvent(new EEventLoginConfig("player-1", 1, System.currentTimeMillis()));
        core.onResume();

        long end = System.currentTimeMillis() + 15000;
        while (server.getEvents().size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        System.out.println("the log server received " + server.getEvents().size() + " events:");
        for (JSONObject event : server.getEvents()) {
            System.out.println(event);
        }
        server.stop();
    }
}
