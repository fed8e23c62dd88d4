// Stand-in for the maker's common library (not served by any registry): runs background tasks on a small thread pool.
package cn.vallavio.nbbaby.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Executor {
    private static final AtomicInteger THREAD_NO = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "common-executor-" + THREAD_NO.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private Executor() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
