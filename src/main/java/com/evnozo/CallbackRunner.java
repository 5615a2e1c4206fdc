/*
 * ActionRunnable that, when run, calls activate on the Actor given at construction.
 */
package com.evnozo;

class CallbackRunner implements ActionRunnable {
    final Engine owner;
    private final Actor target;

    CallbackRunner(Engine owner, Actor target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        target.activate();
    }
}
