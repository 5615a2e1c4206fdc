/*
 * Worker loop that takes tasks from its executor until stopped. It calls the provider once and
 * hands that one result to every task. It sleeps idleDelay after an empty poll and busyDelay after
 * a task. On exit, whether normal or by exception, it gives that result to the result listener.
 */
package com.evnozo.task;

import com.evnozo.kernel.animation.LogUtil;

/**
 * workerthread run by executor
 */
public class WorkerThread extends Thread {
	private long idleDelay;
	private long busyDelay;
	TaskExecutor executor;
	private Object lastResult;
	private boolean idle;

	private boolean running = true;

	public void stopRunning() {
		this.running = false;
	}

	public void notifyResult() {
		if (executor.resultListener != null)
			executor.resultListener.accept(lastResult);
	}

	@Override
	public void run() {
		try {
			if (executor.taskProvider != null)
				lastResult = executor.taskProvider.produce();
			// running is checked only here, so after stopRunning the current task and sleep finish
			// first.
			while (this.running) {
				Task task = executor.nextTask();
				LogUtil.debugWithTag("jdoe", Thread.currentThread().getId() + "===start===task = " + task);  
				if (task == null)
					idle = true;
				else
					idle = false;

				if (task != null)
					task.execute(lastResult);
				if (idle)
					Thread.sleep(idleDelay);
				else
					Thread.sleep(busyDelay);
			}
		} catch (InterruptedException e) {
			LogUtil.error(Thread.currentThread().getId() + " InterruptedException ");
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.error(Thread.currentThread().getId() + " Exception ");
			e.printStackTrace();
		} catch (Error e) {
			LogUtil.error(Thread.currentThread().getId() + " Error ");
			e.printStackTrace();
		} finally {
			notifyResult();
		}
	}
}
