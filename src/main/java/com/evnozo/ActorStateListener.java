package com.evnozo;

/**
 * @see Actor#setActive(boolean)
 */
public interface ActorStateListener {

    /**
     * Actor被激活时调用
     */
    boolean onEnter(Actor owner);

    /**
     * Actor被取消激活时调用
     */
    boolean onExit(Actor owner);

}
