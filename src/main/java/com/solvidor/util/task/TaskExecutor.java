/*
 * Shared cached thread pool: each task runs on an idle thread or on a newly created one, with no
 * upper bound.
 */
package com.solvidor.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public final class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private TaskExecutor() {
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
