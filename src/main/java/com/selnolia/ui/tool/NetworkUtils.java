/*
 * Static network helpers. They read the eth0 MAC address by running cat, do a blocking HTTP GET
 * with Apache HttpClient, and check Wi-Fi and Ethernet state through ConnectivityManager.
 */
package com.selnolia.ui.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	
	/**
	 * Returns the first line printed by the command, or null if there is no output or an
	 * IOException occurs.
	 */
	public static String readMacAddress() {  
	    String str = null; 
	    
	    try {  
	        Process pp = Runtime.getRuntime().exec(
	                "cat /sys/class/net/eth0/address");  
	        InputStream ins = pp.getInputStream();  
	        InputStreamReader isr = new InputStreamReader(ins);  
	        BufferedReader input = new BufferedReader(isr);  
	          
	        str = input.readLine();
	        if (str == null) {  
	        	str = null;
	        } 
	        input.close();
	        isr.close();
			ins.close();
	    } catch (IOException ex) {  
	    	ex.printStackTrace();
	    }  
	    return str;  
	}
	
	/**
	 * Does network I/O synchronously on the calling thread. It returns the body only for status
	 * 200; any other status or any exception gives null.
	 */
	public static String httpGet(String urlString){
		String strResult = null;
		try {
	        DefaultHttpClient client = new DefaultHttpClient();
	        
	        // The connect and socket-read timeouts are both 30000 ms, so one call can wait about
	        // 30 s to connect and again for data.
	        client.getParams().setParameter(
	                CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
	        client.getParams().setParameter(
	                CoreConnectionPNames.SO_TIMEOUT, 30000);
	        HttpGet httpget = new HttpGet(urlString);
	        HttpResponse response = client.execute(httpget);
	        HttpEntity entity = response.getEntity();
	        int stateCode = response.getStatusLine().getStatusCode();

	        if (stateCode == HttpStatus.SC_OK) {
	            strResult = EntityUtils.toString(entity);
	        }
	        client.getConnectionManager().shutdown();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return strResult;
	}
	
	/**
	 * True if either Wi-Fi or Ethernet reports connected; other network types such as mobile data
	 * are not checked.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isWifiConnected(context) || isEthernetConnected(context);
	}
	
	/**
	 * A null NetworkInfo, as on a device without Wi-Fi, and any exception both give false.
	 */
	public static boolean isWifiConnected(Context context) {
		 try {
			 ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		     if (mWiFiNetworkInfo != null) {
		    	 return mWiFiNetworkInfo.isConnected();
		     }
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Same pattern as isWifiConnected, for the Ethernet network type.
	 */
	public static boolean isEthernetConnected(Context context) {
		 try {
			 ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     NetworkInfo ethernetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		     if (ethernetInfo != null) {
		    	 return ethernetInfo.isConnected();
		     }
		}catch (Exception e) {
		}
		return false;
	}
	
}
