/*
 * Declares a single no-argument tick method for types to implement.
 */
package com.evnozo;

public interface Tickable {
    void tick();
}
