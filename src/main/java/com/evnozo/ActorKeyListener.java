/*
 * Gets key events first while the actor is selected; true consumes them.
 */
package com.evnozo;

import android.view.KeyEvent;

public interface ActorKeyListener {

    boolean onKey(Actor boi, KeyEvent evt);

}
