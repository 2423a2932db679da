/*
 * Holds a tid string that getTid reads and toString prints; there is no setter here.
 */
package com.ew.commonlogsdk.core;

public class ResponseMeta {

    protected String tid;

    public String getTid() {
        return tid;
    }

    @Override
    public String toString() {
        return "ResponseMeta{" +
                "tid='" + tid + '\'' +
                '}';
    }
}
