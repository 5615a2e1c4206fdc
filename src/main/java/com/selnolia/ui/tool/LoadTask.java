/*
 * Worker body for startLoad: flags loading, applies cached data first when offline, then queries
 * the server, printing any exception from it.
 */
package com.selnolia.ui.tool;

class LoadTask implements Runnable {

	final MainDataLoader loader;

	LoadTask(MainDataLoader mainDataLoader) {
		loader = mainDataLoader;
	}

	@Override
	public void run() {
		loader.isLoading = true;
		if(!NetworkUtils.isNetworkAvailable(loader.context))loader.loadLocalData();
		try{
			loader.fetchRemoteData();
		}catch(Exception e){
			e.printStackTrace();
		}
		loader.isLoading = false;
	}
}
