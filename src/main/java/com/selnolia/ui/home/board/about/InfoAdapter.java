/*
 * Supplies the rows of the about page's info grid. The row count comes from the page's itemCount.
 * Each row is built once and kept in the page's itemCache, keyed by position, until a new owner is
 * set.
 */
package com.selnolia.ui.home.board.about;

import android.graphics.Color;
import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.Panel;

class InfoAdapter extends Panel {

	private final AboutPage about;

	InfoAdapter(AboutPage about) {
		this.about = about;
	}

	@Override
	public int getCount() {
		return about.itemCount;
	}

	@Override
	public Actor getItem(int position) {
		// Positions are autoboxed to Integer keys, so a cache hit returns the same actor and
		// fillInfoRow runs only on a miss.
		Actor actor = (Actor) about.itemCache.get(position);
		if (actor == null) {
			actor = buildItem(position);
			about.itemCache.put(position, actor);
		}
		
		return actor;
	}

	private Container buildItem(int position) {
		Container frame = new Container();
		frame.setScaleX(920f);
		frame.setScaleY(146f);
		// A position outside 0 to getCount()-1 gets an empty 920x146 frame with no text.
		if (position >= 0 && position < getCount()) {
			ExpandBase item = new ExpandBase();
			item.setScaleX(920f);
			item.setScaleY(146f);
			item.setTextSize(38);
			item.setInteractable(false);
			item.setPosition(0f, 0f, 0f);
			item.setTextColor(Color.parseColor("#ffffff"));
			item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			item.setPadding(0, 0, 0, 0);
			about.fillInfoRow(item, position);
			frame.addChild(item);
		}

		return frame;
	}

	@Override
	public void setOwner(Container owner) {
		// Clearing the cache here makes every row rebuild, and fetch its values again, once an
		// owner is set.
		about.itemCache.clear();
	}

}
