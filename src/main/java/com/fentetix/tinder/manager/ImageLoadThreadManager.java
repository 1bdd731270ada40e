/*
 * Runs image-loading Runnables on a lazily created shared pool of five threads; extra tasks wait
 * in the queue until a thread is free.
 */
package com.fentetix.tinder.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoadThreadManager {

	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private static ImageLoadThreadManager manager;

	private ImageLoadThreadManager() {
	}

	public static ImageLoadThreadManager getInstance() {
		if (manager == null)
			manager = new ImageLoadThreadManager();
		return manager;
	}

	public void addTask(Runnable r) {
		executorService.execute(r);
	}

	public void shutDown() {
		if (!executorService.isShutdown())
			executorService.shutdown();
		// A shut-down executor rejects new tasks, so the instance is dropped and the next
		// getInstance builds a fresh pool.
		manager = null;
	}
}
