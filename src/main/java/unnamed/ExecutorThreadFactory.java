/*
 * Creates pool threads that drop to background priority before running their task and carry
 * numbered names starting at 1, such as "InfyApplication #1" and then "InfyApplication #2".
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of InfyApplication's pool: numbered names, background priority.
 */
public class ExecutorThreadFactory implements ThreadFactory {
    /**
     * Atomic so that concurrent newThread calls never hand out the same number.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Called inside the new thread because Process.setThreadPriority applies to the
                // calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "InfyApplication #" + count.getAndIncrement());
    }
}
