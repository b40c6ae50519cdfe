package com.ff.gamesdk.network;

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
}
