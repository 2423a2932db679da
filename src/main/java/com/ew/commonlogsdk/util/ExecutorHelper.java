/*
 * Builds two thread pools from a type code and a size: a general executor picked by the type
 * constant, and a scheduled pool that is always created with corePoolSize threads. A static sleep
 * helper pauses the calling thread and keeps its interrupt status.
 */
package com.ew.commonlogsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池封装
 */
public final class ExecutorHelper {
    /**
     * @desc 定长
     */
    public final static int TYPE_FIXED = 0;
    /**
     * @desc 缓存，自增长
     */
    public final static int TYPE_CACHED = 1;
    /**
     * @desc 单个线程
     */
    public final static int TYPE_SINGLE = 2;


    /**
     * 处理使用了异步线程的类或者方法
     */
    private ExecutorService executor;

    /**
     * 处理延迟启动的类或者方法
     */
    private ScheduledExecutorService scheduledExecutor;


    public ExecutorHelper(int type, int corePoolSize) {

        // 按type创建对应的线程池，另建一个定长的定时线程池
        scheduledExecutor = Executors.newScheduledThreadPool(corePoolSize);

        // A type other than the three constants matches no case, so executor stays null while the
        // scheduled pool is still created; corePoolSize only sizes the fixed pool here.
        switch (type) {
            case TYPE_FIXED:
                executor = Executors.newFixedThreadPool(corePoolSize);
                break;
            case TYPE_CACHED:
                executor = Executors.newCachedThreadPool();
                break;
            case TYPE_SINGLE:
                executor = Executors.newSingleThreadExecutor();
                break;
        }
    }

    public static void sleep(long milliseconds) {
        try {
            TimeUnit.MILLISECONDS.sleep(milliseconds);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the flag, so it is set again for callers to
            // see; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
