/*
 * Receives the result a worker thread holds when it stops.
 */
package com.evnozo.task;

public interface ResultListener {
	void accept(Object result);
}
