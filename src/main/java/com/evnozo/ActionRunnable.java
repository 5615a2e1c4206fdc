/*
 * Marker interface extending TaskRunnable; it adds no methods of its own.
 */
package com.evnozo;

public interface ActionRunnable extends TaskRunnable {

}
