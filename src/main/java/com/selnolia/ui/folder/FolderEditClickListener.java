/*
 * Set on the folder grid's trailing edit tile; an update there opens the adapter's classify popup.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class FolderEditClickListener implements ActorUpdateListener {
    final FolderGridAdapter adapter;
    
    FolderEditClickListener(FolderGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUpdate(Actor actor) {
    	adapter.openClassifyPopup();
    }
}
