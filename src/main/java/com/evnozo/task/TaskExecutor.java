/*
 * Holds a queue of tasks that worker threads poll, plus the provider and listener each worker
 * reads. Workers fetch tasks through nextTask. shutdown sets a stop flag so that nextTask returns
 * null, tells each worker to stop, and always returns false.
 */
package com.evnozo.task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaskExecutor {
	private List workers = null;

	private LinkedList taskQueue = null;

	TaskProvider taskProvider = null;

	ResultListener resultListener = null;

	private boolean stopped = false;

	private int threadCount = 2;

	private String tag = "AsynTaskExecutor";

	public TaskExecutor() {
		this.workers = new ArrayList();
		this.taskQueue = new LinkedList();
	}

	/**
	 * connect listener and executor
	 */
	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * connect provider and executor
	 */
	public void setTaskProvider(TaskProvider provider) {
		this.taskProvider = provider;
	}

	/**
	 * terminate the running of all threads
	 */
	public boolean shutdown() {
		stopped = true;
		for (int i = 0; i < this.workers.size(); i++) {
			WorkerThread thread = (WorkerThread) this.workers.get(i);
			if (thread != null)
				thread.stopRunning();
		}
		this.workers.clear();
		return false;
	}

	public Task nextTask() {
		Task task = null;
		if (!stopped) {
			// Any code that adds to taskQueue must lock the same object, because workers poll it
			// from their own threads.
			synchronized (taskQueue) {
				task = (Task) taskQueue.poll();
			}
		}
		return task;
	}
}
