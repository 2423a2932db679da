package com.ew.commonlogsdk.open;

public interface Callback<T> {

    void onSuccess(T result);

    void onError(ExError error);
}
