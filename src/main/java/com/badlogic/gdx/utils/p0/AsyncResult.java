package com.badlogic.gdx.utils.p0;

import java.util.concurrent.Future;

/**
 * The pending result of a task that AsyncExecutor.submit hands to its thread pool.
 */
public class AsyncResult<T> {
    private final Future<T> future;

    AsyncResult(Future<T> future) {
        this.future = future;
    }
}
