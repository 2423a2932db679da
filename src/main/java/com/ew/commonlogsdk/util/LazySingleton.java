/*
 * Holds one instance, created on the first getInstance call using double-checked locking.
 */
package com.ew.commonlogsdk.util;

public class LazySingleton {
    /**
     * volatile makes other threads see a fully built instance once the reference is published.
     */
    private static volatile LazySingleton instance;

    private LazySingleton() {

    }

    public static LazySingleton getInstance() {
        if (instance == null) {
            synchronized (LazySingleton.class) {
                if (instance == null) {
                    instance = new LazySingleton();
                }
            }
        }
        return instance;
    }
}
