/*
 * Produces the value a worker passes to every task it runs.
 */
package com.evnozo.task;

public interface TaskProvider {

	Object produce();

}
