/*
 * Lazily created singleton uncaught-exception handler. It logs the throwable through LogDebugger,
 * then passes it on to whatever default handler existed when the instance was first built.
 */
package com.ff.gamesdk.util;

/**
 * 未捕获异常处理：交给原来的默认处理器
 */
public class FFExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static FFExceptionHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    private FFExceptionHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 单例
     * 返回
     * @param value 处理器
     */
    public static synchronized FFExceptionHandler getInstance() {
        if (instance == null) {
            instance = new FFExceptionHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogDebugger.exception("" + ex);
        // With no earlier default handler, the exception is only logged, and the thread still
        // ends.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
