/*
 * Marker interface: a Runnable under another name, adding no methods.
 */
package com.evnozo;

public interface TaskRunnable extends Runnable {

}
