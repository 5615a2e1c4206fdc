/*
 * Task queued by SearchTextListener that searches the panel's current query and then requests a
 * render so the updated results get drawn.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Engine;
import com.evnozo.TaskRunnable;

class SearchRunnable implements TaskRunnable {

	final SearchTextListener textListener;

	SearchRunnable(SearchTextListener textListener) {
		this.textListener=textListener;
	}

	@Override
	public void run() {
		textListener.panel.performSearch();
		Engine.getInstance().requestRender();
	}

}
