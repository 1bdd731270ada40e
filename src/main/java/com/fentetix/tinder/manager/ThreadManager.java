/*
 * Shared fixed pool of three threads for background Runnables; shutDown lets queued tasks finish
 * and clears the instance, so the next getInstance starts a fresh pool.
 */
package com.fentetix.tinder.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private static ThreadManager manager;

	private ThreadManager() {
	}

	public static ThreadManager getInstance() {
		if (manager == null)
			manager = new ThreadManager();
		return manager;
	}

	public void addTask(Runnable r) {
		executorService.execute(r);
	}

	public void shutDown() {
		if (!executorService.isShutdown())
			executorService.shutdown();
		manager = null;
	}
}
