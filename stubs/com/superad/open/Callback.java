/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 */
package com.superad.open;

public interface Callback<T> {

    void onSuccess(T result);

    void onFail(int code, String message);
}
