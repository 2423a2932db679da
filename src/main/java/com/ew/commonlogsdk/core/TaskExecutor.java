package com.ew.commonlogsdk.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在工作线程依次执行 {@link CallbackTask}, 结果在回调线程交给 callback
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    public <T> void execute(final CallbackTask<T> task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    // CallbackTask.call 已记录
                }
                task.deliverResult(result);
            }
        });
    }
}
