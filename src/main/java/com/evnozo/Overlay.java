package com.evnozo;

/**
 * Popup drawn over another scene. All of its behaviour is KeyScene's.
 */
public abstract class Overlay extends KeyScene {
}
