package com.evnozo;

/**
 * Full-screen scene shown over the launcher (settings, search, about). All of its behaviour is KeyScene's.
 */
public abstract class Scene extends KeyScene {
}
