/*
 * Task wraps a Callable, and both of its run methods add the resulting Future to the shared
 * running set. isBusy drops finished futures before checking that set. cancel interrupts every
 * tracked future and then empties the set. Task's constructor is package-private, so outside code
 * makes tasks through TaskBuilder.
 */
package com.navercorp.nid.login.api;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the sign-in library's background requests (SSO sign-in, logout) and keeps track of the
 * ones running, so they can be counted (isBusy) and cancelled.
 */
public class LoginRequestManager {

	private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();
	private static final Set<Future<?>> running = Collections.newSetFromMap(new ConcurrentHashMap<>());

	public static boolean isBusy() {
		// Finished futures leave the set only here; without this pruning, a completed request
		// would still count as busy.
		running.removeIf(Future::isDone);
		return !running.isEmpty();
	}

	public static void cancel() {
		for (Future<?> future : running) {
			future.cancel(true);
		}
		running.clear();
	}

	/** One background request. */
	public static class Task<T> {
		private final Callable<T> callable;
		/**
		 * Stays null until a run method is called; each later call replaces it.
		 */
		private Future<T> future;

		Task(Callable<T> callable) {
			this.callable = callable;
		}

		public Future<T> execute() {
			future = DEFAULT.submit(callable);
			running.add(future);
			return future;
		}

		public Future<T> executeOnExecutor(Executor executor) {
			// Executor.execute returns no Future, so the FutureTask itself is tracked. It is added
			// before execute so a task that finishes at once is still counted.
			java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(callable);
			future = task;
			running.add(task);
			executor.execute(task);
			return task;
		}

		public Future<T> getFuture() {
			return future;
		}
	}

	public static class TaskBuilder<T> {
		public Task<T> createTask(Callable<T> callable) {
			return new Task<>(callable);
		}
	}
}
