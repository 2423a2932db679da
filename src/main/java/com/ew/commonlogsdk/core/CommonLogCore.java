/*
 * Collects analytics events for one app key, stores them in a local event database and uploads
 * them in signed JSON batches. onAppLaunch opens the store and writes a startup record. init
 * copies channel and device settings into the shared AppConfig. Once the OAID request finishes, it
 * queues deletion of expired records and runs the init handshake plus an SDK update check. A
 * successful handshake sets initialized and starts a fixed-rate timer that, like network
 * reconnection, onResume and onDestroy, queries stored records and uploads them. customEvent and
 * loginEvent queue events in memory and flush them to the database on the task executor; records
 * are deleted from the database after a successful upload.
 */
package com.ew.commonlogsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.bean.LogEvent;
import com.ew.commonlogsdk.bean.NetworkChangeBroadcastReceiver;
import com.ew.commonlogsdk.bean.ResponseData;
import com.ew.commonlogsdk.open.Callback;
import com.ew.commonlogsdk.open.EEventExtend;
import com.ew.commonlogsdk.open.EEventInitConfig;
import com.ew.commonlogsdk.open.EEventInstanceConfig;
import com.ew.commonlogsdk.open.EEventLoginConfig;
import com.ew.commonlogsdk.open.EEventSDK;
import com.ew.commonlogsdk.open.ExError;
import com.ew.commonlogsdk.open.ICommonLogSDK;
import com.ew.commonlogsdk.open.SimpleCallback;
import com.ew.commonlogsdk.util.AdjustLog;
import com.ew.commonlogsdk.util.AppUtils;
import com.ew.commonlogsdk.util.CollectionUtils;
import com.ew.commonlogsdk.util.DeviceUtils;
import com.ew.commonlogsdk.util.EventJsonBuilder;
import com.ew.commonlogsdk.util.HashUtil;
import com.ew.commonlogsdk.util.PrefsStore;
import com.ew.commonlogsdk.util.log.ELogWriter;
import com.ew.commonlogsdk.util.device.DeviceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 统计服务 主体处理/<p>
 */

public class CommonLogCore implements ICommonLogSDK {

    /**
     * Log tag built through AdjustLog's prefix helper, shared by all instances.
     */
    private static final String TAG = AdjustLog.withPrefix("Core");

    //是否打开调试Toast
    private boolean debugToast = false;

    /**
     * Holds custom and login events between offer and savePendingEvents. The concurrent queue lets
     * callers on any thread add events while another thread drains it.
     */
    private final ConcurrentLinkedQueue<LogEvent> pendingEvents = new ConcurrentLinkedQueue<>();

    /**
     * Cached thread pool whose only shown use is running reportPendingEvents after the handshake
     * succeeds.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Static map keyed by app key, created lazily inside the synchronized getInstance, so all
     * callers in the process share one instance per key.
     */
    private static Map<String, CommonLogCore> instances;

    private Context appContext;

    /**
     * Assigned only in onAppLaunch, so every database task (save, query, delete, reset) relies on
     * onAppLaunch having run first.
     */
    private EventDBManager eventStore;
    /**
     * Carries the key, secret and host from construction plus the fields set in init. It is read
     * at build time by every event JSON and request URL.
     */
    private AppConfig config = new AppConfig();

    /**
     * Copies only key, secret and host; channels, version, trace id and ids stay unset until init.
     */
    private CommonLogCore(Context context, EEventInstanceConfig eventInstanceConfig) {
        this.appContext = context;
        config.setAppkey(eventInstanceConfig.getAppkey());
        config.setAppsec(eventInstanceConfig.getAppsec());
        config.setHost(eventInstanceConfig.getHost());
        initializing = false;
        initialized = false;
    }

    /**
     * Later calls with an app key already in the map return the existing instance and ignore their
     * own context and config. Example: two calls with key "a" and different hosts both get the
     * first instance, which keeps the first host.
     */
    public static synchronized CommonLogCore getInstance(Context context, EEventInstanceConfig eventInstanceConfig) {
        String key = eventInstanceConfig.getAppkey();
        if (null == instances) {
            instances = new HashMap<>();
        }
        if (instances.get(key) == null) {
            // Adds a second lock on EEventSDK.class around the put, inside the class-level lock
            // that the synchronized static method already holds.
            synchronized (EEventSDK.class) {
                instances.put(key, new CommonLogCore(context, eventInstanceConfig));
            }
        }
        return instances.get(key);
    }

    private NetworkChangeBroadcastReceiver receiver;
    /**
     * launched guards onAppLaunch; initializing is true while the handshake is in flight;
     * initialized becomes true only when the handshake succeeds.
     */
    private boolean launched = false;
    private boolean initialized;
    private boolean initializing;

    @Override
    public void setHost(String host) {
        // Takes effect for later requests, since each request reads the host from config when it
        // is sent.
        config.setHost(host);
    }

    @Override
    public String getDid() {
        // Uses the context registered with SdkContext in onAppLaunch rather than this instance's
        // appContext.
        return DeviceUtils.getDid(SdkContext.getContext());
    }

    /**
     * app启动时
     */
    @Override
    public void onAppLaunch() {
        Log.d(TAG, "onAppLaunch");

        // Repeated calls are no-ops, so init can call this safely when the host app already did.
        if (launched) return;
        launched = true;
        SdkContext.init(appContext);
        AdjustLog.init(appContext);
        // Restores the flag that init persists under isAgreePir; on a device where init has never
        // run it reads as false.
        EventJsonBuilder.privacyAgreed = PrefsStore.getBoolean("isAgreePir", false);
        eventStore = EventDBManager.getInstance(appContext, config);
        eventStore.acquireDatabase();


        List<LogEvent> cacheBeans4db = new ArrayList<>();
        //增加stratup数据
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("event_type", "startup");
        long currentTimeMillis = System.currentTimeMillis();
        stringObjectMap.put("time", currentTimeMillis);
        stringObjectMap.put("uid", "");
        // The id is null so the database assigns one. The record differs from custom and login
        // events only in the third constructor argument (1 instead of 2), and it is written
        // straight to the store rather than going through pendingEvents.
        LogEvent startupEvent = new LogEvent(null, 1, 1
                , currentTimeMillis, stringObjectMap, null);
        cacheBeans4db.add(startupEvent);
        eventStore.insertEvents(cacheBeans4db);
    }


    @Override
    public void init(final EEventInitConfig eventInitConfig) {
        // Returns early while a handshake is running or after one succeeded. onError clears
        // initializing, so init can be called again after a failed handshake.
        if (initializing || initialized) return;

        // Ensures the store and SdkContext exist even if the host app never called onAppLaunch.
        if (!launched) {
            onAppLaunch();
        }
        config.setMainChannel(eventInitConfig.getMainChannel());
        config.setSecondChannel(eventInitConfig.getSecondChannel());
        config.setGlobalDataParam(eventInitConfig.getGlobalDataParam());
        config.setExtendChannel(eventInitConfig.getExtendChannel());
        config.setGlobalEnvinfoParam(eventInitConfig.getEnvinfoParam());
        config.setVersion(eventInitConfig.getVersion());
        // getTraceId generates a trace id only when config has none, so an id obtained earlier is
        // kept.
        config.setTraceId(getTraceId());
        ELogWriter.getInstance().init(config);
        // Each optional field is copied only when non-null. If setting the device code throws, it
        // falls back to an empty string; appid and biz failures are only logged.
        if (eventInitConfig.getDevicecode() != null) {
            try {
                config.setDevicecode(eventInitConfig.getDevicecode());
            } catch (Exception e) {
                config.setDevicecode("");
            }
        }
        if (eventInitConfig.getAppid() != null) {
            try {
                config.setAppid(eventInitConfig.getAppid());
            } catch (Exception e) {
                Log.d(TAG, "no appid");
            }
        }
        if (eventInitConfig.getBiz() != null) {
            try {
                config.setBiz(eventInitConfig.getBiz());
            } catch (Exception e) {
                Log.d(TAG, "no biz");
            }
        }
        //用户同意隐私政策
        PrefsStore.putBoolean("isAgreePir", true);

        DeviceUtils.requestOaid(appContext, new DeviceUtils.FinishCallback() {
            @Override
            public void finish() {
                // 与上报同在一个任务线程排队, 过期数据先删除再上报
                clearOutdatedRecords();
                // Runs right after clearOutdatedRecords has merely queued its deletion task, so
                // the handshake does not wait for the deletion to finish.
                startInitFlow();
            }
        });
    }

    @Override
    public String getTraceId() {
        // Generates the id lazily on first request and stores it in config so later calls return
        // the same value.
        if (config.getTraceId() == null) {
            config.setTraceId(AppUtils.getTraceId());
        }
        return config.getTraceId();
    }

    private void startInitFlow() {
        // Set here rather than in init, because init returns as soon as the OAID request starts.
        initializing = true;
        // From this point, event JSON is built with privacy consent marked as given for the rest
        // of the process.
        EventJsonBuilder.privacyAgreed = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregisters the receiver from an earlier run, so a retried init does not leave two
        // receivers triggering uploads.
        if (receiver != null) {
            SdkContext.getContext().unregisterReceiver(receiver);
        }
        receiver = new NetworkChangeBroadcastReceiver(new NetworkChangeBroadcastReceiver.NetworkListener() {
            @Override
            public void onConnected() {
                // Reconnection triggers an upload only after a successful handshake.
                if (!initialized) return;
                if (debugToast) {
                    ((Activity) appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, "网络可用，检查数据", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                reportNotReportedRecords();
            }

            @Override
            public void onDisconnected() {

            }
        });
        SdkContext.getContext().registerReceiver(receiver, filter);
        InitRequest initRequest = new InitRequest();
        initRequest.addParam("init", "1");

        initRequest.setDeviceIds(DeviceIds.getDeviceInfo());
        initRequest.addDeviceIds(DeviceIds.getDeviceInfo());
        initRequest.setCallback(new Callback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // Stores the server-reported time offset in DeviceState; the report success path
                // refreshes it too.
                DeviceState.getInstance().setFixTime(result.getTimeOffset());
                initialized = true;
                initializing = false;
                // Persists the method value returned by the handshake under LastMethod.
                PrefsStore.putInt("LastMethod", result.getMethod());
                // Starts reporting on the cached pool instead of the request callback thread.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        reportPendingEvents();
                    }
                });
            }

            @Override
            public void onError(ExError error) {
                // initialized stays false, so the timer never starts and onResume, onDestroy and
                // reconnection stay no-ops until a later init succeeds.
                initializing = false;
            }
        });
        initRequest.setUrl(this.config.getHost());
        initRequest.send();

        // Sent right after the handshake request without waiting for its outcome.
        UpdateCheckApi updateCheckApi = new UpdateCheckApi();
        String curSDKVersion = "";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the SDK version from the manifest meta-data. If the package lookup throws, the
            // v and os params are not added and the version stays empty.
            curSDKVersion = appInfo.metaData.getString("EEvent_SDK_VERSION");
            updateCheckApi.addParam("v", curSDKVersion);
            updateCheckApi.addParam("os", "android");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updateCheckApi.setDeviceIds(DeviceIds.getDeviceInfo());
        updateCheckApi.addDeviceIds(DeviceIds.getDeviceInfo());
        String finalCurSDKVersion = curSDKVersion;
        updateCheckApi.setCallback(new Callback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // An update flag of 1 only logs a debug line; any other value prints the warning
                // banner with the current and latest versions.
                if (result.getUpdateFlag() == 1) {
                    AdjustLog.debug(TAG, "eevent sdk is new");
                } else {
                    Log.w("eevent SDK", " \n" +
                            "|=============================================================================|\n" +
                            " |-----------------------------------------------------------------------------|\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                             eevent sdk 需要更新                               |\n" +
                            "|                             eevent sdk 需要更新                               |\n" +
                            "|                             eevent sdk 需要更新                               |\n" +
                            "|                             eevent sdk 需要更新                               |\n" +
                            "|                             当前sdk版本： "+ finalCurSDKVersion+"\n" +
                            "|                             最新sdk版本： "+ result.getLatestVersion()+"\n" +
                            "|                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |                              !!!!!!注意!!!!!!                                |\n" +
                            " |------------------------------------------------------------------------------|\n" +
                            "|==============================================================================|\n" +
                            "");
                }
            }

            @Override
            public void onError(ExError error) {
                AdjustLog.debug(TAG, "获取更新失败" + error);
            }
        });
        // Uses the same host as the handshake with the /up path appended.
        updateCheckApi.setUrl(this.config.getHost() + "/up");
        updateCheckApi.send();
    }

    /**
     * Handle of the periodic upload task; reportingStarted records whether startPeriodicReport has
     * already run.
     */
    private ScheduledFuture<?> reportFuture;
    boolean reportingStarted = false;

    private void reportPendingEvents() {
        // isReportDisabled returns false as written. When it returns true, queued in-memory events
        // are dropped instead of saved.
        if (isReportDisabled()) {
            pendingEvents.clear();
            return;
        }
        startPeriodicReport();
    }

    private void startPeriodicReport() {
        // Later calls do nothing until stopPeriodicReport resets the flag.
        if (reportingStarted) return;

        reportingStarted = true;
        if (reportFuture == null || reportFuture.isDone()) {
            // Each start creates a new single-thread scheduler. The initial delay is 0, so the
            // first upload runs at once and then every 10 seconds.
            reportFuture = Executors.newSingleThreadScheduledExecutor()
                    .scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (debugToast) {
                                    ((Activity) appContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(appContext, "执行2分钟上报", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                // The surrounding catch matters: with scheduleAtFixedRate, an
                                // exception escaping run would suppress all later executions.
                                reportNotReportedRecords();
                            } catch (Exception e) {
                            }
                        }
                    }, 0, 10, TimeUnit.SECONDS);
        }
    }

    private void stopPeriodicReport() {
        // Cancels with interruption, so an upload check in progress on the scheduler thread may be
        // interrupted.
        reportingStarted = false;
        if (reportFuture != null) {
            reportFuture.cancel(true);
        }
    }


    @Override
    public void customEvent(String actionCode, EEventExtend eventExtend) {

        Map<String, Object> stringObjectMap = new HashMap<>();
        // A null or empty extend map is allowed and simply leaves out ev_extend.
        if (null != eventExtend && eventExtend.getExtendMap().size() > 0) {
            stringObjectMap.put("ev_extend", eventExtend.getExtendMap());
        }

        stringObjectMap.put("event_type", "event");
        stringObjectMap.put("ev_action", actionCode);
        long currentTimeMillis = System.currentTimeMillis();
        stringObjectMap.put("time", currentTimeMillis);

        // Queued and then flushed at once by savePendingEvents; the time field is the device clock
        // at the call.
        pendingEvents.offer(new LogEvent(null, 1, 2
                , currentTimeMillis, stringObjectMap, null));

        savePendingEvents();
    }

    @Override
    public void loginEvent(EEventLoginConfig eEventLoginConfig) {


        Map<String, Object> stringObjectMap = new HashMap<>();
        // Login fields are copied as given, with no null checks on the config's values.
        stringObjectMap.put("uid", eEventLoginConfig.getUserId());
        stringObjectMap.put("lg_is_new", eEventLoginConfig.getRegister());
        stringObjectMap.put("lg_register_time", eEventLoginConfig.getRegisterTime());


        stringObjectMap.put("event_type", "login");
        long currentTimeMillis = System.currentTimeMillis();
        stringObjectMap.put("time", currentTimeMillis);


        pendingEvents.offer(new LogEvent(null, 1, 2
                , currentTimeMillis, stringObjectMap, null));

        savePendingEvents();
    }


    @Override
    public void onResume() {
        // Does nothing before the handshake succeeds; after that it triggers the same upload path
        // as the timer.
        if (!initialized) return;

        if (debugToast) {
            ((Activity) appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "后台切换到应用，上报数据", Toast.LENGTH_LONG).show();
                }
            });
        }
        reportNotReportedRecords();
    }

    @Override
    public void onDestroy() {
        if (!initialized) return;
        if (debugToast) {
            ((Activity) appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "退出应用，上报数据", Toast.LENGTH_LONG).show();
                }
            });
        }
        reportNotReportedRecords();
    }


    /**
     * synchronized only covers submitting the task; the query and upload run later on
     * TaskExecutor. The null state argument is passed to queryEventsByState as is.
     */
    private synchronized void reportNotReportedRecords() {
        TaskExecutor.getInstance().execute(new CallbackTask<>("checkNotReportRecords", new Callable<List<LogEvent>>() {
            @Override
            public List<LogEvent> call() throws Exception {
                return eventStore.queryEventsByState(null);
            }

        }, new SimpleCallback<List<LogEvent>>() {

            @Override
            public void callback(List<LogEvent> eventRecords) {
                // Passes false, so a failed upload leaves records unchanged in the database and
                // the next tick retries them.
                reportEvents(eventRecords, false);
            }
        }));
    }

    private void reportEvents(List<LogEvent> list, final boolean updateStatusWhenFail) {
        try {
            // With nothing stored, no request is made; the toast only shows when debugToast is on.
            if (CollectionUtils.isEmpty(list)) {
                //当获取的数据为空时，"上报记录为空;
                if (debugToast) {
                    ((Activity) appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, "无数据上报", Toast.LENGTH_LONG).show();
                        }
                    });

                }
                return;
            }
            sendReport(3, list, new Callback<ResponseData>() {
                @Override
                public void onSuccess(ResponseData result) {
                    // Deletes only records that were actually serialized in this batch; records
                    // skipped for missing envinfo stay stored.
                    DeviceState.getInstance().setFixTime(result.getTimeOffset());

                    clearReportedEvents(list);
                    if (debugToast) {
                        ((Activity) appContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appContext, "上报" + list.size() + "条数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }

                @Override
                public void onError(ExError error) {
                    // Only when the caller asked for it: errors carrying a positive code delete
                    // the batch; any other error marks all its ids pending again.
                    if (!updateStatusWhenFail) return;
                    if (ErrorCodes.hasPositiveCode(error)) {
                        clearReportedEvents(list);
                    } else {
                        List<Long> records = extractEventIds(list);

                        resetReportStatus(records);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("eeventSDK", "report: " + e);
        }
    }

    private void sendReport(final int method, final List<LogEvent>
            recordList, Callback<ResponseData> callback) {
        // With an empty list no request is sent and the callback is never invoked.
        if (CollectionUtils.isEmpty(recordList)) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (LogEvent eventRecord : recordList) {


            // Rebuilds the JSON from stored content on every attempt, so it reflects the current
            // config rather than the config when the event was saved.
            eventRecord.setJson(EventJsonBuilder.buildEventJson(SdkContext.getContext(), config, eventRecord.getContent()));
            try {
                // getString throws JSONException when "who" is absent, which is how a missing
                // value is detected and replaced with the app key.
                eventRecord.getJson().getString("who");
            } catch (JSONException e) {
                try {
                    eventRecord.getJson().put("who", config.getAppkey());
                } catch (JSONException e1) {
                    Log.d(TAG, "-----未找到who----");
                }
            }

            try {
                // Records without a non-empty context.envinfo object are left out. getJSONObject
                // throws on a missing key, so the catch handles absence. The json is set to null
                // so clearReportedEvents will not delete these records.
                if (null == eventRecord.getJson().getJSONObject("context").getJSONObject("envinfo") || eventRecord.getJson().getJSONObject("context").getJSONObject("envinfo").length() < 1) {
                    Log.d(TAG, "error---- ");
                    eventRecord.setJson(null);
                    continue;
                }
            } catch (Exception e) {
                Log.d(TAG, "error " + e);
                eventRecord.setJson(null);
                continue;
            }

            jsonArray.put(eventRecord.getJson());
        }

        // Sent even when every record was skipped, in which case the body is an empty array.
        ReportRequest reportRequest = new ReportRequest(method);

        reportRequest.addParam("c", 1);
        // The signature covers the exact string set as the body, so both must come from the same
        // serialization.
        reportRequest.addParam("sign", signData(jsonArray.toString()));
        reportRequest.setBody(jsonArray.toString());
        reportRequest.addDeviceIds(DeviceIds.getDeviceInfo());
        reportRequest.setCallback(callback);
        reportRequest.setUrl(this.config.getHost());
        reportRequest.send();
    }

    private String signData(String rawString) {
        // Hashes the raw body, appends the app secret, and hashes again. Example: body "[]" gives
        // hash(hash("[]") + appsec).
        return HashUtil.hash(HashUtil.hash(rawString) + this.config.getAppsec());
    }

    //重置数据为pending状态
    private void resetReportStatus(List<Long> recordIds) {
        TaskExecutor.getInstance().execute(new CallbackTask<>("resetReportStatus", new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // markPending's returned count is ignored by the empty callback.
                return eventStore.markPending(recordIds);
            }

        }, new SimpleCallback<Integer>() {

            @Override
            public void callback(Integer count) {

            }
        }));
    }

    private void clearReportedEvents(List<LogEvent> eventRecords) {
        if (CollectionUtils.isEmpty(eventRecords)) {
            return;
        }
        List<Long> recordIds = new ArrayList<>();
        // Keeps only records serialized in the last send (json non-null) with a positive database
        // id.
        for (LogEvent item : eventRecords)
            if (item != null && item.getJson() != null && item.getId() != null && item.getId() > 0)
                recordIds.add(item.getId());
        deleteReportedRecords(recordIds);
    }

    private void deleteReportedRecords(List<Long> recordIds) {
        if (CollectionUtils.isEmpty(recordIds)) {
            return;
        }
        // Filters again and copies into a final list that the background task can capture.
        final List<Long> list = new ArrayList<>();
        for (Long ele : recordIds)
            if (ele != null && ele > 0)
                list.add(ele);
        TaskExecutor.getInstance().execute(new CallbackTask<>("clearReportedRecords", new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Deletion is scoped by app key as well as by id.
                return eventStore.deleteByIds(config.getAppkey(), list);

            }

        }, new SimpleCallback<Integer>() {

            @Override
            public void callback(Integer count) {

            }
        }));
    }

    private void clearOutdatedRecords() {
        // Cutoff in epoch milliseconds: records older than now minus the retention time are
        // deleted for this app key.
        final long delTime = System.currentTimeMillis() - Constants.RetentionConfig.retentionTime;
        TaskExecutor.getInstance().execute(new CallbackTask<>("clearOutdated", new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return eventStore.deleteEventsBefore(config.getAppkey(), delTime);

            }

        }, new SimpleCallback<Integer>() {

            @Override
            public void callback(Integer count) {

            }
        }));
    }

//>>>>>>>>>>>>>>>>一般工具方法<<<<<<<<<<<<<<<<<<

    private boolean isReportDisabled() {
        // Always false, so reportPendingEvents always starts the timer.
        return false;
    }


    //缓存数据，不用阻塞主线程
    private void savePendingEvents() {
        try {
            // Nothing queued means no database task is submitted.
            if (pendingEvents.isEmpty()) return;

            final List<LogEvent> tmp = new ArrayList<LogEvent>();
            // poll can return null if another caller drains the queue between isEmpty and poll,
            // hence the null check.
            while (!pendingEvents.isEmpty()) {
                LogEvent event = pendingEvents.poll();
                if (event != null) {
                    tmp.add(event);
                }
            }
            // Insertion runs on TaskExecutor so the caller's thread is not blocked; the ids it
            // returns are ignored.
            TaskExecutor.getInstance().execute(new CallbackTask<>("saveRecords", new Callable<List<Long>
                    >() {
                @Override
                public List<Long> call() throws Exception {
                    return eventStore.insertEvents(tmp);
                }

            }, new SimpleCallback<List<Long>>() {
                @Override
                public void callback(List<Long> ids) {

                }

            }));

        } catch (Exception e) {
            Log.d("eeventSDK", "save: " + e.getMessage());
        }
    }

    /**
     * Unlike clearReportedEvents, this does not check json, so records skipped during
     * serialization are also reset to pending.
     */
    private static List<Long> extractEventIds(List<LogEvent> recordList) {
        List<Long> recordIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(recordList)) {
            return recordIds;
        }
        for (LogEvent eventRecord : recordList) {
            if (eventRecord != null && eventRecord.getId() != null && eventRecord.getId() > 0) {
                recordIds.add(eventRecord.getId());
            }
        }
        return recordIds;
    }

}
