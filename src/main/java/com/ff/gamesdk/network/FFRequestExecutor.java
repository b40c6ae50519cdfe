/*
 * Runs requests on one shared pool of four threads created when the class loads; further tasks
 * wait in the queue, and listeners are called on those pool threads.
 */
package com.ff.gamesdk.network;

import com.ff.gamesdk.callback.FF_RequestCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFRequestExecutor {
    private static final int THREAD_NUMBER = 4;
    private static ExecutorService threadPool;

    static {
        threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);
    }

    public static void doAsync(Runnable r) {
        threadPool.execute(r);
    }

    /**
     * 执行请求，应答交给 listener（可为 null）
     */
    public static void doAsync(FFPostRequest r, FF_RequestCallback listener) {
        // The listener is set before submission so run() sees it.
        r.setListener(listener);
        threadPool.execute(r);
    }
}
