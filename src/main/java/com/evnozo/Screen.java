package com.evnozo;

/**
 * Full screen of the app menu. All of its behaviour is KeyScene's.
 */
public abstract class Screen extends KeyScene {
}
