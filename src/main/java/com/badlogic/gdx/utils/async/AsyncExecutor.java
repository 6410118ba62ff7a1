/*
 * Runs AsyncTask instances on a fixed pool of daemon threads and wraps the pool's futures in
 * AsyncResult objects. submit refuses new work once dispose has shut the pool down, and dispose
 * lets the tasks already queued finish, blocking until the pool has terminated.
 */
package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor implements Disposable {
    private final ExecutorService executor;

    public AsyncExecutor(int maxConcurrentTasks, final String name) {
        // All pool threads get the same name, and they are daemon threads, so a pool that was
        // never disposed does not keep the JVM alive.
        this.executor = Executors.newFixedThreadPool(maxConcurrentTasks, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> AsyncResult<T> submit(final AsyncTask<T> task) {
        if (this.executor.isShutdown()) {
            throw new GdxRuntimeException("Cannot run tasks on an executor that has been shutdown (disposed)");
        }
        // The anonymous Callable adapts AsyncTask to ExecutorService.submit; exceptions thrown by
        // the task surface through the returned future.
        return new AsyncResult<>(this.executor.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return task.call();
            }
        }));
    }

    @Override
    public void dispose() {
        this.executor.shutdown();
        try {
            // Long.MAX_VALUE seconds makes this wait effectively unbounded, so dispose returns
            // only after every queued task has ended; an interrupt becomes a GdxRuntimeException.
            this.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new GdxRuntimeException("Couldn't shutdown loading thread", e);
        }
    }
}
