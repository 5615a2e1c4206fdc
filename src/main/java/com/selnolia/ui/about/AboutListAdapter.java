/*
 * Supplies the About page's info grid with one row per entry. Each row is built on first request
 * and kept in the page's itemCache so later requests reuse it, and setOwner empties that cache so
 * the rows are rebuilt.
 */
package com.selnolia.ui.about;

import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.Panel;

class AboutListAdapter extends Panel {

	final AboutPage page;

	AboutListAdapter(AboutPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.itemCount;

	}

	@Override
	public Actor getItem(int position) {

		// The cache is keyed by the boxed position, so position 3 returns the same row object
		// until setOwner clears the cache.
		Actor view = (Actor) page.itemCache.get(position);

		if (view == null) {
			view = createItem(position);
			page.itemCache.put(position, view);
		}

		return view;
	}

	private Container createItem(int position) {

		Container root = new Container();
		root.setScaleX(800);
		root.setScaleY(146);

		// With itemCount 7, a position such as -1 or 7 gets an empty 800×146 container, so the
		// grid still receives a sized actor.
		if (position >= 0 && position < getCount()) {

			ExpandBase box = new ExpandBase();
			box.setScaleX(800);
			box.setScaleY(146);
			box.setTextSize(38);
			box.setInteractable(false);
			box.setPosition(0, 0, 0);
			box.setTextColor(Color.parseColor("#ffffff"));
			box.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			box.setPadding(0, 0, 0, 0);
			page.bindInfoRow(box, position);

			root.addChild(box);
		}
		return root;

	}

	@Override
	public void setOwner(Container owner) {
		page.itemCache.clear();
	}

}
