/*
 * Drives the focus look of carousel cards. Entering focus grows a card to 1.4 scale, swaps in the
 * card-back texture and widens its body to 1.98 by 1.1; leaving reverses all three. The grow is
 * animated unless CardCarousel.animateFocus is false.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.Engine;

class CardFocusListener implements ActorStateListener{

	final CardCarousel carousel;

	CardFocusListener(CardCarousel carousel) {
		this.carousel=carousel;
	}

	@Override
	public boolean onEnter(Actor actor) {
		if (carousel.animateFocus) {
			actor.startScaleAnimation(1.4f, 1.4f, 1.0f, 1, CarouselView.focusScale, true, true);
		} else {
			actor.setScale(1.4f, 1.4f, 1.0f);
			// Re-arming here means only the first focus after an insert or removal snaps; later
			// focus changes animate again.
			carousel.animateFocus = true;
		}
		actor.animateRotation(0.0f, 0.0f, 0.0f);
		actor.setTexture(carousel.cardBack);
		actor.setBodyScale(1.98f, 1.1f, 1.0f);
		return false;
		
	}

	@Override
	public boolean onExit(Actor actor) {
		actor.startScaleAnimation(1.0f, 1.0f, 1.0f,1, CarouselView.focusScale, true, true);
		actor.animateRotation(0.0f, 0.0f, 0.0f);
		actor.setTexture(Engine.getInstance().textureFactory.getDefaultTexture());
		actor.setBodyScale(1.0f, 1.0f, 1.0f);
		return false;
	}

}
