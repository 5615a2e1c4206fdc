/*
 * Callback interface that receives a single string message.
 */
package com.evnozo;

public interface MessageListener {
    void onMessage(String message);
}
