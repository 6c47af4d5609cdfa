package com.torlelia.net.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executor for network work. Its threads are daemons, so they never keep the process
 * alive on their own.
 */
public class AppExecutors {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /**
     * A cached pool makes threads on demand and reuses idle ones, so the number of requests
     * running at once is not bounded.
     */
    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "torlelia-net-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
