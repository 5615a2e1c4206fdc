/*
 * Receives text from the text input, stores it as the panel's query, and queues a search only when
 * the text is non-blank and differs from the last searched text.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Engine;
import com.evnozo.MessageListener;

class SearchTextListener implements MessageListener{

	final SearchPanel panel;

	SearchTextListener(SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public void onMessage(String newQuery) {
		panel.query = newQuery;
		// Exact comparison: "ab" followed by "ab" queues one search, but "ab " counts as new. The
		// task reads query when it runs, so text that arrived in between is what gets searched.
		if (!panel.query.trim().equals("") && !panel.lastQuery.equals(panel.query)) {
			panel.lastQuery = panel.query;
			Engine.getInstance().queueTask(new SearchRunnable(this));
		}
		Engine.getInstance().requestRender();
	}

}
