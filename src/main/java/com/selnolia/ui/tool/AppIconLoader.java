/*
 * Fetches images over HTTP, caches them as PNG files under the app's private files directory, and
 * maps strings such as package names to bundled drawable ids. cacheFromUrl leads to fetchAndSave,
 * which calls downloadBitmap; that opens connections through openUrlStream and, when sampling,
 * picks a decode scale through computeSampleSize and calculateSampleSize before saveBitmap writes
 * the result. loadCachedBitmap reads the file back, and both it and saveBitmap name the file after
 * the last '/'-separated segment of the URL inside getCacheDirPath. The icon map is a shared
 * static built lazily by the first getIconResId call with a non-blank name.
 */
package com.selnolia.ui.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selnolia.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AppIconLoader {
	/**
	 * Raw map from String keys to boxed R.drawable ids; it stays null until getIconResId first
	 * receives a non-blank name and calls initIconMap, and being public and non-final it can be
	 * read or reassigned by other code.
	 */
	public static HashMap iconResIds = null;
	/**
	 * maxNumOfPixels is a pixel budget giving the lower bound ceil(sqrt(w*h/maxNumOfPixels)), and
	 * minSideLength a minimum side giving the upper bound; -1 turns either off. Example: a
	 * 1000x800 image with maxNumOfPixels 200000 and minSideLength -1 gives lower 2 and upper 128,
	 * so the result is 2.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Pixel budget: the smallest integer scale s for which (w/s)*(h/s) does not exceed
		// maxNumOfPixels; a budget of 0 makes the double division infinite, and the int cast turns
		// that into Integer.MAX_VALUE.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h
				/ maxNumOfPixels));

		// Minimum side: the largest scale that still leaves both sides at least minSideLength;
		// with that limit off, 128 serves as the cap.
		int upper = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the budget needs more downscaling than the minimum side allows, the budget wins.
		if (lower > upper) {
			return lower;
		} else {
			// With both limits off the scale is 1, and with a minimum side set the result is
			// upper, e.g. 1000x800 with minSideLength 100 and no budget gives min(10, 8) = 8; with
			// only a budget set, lower is returned unchanged.
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				lower = 1;
			} else if (minSideLength != -1) {
				lower = upper;
			}

			return lower;
		}

	}

	private static void initIconMap() {
		// Each put replaces any earlier value for the same key, so for a key listed more than once
		// the last line wins; lookups match the exact string.
		iconResIds = new HashMap();
		iconResIds.put("org.xbmc.kodi", R.drawable.apk_icon_xbmc);
		iconResIds.put("com.selnolia.fileexplorer", R.drawable.apk_icon_file);
		iconResIds.put("com.selnolia.imageplayer", R.drawable.apk_icon_pic);
		iconResIds.put("com.selnolia.audioplayer", R.drawable.apk_icon_music);
		iconResIds.put("com.selnolia.weather", R.drawable.apk_icon_weather);

		iconResIds.put("com.selnolia.clear", R.drawable.apk_icon_clear);
		iconResIds.put("com.selnolia.hdmi.recorder", R.drawable.apk_icon_hdmi);

		iconResIds.put("com.selnolia.ota.update", R.drawable.apk_icon_updata);
		iconResIds.put("com.selnolia.phonecontrolservice", R.drawable.apk_icon_rc);

		iconResIds.put("com.jrm.localmm", R.drawable.apk_icon_localmm);
		iconResIds.put("com.selnolia.remote", R.drawable.apk_icon_nas);

		iconResIds.put("com.android.calculator2", R.drawable.apk_icon_jishuqi);
		iconResIds.put("com.android.calendar", R.drawable.apk_icon_rili);
		iconResIds.put("com.android.settings", R.drawable.apk_icon_set);
		iconResIds.put("com.android.browser", R.drawable.apk_icon_web);
		iconResIds.put("tv.twitch.android.viewer", R.drawable.apk_icon_twitch);
		iconResIds.put("tv.ustream.ustream", R.drawable.apk_icon_ustream);
		iconResIds.put("com.miz.mizuu_beta", R.drawable.apk_icon_mizuu);
		iconResIds.put("com.spotify.music", R.drawable.apk_icon_spotity);

		iconResIds.put("fm.last.android", R.drawable.apk_icon_fmlast);
		iconResIds.put("com.ebay.mobile", R.drawable.apk_icon_ebay);
		iconResIds.put("com.skype.raider", R.drawable.apk_icon_skype);
		iconResIds.put("com.facebook.katana", R.drawable.apk_icon_fackbook);
		iconResIds.put("com.crunchyroll.googletv",
				R.drawable.apk_icon_googletv);

		iconResIds.put("com.twitter.android", R.drawable.apk_icon_twitter);
		iconResIds.put("bbc.mobile.weather", R.drawable.apk_icon_bbcweather);
		iconResIds.put("com.cnn.mobile.android.phone", R.drawable.apk_icon_cnn);
		iconResIds
				.put("com.foxnews.android.googletv", R.drawable.apk_icon_foxnews);
		iconResIds.put("com.google.android.gm", R.drawable.apk_icon_gmail);

		iconResIds.put("com.live365.mobile.android", R.drawable.apk_icon_live365);
		iconResIds.put("air.com.vudu.air.DownloaderTablet", R.drawable.apk_icon_vudu);
		iconResIds.put("com.gotv.crachle.handset", R.drawable.apk_icon_crachle);
		iconResIds.put("com.HBO", R.drawable.apk_icon_hbo);
		iconResIds.put("net.flixster.android", R.drawable.apk_icon_flixster);

		iconResIds.put("com.netflix.mediaclient", R.drawable.apk_icon_netflix);
		iconResIds.put("com.google.android.youtube.googletv", R.drawable.apk_icon_youtube);
		
		
		iconResIds.put("com.wapo.posttv", R.drawable.apk_icon_posttv);
		iconResIds.put("com.gameloft.android.ANMP.GloftA8HM", R.drawable.apk_icon_asphalt8);
		iconResIds.put("com.artofbytes.stereoride.moarbile", R.drawable.apk_icon_stereoride);
		iconResIds.put("eu.nordeus.topeleven.android", R.drawable.apk_icon_topeleven);
		iconResIds.put("com.gameloft.android.ANMP.GloftA7HM", R.drawable.apk_icon_asphalt7);
	
		iconResIds.put("com.activision.callofduty.striketeam", R.drawable.apk_icon_callofduty);
		iconResIds.put("com.rockstar.maxpayne", R.drawable.apk_icon_maxpayne);
		iconResIds.put("com.gameloft.android.ANMP.GloftN3HM", R.drawable.apk_icon_nova3);
		iconResIds.put("com.vectorunit.red", R.drawable.apk_icon_riptidegp);
		iconResIds.put("com.vectorunit.green", R.drawable.apk_icon_shinerunner);
		
		iconResIds.put("com.king.candycrushsaga", R.drawable.apk_icon_candycrushsaga);	
		iconResIds.put("com.zeptolab.ctr.paid", R.drawable.apk_icon_cuttherope);
		iconResIds.put("com.halfbrick.fruitninjafree", R.drawable.apk_icon_fruitninjafree);
		iconResIds.put("mominis.Generic_Android.Pegland_Deluxe", R.drawable.apk_icon_peglanddeluxe);
		iconResIds.put("com.ea.game.pvz2_row", R.drawable.apk_icon_plantsvszombies);
		
		// These keys are not package names; getIconResId finds them only when a caller passes
		// exactly these strings.
		iconResIds.put("game_s", R.drawable.apk_icon_games);
		iconResIds.put("game_mouse", R.drawable.apk_icon_mouse);
		
		iconResIds.put("com.rovio.angrybirds", R.drawable.apk_icon_angrybirds);
		iconResIds.put("air.com.bbommi.grooveshark", R.drawable.apk_icon_grooveshark);
		iconResIds.put("com.mutado.android.stereomood", R.drawable.apk_icon_stereomood);
		iconResIds.put("com.soundcloud.android", R.drawable.apk_icon_soundcloud);
		iconResIds.put("tunein.player", R.drawable.apk_icon_tunein);
		
		iconResIds.put("com.google.android.music", R.drawable.apk_icon_googlemusic);	
		iconResIds.put("com.pandora.android", R.drawable.apk_icon_pandora);
		iconResIds.put("deezer.android.app", R.drawable.apk_icon_deezer);
		iconResIds.put("com.musixmatch.android.lyrify", R.drawable.apk_icon_musixmatch);
		iconResIds.put("com.vevo", R.drawable.apk_icon_vevo);
		iconResIds.put("com.rdio.android.ui", R.drawable.apk_icon_rdio);
		iconResIds.put("mediau.player", R.drawable.apk_icon_mediau);
		
		iconResIds.put("com.android.DroidLiveLite", R.drawable.apk_icon_droidlivelite);
		iconResIds.put("com.kakao.talk", R.drawable.apk_icon_kakaotalk);
		iconResIds.put("com.adobe.reader", R.drawable.apk_icon_adobereader);
		iconResIds.put("com.twitter.android", R.drawable.apk_icon_twitter);
		iconResIds.put("com.android.chrome", R.drawable.apk_icon_chrome);
		

		iconResIds.put("com.archos.mediacenter.videofree", R.drawable.apk_icon_archos);
		iconResIds.put("com.google.android.youtube.googletv", R.drawable.apk_icon_youtube);	
		iconResIds.put("com.hulu.plus", R.drawable.apk_icon_hulu);
		iconResIds.put("com.jt.jtmobihd", R.drawable.apk_icon_jtmobihd);
		iconResIds.put("tv.cinetrailer.mobile.b", R.drawable.apk_icon_cinetrailer);
		iconResIds.put("com.imdb.mobile", R.drawable.apk_icon_imdb);
		
		iconResIds.put("com.gotv.crackle.handset", R.drawable.apk_icon_crackle);
		iconResIds.put("com.kmc.onechannel.tvshows", R.drawable.apk_icon_onechannel);
		// Replaces the apk_icon_googletv value put earlier for this key.
		iconResIds.put("com.crunchyroll.googletv", R.drawable.apk_icon_crunchyroll);	
		iconResIds.put("com.HBO", R.drawable.apk_icon_hbo);
		iconResIds.put("com.google.tv.alf", R.drawable.apk_icon_alf);
		iconResIds.put("tv.ustream.ustream", R.drawable.apk_icon_ustream);
		iconResIds.put("com.wondershare.player", R.drawable.apk_icon_wondershare);
		
		iconResIds.put("com.incoming.au", R.drawable.apk_icon_incoming);
		iconResIds.put("mivo.tv", R.drawable.apk_icon_mivo);
		iconResIds.put("com.viki.android", R.drawable.apk_icon_viki);
		iconResIds.put("com.nousguide.android.rbtv", R.drawable.apk_icon_rbtv);
		iconResIds.put("tv.twitch.android.viewer", R.drawable.apk_icon_twitch);
		iconResIds.put("com.hifly.gamemarket", R.drawable.apk_icon_hifly);
		iconResIds.put("com.putaolab.ptgame", R.drawable.apk_icon_ptgame);
		iconResIds.put("com.youjoy.strugglelandlord", R.drawable.apk_icon_youjoystrugglelandlord);
		iconResIds.put("com.boyaa.simpletexascn.tv", R.drawable.apk_icon_boyaasimpletexascn);
		
		iconResIds.put("video_tv", R.drawable.apk_icon_videotv);
		iconResIds.put("video_vod", R.drawable.apk_icon_videovod);
		iconResIds.put("net.myvst.v2", R.drawable.apk_icon_myvst);
		iconResIds.put("com.togic.livevideo", R.drawable.apk_icon_togic);
		iconResIds.put("org.jykds.player", R.drawable.apk_icon_jykds);
		iconResIds.put("com.fyzb.tv", R.drawable.apk_icon_fyzb);
		iconResIds.put("com.kaiboertvlive.activity", R.drawable.apk_icon_kaiboertvlive);
		iconResIds.put("com.qipo", R.drawable.apk_icon_qipo);
		iconResIds.put("xlcao.sohutv4", R.drawable.apk_icon_sohutv4);
		iconResIds.put("com.elinkway.tvlive2", R.drawable.apk_icon_tvlive2);
		
		iconResIds.put("com.bilibili.tv", R.drawable.apk_icon_bilibili);	
		iconResIds.put("com.tudou.tv", R.drawable.apk_icon_tudou);
		iconResIds.put("com.kaiboer.veryhighvideo", R.drawable.apk_icon_veryhighvideo);
		iconResIds.put("com.luxtone.tuzi3", R.drawable.apk_icon_tuzi3);
		iconResIds.put("cn.box.cloudbox.app", R.drawable.apk_icon_cloudbox);
		iconResIds.put("com.sohutv.tv", R.drawable.apk_icon_sohutv);
		iconResIds.put("com.moretv.android", R.drawable.apk_icon_moretv);
		iconResIds.put("com.youku.tv.c", R.drawable.apk_icon_youku);
		iconResIds.put("com.jrjzj.hdplus", R.drawable.apk_icon_hdplus);
		iconResIds.put("com.pplive.androidtv", R.drawable.apk_icon_pplive);
	
		iconResIds.put("com.fanshi.tvbrowser", R.drawable.apk_icon_tvbrowser);
		iconResIds.put("com.android.letv.browser", R.drawable.apk_icon_letvbrowser);
		iconResIds.put("com.douban.radio", R.drawable.apk_icon_doubanradio);	
		iconResIds.put("cn.kuwo.kwmusichd", R.drawable.apk_icon_kwmusichd);
		iconResIds.put("com.lutongnet.kalaok2", R.drawable.apk_icon_kalaok2);
		iconResIds.put("com.multak.LoudSpeakerKaraoke", R.drawable.apk_icon_loudspeakerkaraoke);
		iconResIds.put("com.duomi.androidtv", R.drawable.apk_icon_duomi);
		iconResIds.put("com.kugou.playerHD", R.drawable.apk_icon_kugou);
		
		iconResIds.put("com.example.loseweight", R.drawable.apk_icon_loseweight);
		iconResIds.put("com.lovesport.iloveyoga", R.drawable.apk_icon_iloveyoga);
		iconResIds.put("cn.vszone.tv.gamebox", R.drawable.apk_icon_gamebox);
		iconResIds.put("com.blyts.greedyspiders2.free", R.drawable.apk_icon_greedyspiders);
		iconResIds.put("com.rockstar.gta3", R.drawable.apk_icon_rockstar);
		iconResIds.put("com.gameloft.android.ANMP.GloftRAHM", R.drawable.apk_icon_gloftrahm);
		iconResIds.put("com.bda.pivot.mogapgp", R.drawable.apk_icon_mogapgp);
		iconResIds.put("com.sega.sonic1", R.drawable.apk_icon_sonic);
		iconResIds.put("com.gameloft.android.ANMP.GloftKRHM", R.drawable.apk_icon_the_dark);
		

		iconResIds.put("com.ArtInGames.AirAttackHD", R.drawable.apk_icon_airattack);
		iconResIds.put("com.vectorunit.yellow", R.drawable.apk_icon_yellow);
		iconResIds.put("com.madfingergames.deadzone", R.drawable.apk_icon_deadzone);	
		iconResIds.put("com.hg.aotl", R.drawable.apk_icon_aotl);
		iconResIds.put("com.rockstargames.gtavc", R.drawable.apk_icon_gtavc);
		iconResIds.put("com.tegtap.solarwarfare", R.drawable.apk_icon_solarwarfare);
		
		iconResIds.put("com.naturalmotion.csrracing", R.drawable.apk_icon_csrracing);
		iconResIds.put("com.gameloft.android.ANMP.GloftD3HM", R.drawable.apk_icon_dungeon);
		iconResIds.put("com.gameloft.android.ANMP.GloftR3HM", R.drawable.apk_icon_real_football);
		iconResIds.put("sk.inlogic.bubblexslice.vserv", R.drawable.apk_icon_vserv);
		iconResIds.put("com.frimastudio.android.SpaceShooter", R.drawable.apk_icon_spaceshooter);
		 		 		  
	}
	
	/**
	 * Returns the body stream only for HTTP 200; any other status disconnects and returns null,
	 * and any exception (malformed URL, timeout, I/O) also yields null instead of propagating. On
	 * success the connection stays open and the caller must close the returned stream.
	 */
	public static InputStream openUrlStream(String photoUrl) {
	    try {
	        final URL imageUrl = new URL(photoUrl);
	        final HttpURLConnection conn =
	            (HttpURLConnection) imageUrl.openConnection();
	        // Ten-second limits for connecting and for each blocking read, so a stalled server
	        // ends in null rather than an indefinite wait.
	        conn.setConnectTimeout(10 * 1000);
	        conn.setReadTimeout(10 * 1000);
	        conn.setDoInput(true);
	        conn.connect();

	        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            return conn.getInputStream();
	        }
	        conn.disconnect();
	        return null;
	    } catch (final Exception ex) {
	        return null;
	    }
	}
	
	/**
	 * The target is getCacheDirPath(context, dirpath) with the URL's last segment appended and no
	 * separator added, so dirpath must end with one; e.g. a URL ending in /a.png with dirpath
	 * /cache/ is written to files/cache/a.png. Two URLs sharing a last segment overwrite each
	 * other's file. Errors are printed, not rethrown.
	 */
	public static void saveBitmap(Bitmap bm, String photoUrl, Context context,String dirpath) {   
    	  try {
    		   String[] tempstr=photoUrl.split("/");
    		   File myCaptureFile=new File(getCacheDirPath(context,dirpath)+tempstr[tempstr.length-1]);
               FileOutputStream fos = new FileOutputStream(myCaptureFile);
              // PNG is lossless, so the quality argument has no effect; the flush only happens
              // when compress reports success.
              if(bm.compress(Bitmap.CompressFormat.PNG, 100, fos)){
                fos.flush();
              }
              fos.close();
            
          } catch (Exception e) {
              e.printStackTrace();
          }
    }
    /**
     * Uses the same name derivation as saveBitmap, so the two must stay in step. Returns null for
     * a null or blank url, a missing file, or a file BitmapFactory cannot decode, and creates the
     * cache directory as a side effect of getCacheDirPath.
     */
    public static Bitmap loadCachedBitmap(String url, Context context,String dirpath) {
    	 Bitmap bitmap = null;
    	 if (url != null && !url.trim().equals(""))
         {
             try
             {
            	 String tempstr[] = url.split("/");
            	 File myCaptureFile = new File((new StringBuilder()).append(getCacheDirPath(context,dirpath)).append(tempstr[tempstr.length - 1]).toString());
                 if (myCaptureFile.exists())
                 {
                	 bitmap = BitmapFactory.decodeFile(myCaptureFile.toString());
                 }
              }
             catch (Exception e)
             {
            	 e.printStackTrace();
             }
         }
		 return bitmap;
    }
    /**
     * Joins the files directory and dirppath as plain strings, so dirppath should begin with a
     * separator; the directory tree is created when missing, and the path is returned whether or
     * not mkdirs succeeds.
     */
    public static String getCacheDirPath(Context context,String dirppath){
    	 String path = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(dirppath).toString();
         File fileDir = new File(path);
         if (!fileDir.exists())
         {
             fileDir.mkdirs();
         }
         return path;
    }
    /**
     * With isSample false the full image is decoded from one connection. With isSample true the
     * URL is fetched twice: a bounds-only pass reads the dimensions, computeSampleSize turns
     * maxSize, used as the pixel budget, into inSampleSize, and a second connection decodes the
     * scaled image. Returns null when a connection fails, decoding fails, or memory runs out.
     */
    public static Bitmap downloadBitmap(String photoUrl,boolean isSample,int maxSize) {
    	Bitmap bmp = null;
        try {
            InputStream in = openUrlStream(photoUrl);
            if (in == null) {
                return null;
            }
            if (isSample) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel instead of four, halving memory at the cost
                // of transparency.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels and
                // returns null by design.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, opt);
                in.close();
                // Example: a 1000x800 image with maxSize 200000 gives 2, so the decoded bitmap is
                // 500x400.
                opt.inSampleSize =computeSampleSize(opt, -1, maxSize);
                opt.inJustDecodeBounds = false;
                // The first stream was consumed by the bounds pass, so open a fresh one
                InputStream sampledIn=openUrlStream(photoUrl);
                // If the second request fails, bmp stays null and null is returned.
                if(sampledIn!=null){
                bmp = BitmapFactory.decodeStream(sampledIn,null,opt);
                if (in != null) {
                	in.close();
                }
                if (sampledIn != null) {
                	sampledIn.close();
                }
               }
            } else {
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (OutOfMemoryError e) {
            bmp = null;
        } catch (Exception e) {
            bmp = null;
        }
        return bmp;
   	}
    /**
     * For an initial size up to 8 the empty-bodied loop doubles from 1 until it reaches that size,
     * giving the smallest power of two not below it: 3 becomes 4, 5 becomes 8, and 0 or 1 give 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
    	int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
	    int roundedSize;
	    if(initialSize <= 8)
	        for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1);
	    else
	        roundedSize = initialSize + 7;
	    return roundedSize;
    }
    /**
     * Skips null and empty urls; unlike loadCachedBitmap it does not trim, so a whitespace-only
     * url still reaches fetchAndSave.
     */
    public static void cacheFromUrl(String url, Context context,boolean isSample,int maxSize,String dirpath) {
        if (url != null && !url.equals("")) {
        	fetchAndSave(url, context,isSample, maxSize,dirpath);
        }
    }
    /**
     * Returns -1 for a null or blank name and for a name with no entry, so callers must check for
     * -1 before using the id.
     */
    public static int getIconResId(String packageName) {
    	  int resId = -1;
    	  if((packageName!=null)&&(!packageName.trim().equals(""))){
    	  if(iconResIds==null)initIconMap();
    	  if (iconResIds.containsKey(packageName)) {
    	      resId = ((Integer)iconResIds.get(packageName)).intValue();
    	  }
    	  }
	     	return resId;
    	
    }
    /**
     * Runs network and file I/O on the calling thread and does nothing when the download yields
     * null. The bitmap is recycled right after saving because only the file is kept, so it must
     * not be used afterwards; System.gc only requests a collection.
     */
    public static void fetchAndSave(String url, Context context,boolean isSample,int maxSize,String dirpath) {   
    	try {
    		Bitmap bm = downloadBitmap(url,isSample,maxSize);
    		if(bm!=null){
    			saveBitmap(bm, url, context,dirpath);
    			bm.recycle();
    			System.gc();  	
    		}
        } catch (Exception e) {      	
            e.printStackTrace();
        }
    }
}
