/*
 * Hands out one process-wide single-thread executor, so every submitted task runs one at a time in
 * submission order.
 */
package vn.ralrerio.onecontact.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work, such as Room queries, off the main thread on one shared background thread.
 */
public class AsyncExecutor {
    /**
     * Shared by every AsyncExecutor instance; nothing here shuts it down.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public Executor getExecutor() {
        return EXECUTOR;
    }
}
