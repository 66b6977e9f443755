/*
 * Pairs a per-instance Executor with a static shared ExecutorService and a static lock object.
 */
package com.telmetro.astral;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public static final Object lock = new Object();
    public static ExecutorService sharedExecutor;
    public Executor executor;
}
