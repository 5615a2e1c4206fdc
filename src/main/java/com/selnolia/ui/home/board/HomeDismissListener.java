/*
 * Finishes the home board's exit animation: it requests a render when the animation starts, and
 * when the animation ends it removes the board scene and detaches itself from the board.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class HomeDismissListener implements AnimationListener {

	private final HomeBoard board;

	HomeDismissListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onAnimationStart(Actor actor) {
		Engine.getInstance().requestRender();
	}

	@Override
	public void onAnimationEnd(Actor actor) {
		Engine.getInstance().removeScene(board);
		board.setLifecycleListener(null);
	}

	@Override
	public void onAnimationRepeat(Actor actor) {

	}

}
