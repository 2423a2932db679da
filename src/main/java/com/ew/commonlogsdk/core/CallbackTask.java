/*
 * Wraps a Callable so that a failure turns into a null result instead of an exception, then hands
 * a result to a SimpleCallback through an Executor. call() and deliverResult() are separate steps:
 * whoever runs the task takes the value from call() and passes it to deliverResult(), and nothing
 * here links the two. When no executor is given, the callback executor comes from the shared
 * TaskExecutor instance.
 */
package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.open.SimpleCallback;
import com.ew.commonlogsdk.util.AdjustLog;
import com.ew.commonlogsdk.util.StringUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * 封装 {@link Callable} 任务.
 * <ul>
 * <li>结果通过callback回调
 * <li>result可以为null，为null时也会回调callback
 */
public class CallbackTask<T> implements Callable<T> {

    private static final String TAG = AdjustLog.withPrefix("RptTask");

    private final String taskName;
    /**
     * Eight random characters drawn once per instance at construction.
     */
    private final String traceId;

    /**
     * 实际执行的任务
     */
    private final Callable<T> callable;

    /**
     * 回调函数
     */
    private final SimpleCallback<T> callback;

    /**
     * 回调函数的执行线程
     */
    private final Executor callbackExecutor;

    public CallbackTask(Callable<T> callable, SimpleCallback<T> callback) {
        this(null, callable, callback);

    }

    public CallbackTask(String taskName, Callable<T> callable, SimpleCallback<T> callback) {
        this(taskName, callable, callback, null);
    }

    public CallbackTask(String taskName, Callable<T> callable, SimpleCallback<T> callback,
                        Executor callbackExecutor) {
        this.taskName = taskName;
        this.callable = callable;
        this.callback = callback;
        // Falls back to the shared callback executor, so deliverResult always has a non-null
        // executor to post to.
        this.callbackExecutor = callbackExecutor != null ? callbackExecutor :
                TaskExecutor.getInstance().getCallbackExecutor();
        traceId = StringUtil.randomString(8);
    }

    @Override
    public T call() throws Exception {
        T result;
        try {
            // Any Exception from the wrapped callable is logged and swallowed, so a caller gets
            // null both for a failure and for a genuine null result.
            result = callable.call();
        } catch (Exception e) {
            AdjustLog.warn(TAG, "call: err: " + e);
            result = null;
        }
        return result;
    }

    public void deliverResult(final T result) {
        // With no callback nothing is scheduled; otherwise the callback runs on callbackExecutor,
        // even when result is null.
        if (callback != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // 若有必要，回调函数自己切线程
                    callback.callback(result);
                }
            });
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
