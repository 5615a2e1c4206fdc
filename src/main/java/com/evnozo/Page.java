package com.evnozo;

/**
 * Page pushed from the launcher (board, about, download). All of its behaviour is KeyScene's.
 */
public abstract class Page extends KeyScene {
}
