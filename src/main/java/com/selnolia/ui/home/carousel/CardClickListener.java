/*
 * Handles activation of one carousel card: it asks the host to open the entry the card was built
 * for, then scrolls the host's carousel to that card.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.MainTitleInfo;

class CardClickListener implements ActorUpdateListener{

	final CardCarousel carousel;
	/**
	 * Fixed when the card is built in CardCarousel.getItem, so it keeps this entry until the cache
	 * is cleared.
	 */
	private final MainTitleInfo mainTitleInfo;

	CardClickListener(CardCarousel carousel, MainTitleInfo mainTitleInfo) {
		this.carousel=carousel;
		this.mainTitleInfo=mainTitleInfo;
	}

	@Override
	public void onUpdate(Actor actor) {
		this.carousel.host.openItem(actor, mainTitleInfo);
		this.carousel.host.carousel.scrollToItem(actor);
	}
}
