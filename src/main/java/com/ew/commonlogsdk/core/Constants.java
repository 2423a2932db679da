package com.ew.commonlogsdk.core;

public final class Constants {

    private Constants() {
    }

    public static final class RetentionConfig {
        /**
         * 事件在数据库中保留的时间(毫秒), 超过的在初始化时清除
         */
        public static final long retentionTime = 7 * 24 * 3600 * 1000L;
    }
}
