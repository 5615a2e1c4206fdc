/*
 * Runs on the loader's Looper thread: message 100 starts loading, and message 0 carries the chunk
 * list, re-posted every three seconds until AppConfig.introDone is set.
 */
package com.selnolia.ui.tool;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class LoaderHandler extends Handler {

	final MainDataLoader loader;

	LoaderHandler(MainDataLoader mainDataLoader) {
		loader = mainDataLoader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			loader.startLoad();
			break;
		case 0:
			if(!com.selnolia.ui.appconfig.AppConfig.introDone){
				loader.handler.removeMessages(0);
				loader.handler.sendMessageDelayed(loader.handler.obtainMessage(0, msg.obj), 3000L);
				break;
			}
			// Once cards are shown, later lists are dropped.
			if(! loader.isCardDataShown){
				loader.mainCardData = (ArrayList)msg.obj;loader.showMainCards();
			}
		}
	}
}
