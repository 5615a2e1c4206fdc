/*
 * Loads the main screen's card data, preferring a fresh copy from a remote JSON endpoint and
 * falling back to a serialized SoftGroup in app files or assets. The constructor schedules message
 * 100 on its handler, which runs startLoad; that starts a LoadTask thread calling loadLocalData
 * and fetchRemoteData. Either path ends in applyMainData, which rebuilds the static card maps and
 * posts the chunk list as message 0 three seconds later. LoaderHandler then stores the list and
 * calls showMainCards to pass it to the tarot view.
 */
package com.selnolia.ui.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.lordelia.gl.MyTarotView;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.appinfo.SoftGroup;
import com.selnolia.ui.appinfo.SoftInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainDataLoader {
	/**
	 * Shared across instances: maps each tag to its list of AppInfo cards. It is replaced by
	 * newCardMap only when AppConfig.receivePush is set, after which both fields name the same
	 * map, so clearing either clears both.
	 */
	public static HashMap cardMap = new HashMap();
	/**
	 * Rebuilt by every applyMainData call; holds the newest tag-to-cards mapping whether or not it
	 * is published to cardMap.
	 */
	public static HashMap newCardMap = new HashMap();
	/**
	 * Per-language name set by the constructor; used both for the cache file in the files dir and
	 * for the first asset lookup.
	 */
	public static String dataFileName = "";
	/**
	 * Asset tried last by loadLocalData when the language-specific name yields nothing.
	 */
	public static String defaultDataFileName = "zidooen.out";
	Context context = null;
	private MyTarotView tarotView = null;
	private boolean mainDataLoaded = false;
	/**
	 * Chunk list of MainTitleInfo items delivered through message 0; read by showMainCards.
	 */
	ArrayList mainCardData = null;
	/**
	 * Set and cleared by LoadTask on the worker thread; startLoad starts no new thread while it is
	 * true.
	 */
	boolean isLoading = false;
	/**
	 * Set only when a non-empty response was handled without an exception, even if no refresh was
	 * needed, so later startLoad calls do nothing.
	 */
	boolean isDataLoaded = false;
	/**
	 * Lets loadLocalData run its file and asset lookup at most once per loader.
	 */
	boolean isLocalDataLoaded = false;
	/**
	 * Once true, LoaderHandler ignores further chunk lists, so the first non-empty list shown
	 * stays.
	 */
	boolean isCardDataShown = false;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the
	 * constructing thread; the loader must be created on a thread with a Looper, and handleMessage
	 * runs there while loading runs on the worker.
	 */
	Handler handler = new LoaderHandler(this);
	
	/**
	 * Resets the static maps left by any earlier loader and builds the language file name, e.g.
	 * language "en" gives "selnolia" + "en" + ".out". Loading starts two seconds later through
	 * message 100, not here.
	 */
	public MainDataLoader(Context context, MyTarotView tarotView) {
		this.context = context;
		this.tarotView = tarotView;
		dataFileName = "selnolia"+context.getResources().getConfiguration().locale.getLanguage().trim()+".out";
		System.out.println("dev  language object = "+dataFileName);
		cardMap.clear();
		newCardMap.clear();
		isLocalDataLoaded = false;
		mainCardData = null;
		handler.sendEmptyMessageDelayed(100,2000);
	}
	
	/**
	 * Returns the bitmap cached for url in the picture folder, or null when it is absent or
	 * reading throws.
	 */
	public static Bitmap loadCachedBitmap(Context context, String url){
		try{
			Bitmap localBitmap = AppIconLoader.loadCachedBitmap(url, context, "/zidoopic/");
			if (localBitmap != null) return localBitmap;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Serializes the whole group to the files dir under the given name, replacing earlier
	 * contents; any IO failure, including a member that cannot be serialized, is only printed,
	 * leaving the cache missing or partial.
	 */
	public static void saveMainData(Context paramContext, SoftGroup paramMainDataInfo, String dataFileName) {
		try {
			File cacheFile = new File(paramContext.getFilesDir().getAbsolutePath() + "/" + dataFileName);
			cacheFile.deleteOnExit();
			cacheFile.createNewFile();
			ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
			localObjectOutputStream.writeObject(paramMainDataInfo);
			localObjectOutputStream.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
	}
	
	/**
	 * Turns each tag's SoftInfo list into enabled AppInfo cards whose subtitle is the package name
	 * and description the display name, stores them in newCardMap, then schedules the chunk list
	 * as message 0. A null group changes nothing. It is called on the worker thread, so the view
	 * update goes through the handler.
	 */
	private void applyMainData(SoftGroup paramMainDataInfo) {
		System.out.println("dev set   mainDataInfo");
		AppInfo localAppInfo;
		ArrayList localArrayList1;
		if (paramMainDataInfo != null) {
			// Clearing first keeps tags absent from the new group from surviving.
			cardMap.clear();
			newCardMap.clear();
			Iterator localIterator1 = paramMainDataInfo.getItemMap().entrySet().iterator();
			while (localIterator1.hasNext()) {
				Map.Entry localEntry = (Map.Entry) localIterator1.next();
				String str = (String) localEntry.getKey();
				ArrayList localArrayList2 = (ArrayList) localEntry.getValue();
				int itemCount = localArrayList2.size();
				localArrayList1 = new ArrayList();
				for (int i = 0; i < itemCount; i++) {
					localAppInfo = new AppInfo();
					localAppInfo.setAction((SoftInfo) localArrayList2.get(i));
					localAppInfo.setClassType(str);
					localAppInfo.setEnabled(true);
					localAppInfo.setSubtitle(((SoftInfo) localArrayList2.get(i)).getPName());
					localAppInfo.setDescription(((SoftInfo) localArrayList2.get(i)).getName());
					localArrayList1.add(localAppInfo);
				}
				newCardMap.put(str, localArrayList1);
			}
			// Assigns the map itself, not a copy.
			if(com.selnolia.ui.appconfig.AppConfig.receivePush){
				cardMap = newCardMap;
			}
			ArrayList localArrayList = paramMainDataInfo.getItemList();
			// Removing a pending message 0 first means that when local and remote data are both
			// applied within three seconds, only the latest list reaches the view.
			handler.removeMessages(0);
			handler.sendMessageDelayed(handler.obtainMessage(0, localArrayList), 3000L);
		}
	}
	/**
	 * Downloads a chunk image into the picture cache unless it is already there. A cached hit is
	 * decoded only to test for it, so it is recycled at once to free its pixels.
	 */
	private void cachePicture(String url) {
		try{
			Bitmap bitmap = AppIconLoader.loadCachedBitmap(url, context, "/zidoopic/");
			if (bitmap != null) {
				bitmap.recycle();bitmap = null;
				System.gc();
			}else{
				AppIconLoader.cacheFromUrl(url, context, false,221600,"/zidoopic/");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like cachePicture, but skips everything unless getIconResId returns -1 for the given name,
	 * and passes a different numeric argument to cacheFromUrl.
	 */
	private void cachePictureIfMissing(String url, String iconName) {
		try{
			int resId = AppIconLoader.getIconResId(iconName);
			if(resId == -1){
				Bitmap bitmap = AppIconLoader.loadCachedBitmap(url, context,"/zidoopic/");
				if (bitmap != null) {
					bitmap.recycle();bitmap = null;
					System.gc();
				}else{
					AppIconLoader.cacheFromUrl(url, context, false,23520,"/zidoopic/");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the file is absent or cannot be deserialized, for example after
	 * SoftGroup's class changes; the stream is closed even if readObject throws.
	 */
	public static SoftGroup readMainData(Context paramContext, String dataFileName) {
		SoftGroup localObject =  null;
		File cacheFile = new File(paramContext.getFilesDir().getAbsolutePath() + "/" + dataFileName);
		if (cacheFile.exists()) {
			try {
				ObjectInputStream localObjectInputStream = new ObjectInputStream(new FileInputStream(cacheFile));
				try {
					localObject = (SoftGroup) localObjectInputStream.readObject();
				} finally {
					localObjectInputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return localObject;
	}
	/**
	 * Reads a SoftGroup bundled in the APK assets under res; any failure, including a missing
	 * asset, yields null.
	 */
	public static SoftGroup readAssetMainData(Context context, String res) {
		SoftGroup localObject =  null;
		
			try {
				ObjectInputStream localObjectInputStream = new ObjectInputStream(context.getAssets().open(res));
				localObject = (SoftGroup) localObjectInputStream.readObject();
				localObjectInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		
		return localObject;
	}
	/**
	 * Requests the vendor JSON and, when the push number, language or first-run flag marks the
	 * cache stale, builds a SoftGroup, caches its images, saves and applies it, then records push
	 * and language in preferences. Whenever nothing new is applied, whether unchanged, failed or
	 * empty, it falls back to loadLocalData.
	 */
	final void fetchRemoteData(){
		boolean bool = false;
		try{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			String versionName = pInfo.versionName;
			String macAddress = NetworkUtils.readMacAddress();
			if (macAddress == null) macAddress = "";
  			String nation=context.getResources().getConfiguration().locale.getLanguage();
  			System.out.println("dev--language == "+nation);
			
			// The query carries package name, version name, URL-encoded device model, MAC address
			// (empty if unreadable) and language code; the host can be overridden by a system
			// property.
			String str = "https://" + System.getProperty("selnolia.vendor.host", "api.vendor.example") + "/api.php?m=Vendor&a=getVendor&pn=" + pInfo.packageName + "&ver=" 
		             + versionName
		             + "&oemid=" + URLEncoder.encode(Build.MODEL, "UTF-8")+ "&mac=" + macAddress+ "&nation=" + nation;
			
			System.out.println("dev-vendor--main_url == "+str);
			String jsonUrl = NetworkUtils.httpGet(str);
			// A null or blank body skips parsing and leaves isDataLoaded false, so a later
			// startLoad can try again.
			if(jsonUrl != null && !jsonUrl.trim().equals("")){
				SoftInfo localSoftInfo;
				SoftGroup localMainDataInfo = new SoftGroup();
				JSONObject jsonObject = new JSONObject(jsonUrl);
				// push arrives as a string and is compared with the stored value, acting as a data
				// version; a non-numeric value throws and ends in the local fallback.
				int widgetCount1 = Integer.valueOf(jsonObject.getString("push")).intValue();
				localMainDataInfo.setPageIndex(widgetCount1);
				int updatapush_share = PrefsUtil.getInt(context, "updatapush_share", -1);
				int change_data_index_share = PrefsUtil.getInt(context,"change_data_index_share", 0);
				String language_share = PrefsUtil.getString(context, "language_share", "-1");
				// Rebuild when the server version is newer, the language changed, or the flag is
				// still below 1. Example: stored 3, server 5 rebuilds; stored 5, server 5, same
				// language and flag 1 skips, so bool stays false and cached data is loaded
				// instead.
				if ((updatapush_share < widgetCount1) || ((!language_share.equals(nation))) || (change_data_index_share < 1)) {
					JSONArray dataArray = jsonObject.getJSONArray("data");
					int dataCount = dataArray.length();
					for(int i = 0; i < dataCount; i++){
						JSONObject data = dataArray.getJSONObject(i);
						String tag = data.getString("tag").trim();
						ArrayList softInfos = new ArrayList();
						// The list is put in the map before it is filled, so a tag without apkList
						// still appears with an empty list.
						localMainDataInfo.getItemMap().put(tag,softInfos);
						JSONArray apkArray = null;
						// A missing apkList is swallowed instead of abandoning the whole response.
						try{
							apkArray = data.getJSONArray("apkList");
						}catch(Exception e){}
						if(apkArray != null){
							int apkCount = apkArray.length();
							for (int m = 0; m < apkCount; m++) {
								localSoftInfo = new SoftInfo();
								JSONObject apk = apkArray.getJSONObject(m);
								localSoftInfo.setSoftId(Integer.valueOf(apk.getString("mid")).intValue());
								localSoftInfo.setFocusIcon(apk.getString("focus_icon"));
								localSoftInfo.setDescription(apk.getString("subname"));
								// Maps source to page codes 0 to 3; any other value leaves setPage
								// uncalled.
								String page = apk.getString("source").trim();
								if (page.equals("app_market")) {
									localSoftInfo.setPage(0);
								} else if (page.equals("google_play")) {
									localSoftInfo.setPage(1);
								} else if (page.equals("subset")){
									localSoftInfo.setPage(2);
								} else if(page.equals("web")){
									localSoftInfo.setPage(3);
								}
								String pName = apk.getString("package").trim();
								localSoftInfo.setPName(pName);
								// Runs synchronously on this worker thread, so each icon download
								// delays parsing.
								cachePictureIfMissing(localSoftInfo.getFocusIcon(), localSoftInfo.getPName());
								localSoftInfo.setAction(apk.getString("action").trim());
								localSoftInfo.setName(apk.getString("apk_name").trim());
								localSoftInfo.setExtraInfo(apk.getString("activity"));
								int position = -1;
								// Maps launch mode to a position code: package 0, action 1,
								// package_action 2, package_activity 3, action_brocast 4, anything
								// else -1.
								String mode = apk.getString("mode").trim();
								if (mode.equals("package")) {
									position = 0;
								} else {
									if (mode.equals("action")) {
										position = 1;
									}else if(mode.equals("action_brocast")) {
										position = 4;
									}else if(mode.equals("package_action")){
										position = 2;
									}else if(mode.equals("package_activity")){
										position = 3;
									}
								}
								localSoftInfo.setPosition(position);
								// param packs typed extras as name]|[type]|[value entries joined
								// by ]||[. Example: "a]|[int]|[5]||[b]|[string]|[x" splits into
								// two entries, giving int a = 5 and string b = x.
								String param = apk.getString("param").trim();
								if(param.length() > 0){
									String temp [] = {param};
									// Without the separator the whole param is a single entry.
									if(param.contains("]||[")){
										temp = param.split("]\\|\\|\\[");
									}
									
									if(temp != null && temp.length > 0){
										int len = temp.length;
										ArrayList strArrayList = new ArrayList();
										ArrayList strValueList = new ArrayList();
										ArrayList contArrayList = new ArrayList();
										ArrayList contValueList = new ArrayList();
										ArrayList descArrayList = new ArrayList();
										ArrayList descValueList = new ArrayList();
										ArrayList doubtArrayList = new ArrayList();
										ArrayList doubtValueList = new ArrayList();
										ArrayList flotArrayList = new ArrayList();
										ArrayList floatValueList = new ArrayList();
										for(int n = 0; n < len; n++){
											String str2 [] = null;
											String dataStr = temp[n];
											str2 = dataStr.split("]\\|\\[");
											// Entries that do not split into exactly three parts
											// are ignored; the type is matched by suffix, and
											// unknown types are dropped.
											if(str2 != null && str2.length == 3){
												if(str2[1].endsWith("string")){
													strArrayList.add(str2[0]);
													strValueList.add(str2[2]);
												}else if(str2[1].endsWith("int")){
													contArrayList.add(str2[0]);
													// A non-numeric value throws here and abandons the
													// whole response in favour of local data.
													contValueList.add(Integer.valueOf(str2[2]));
												}else if(str2[1].endsWith("boolean")){
													descArrayList.add(str2[0]);
													if(str2[2].equals("true")){
														// Only the exact text true counts as true; anything
														// else becomes false.
														descValueList.add(true);
													}else{
														descValueList.add(false);
													}
												}else if(str2[1].endsWith("double")){
													doubtArrayList.add(str2[0]);
													doubtValueList.add(Double.valueOf(str2[2]));
												}else if(str2[1].endsWith("float")){
													flotArrayList.add(str2[0]);
													floatValueList.add(Float.valueOf(str2[2]));
												}
											}
										}
										// Each type's names and values go into two arrays of equal
										// length paired by index; a type with no entries leaves
										// its setters uncalled.
										int strCount = strArrayList.size();
										if(strCount > 0){
											String strs [] = new String[strCount];
											strArrayList.toArray(strs);
											localSoftInfo.setTitles(strs);
											strs = new String[strCount];
											strValueList.toArray(strs);
											localSoftInfo.setSubtitles(strs);
										}
										int contCount = contArrayList.size();
										if(contCount > 0){
											String strs1 [] = new String[contCount];
											contArrayList.toArray(strs1);
											localSoftInfo.setIconPaths(strs1);
											int ints [] = new int[contCount];
											for(int j = 0; j < contCount; j++){
												ints[j] = (Integer)contValueList.get(j);
											}
											localSoftInfo.setIntValues(ints);
										}
										int descCount = descArrayList.size();
										if(descCount > 0){
											String strs2 []=new String[descCount];
											descArrayList.toArray(strs2);
											localSoftInfo.setKeys(strs2);
											boolean booleans [] = new boolean[descCount];
											for(int j = 0; j < descCount; j++){
												booleans[j]=(Boolean)descValueList.get(j);
											}
											localSoftInfo.setFlags(booleans);
										}
										int doubtCount = doubtArrayList.size();
										if(doubtCount > 0){
											String strs3 [] = new String[doubtCount];
											doubtArrayList.toArray(strs3);
											localSoftInfo.setLabels(strs3);
											double doubts [] = new double[doubtCount];
											for(int j = 0;j < doubtCount; j++){
												doubts[j]=(Double)doubtValueList.get(j);
											}
											localSoftInfo.setDoubleValues(doubts);
										}
										int floatCount = flotArrayList.size();
										if(floatCount > 0){
											String strs4[]=new String [floatCount];
											flotArrayList.toArray(strs4);
											localSoftInfo.setTexts(strs4);
											float floats [] = new float [floatCount];
											for(int j = 0; j < floatCount; j++){
												floats[j]=(Float)floatValueList.get(j);
											}
											localSoftInfo.setFloatValues(floats);
										}
									}
								}
								softInfos.add(localSoftInfo);
							}
						}
					}
					// chunkList is required: without it the exception skips saving and applying
					// and leads to the local fallback.
					JSONArray chunkArray = jsonObject.getJSONArray("chunkList");
					int chunkCount = chunkArray.length();
					for(int i = 0;i < chunkCount; i++){
						JSONObject chunkObject = chunkArray.getJSONObject(i);
						String target = chunkObject.getString("target").trim();
						String name = chunkObject.getString("name").trim();
						String topImg = chunkObject.getString("topImg").trim();
						String bottomImg = chunkObject.getString("bottomImg").trim();
						localMainDataInfo.getItemList().add(new MainTitleInfo(target, name, topImg, bottomImg, true));
						// Both images are fetched on this thread before the group is saved and
						// applied.
						cachePicture(topImg);
						cachePicture(bottomImg);
					}
					// Saved before applying, so readMainData returns this group on later runs.
					saveMainData(context, localMainDataInfo, dataFileName);
					applyMainData(localMainDataInfo);
					// Set only after a successful apply; it suppresses the local fallback at the
					// end.
					bool = true;
					/*** 保存本地数据 **/
					PrefsUtil.putInt(context, "updatapush_share", localMainDataInfo.getPageIndex());
					PrefsUtil.putInt(context, "change_data_index_share", 1);
					PrefsUtil.putString(context, "language_share",nation);
				}
				isDataLoaded = true;
			}
			
		}catch(Exception e){
			System.out.println("dev--data  error    "+e.getMessage());
			e.printStackTrace();
		}
		System.out.println("dev--data  isAdd  =   "+bool);
		// loadLocalData runs its lookup once per loader, so this does nothing if LoadTask already
		// called it while offline.
		if(!bool) loadLocalData();
	}
	
	/**
	 * Applies the first readable source among the files-dir cache, the same-named asset and, when
	 * the name differs, the default asset. The maps are cleared even when none can be read,
	 * leaving them empty.
	 */
	final void loadLocalData(){
		System.out.println("dev   getLocalData   isGetLocalData = "+isLocalDataLoaded);
		if(!isLocalDataLoaded){
			cardMap.clear();
			newCardMap.clear();
			isLocalDataLoaded = true;
			SoftGroup localObject = readMainData(context,dataFileName);
			if (localObject != null){
				System.out.println("dev  getLocalObject != null");
				applyMainData(localObject);
			}else{
				localObject = readAssetMainData(context,dataFileName);
				if (localObject != null){
					System.out.println("dev  getAssetsData != null");
					applyMainData(localObject);
				}else{
					System.out.println("dev  getAssetsData == null");
					if(!dataFileName.equals(defaultDataFileName)){
						localObject = readAssetMainData(context, defaultDataFileName);
						if (localObject != null){
							System.out.println("dev  getAssetsData two != null");
							applyMainData(localObject);
						}else{
							System.out.println("dev  getAssetsData two == null");
						}
					}
				}
			}
		}
	}
	/**
	 * Starts one LoadTask thread unless data has arrived or a load is running; triggered by
	 * message 100.
	 */
	public void startLoad() {
		if(!isDataLoaded && !isLoading){
			new Thread(new LoadTask(this)).start();
		}
	}
	/**
	 * Marks the cards shown only for a non-empty list, so an empty list lets a later message 0 try
	 * again; the view receives the list only when AppConfig.receivePush is set.
	 */
	public void showMainCards(){
		if (mainCardData != null && mainCardData.size() > 0) {
			isCardDataShown = true;
			if (tarotView != null && com.selnolia.ui.appconfig.AppConfig.receivePush) {
				tarotView.setMainCardData(mainCardData);
			}
		}
	}
}
