/*
 * Lazily creates one shared instance and declares TaskListener, a callback interface with prepare,
 * progress and finish steps.
 */
package com.ew.commonlogsdk.util;

public class SingleInstance {

    private static SingleInstance instance;

    private SingleInstance() {
    }


    public static SingleInstance getInstance() {
        if (instance == null) {
            synchronized (SingleInstance.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new SingleInstance();
                }
            }
        }
        return instance;
    }


    public interface TaskListener {
        void onPrepare();

        void onProgress(int progress);

        void onFinish();
    }

}
