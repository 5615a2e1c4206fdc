/*
 * Feeds a settings carousel its choices from a fixed string array, one centered 400×100 white text
 * actor per position.
 */
package com.selnolia.ui.settings;

import android.view.Gravity;

import com.evnozo.Actor;
import com.evnozo.Container;
import com.evnozo.carousel.ExpandBase;
import com.evnozo.carousel.Panel;

class OptionsAdapter extends Panel {

	final SettingsPage page;
	private final String[] options;

	OptionsAdapter(SettingsPage page, String[] options) {
		this.page = page;
		this.options = options;
	}


	@Override
	public int getCount() {
		return options.length;
	}


	/**
	 * A new actor is built on every call with no caching. position must lie in
	 * 0..options.length-1, or the array index fails.
	 */
	@Override
	public Actor getItem(int position) {

		ExpandBase textView;

		textView = new ExpandBase();
		textView.setInteractable(false);
		textView.setTouchable(false);
		textView.setTextColor(0xffffffff);
		textView.setGravity(Gravity.CENTER);
		textView.setScaleX(400);
		textView.setScaleY(100);
		textView.setTextSize(45);
		textView.setText(options[position]);
		return textView;
	}

	@Override
	public void setOwner(Container owner) {
	}
}
