package com.evnozo.task;

/**
 * task execute in workerthread
 */
public interface Task {

	/**
	 * taskParam is the provider's value, or null when no provider is set.
	 */
	void execute(Object taskParam);

}
