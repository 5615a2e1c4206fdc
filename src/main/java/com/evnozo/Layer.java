package com.evnozo;

/**
 * Menu layer over a page. All of its behaviour is KeyScene's.
 */
public abstract class Layer extends KeyScene {
}
