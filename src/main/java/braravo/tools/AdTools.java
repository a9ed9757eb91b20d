/*
 * Shows Tap for Tap banner ads only when the app name is not "BraraVo" and a network is connected.
 * Connectivity is read through the ConnectivityManager returned by
 * AndroidDashboardDesignActivity.getCm(), so that must return a manager before either method runs.
 * advertise initializes TapForTap first, then passes the last known network-provider location when
 * one exists, and finally loads the banner.
 */
package braravo.tools;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import braravo.ui.free.AndroidDashboardDesignActivity;

import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

import components.actionbarcompat.ActionBarActivity;

public class AdTools extends ActionBarActivity{
	static String TAG ="AdsTools";
	static ConnectivityManager cm;	
	
	
	/**
	 * Returns true only when an active network exists and reports connected. A null NetworkInfo,
	 * meaning no active network, gives false.
	 */
	public static boolean isOnline( ) {
	    NetworkInfo netInfo = AndroidDashboardDesignActivity.getCm().getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	    	Log.d(TAG , "Connected ! ");
	        return true;
	    }
	    Log.d(TAG , "Not Connected ! ");
	    return false;
	}
	
	public static void advertise(String appname , Activity context ,AdView _bannerAd, LocationManager _locationManager ){
		// Ads load only when the app name is not BraraVo, in any letter case, and a network is
		// connected.
		if ( !"BraraVo".equalsIgnoreCase(appname) && isOnline()){
        	TapForTap.initialize(context,"YOUR_TAPFORTAP_API_KEY");
        	String _locationProvider = LocationManager.NETWORK_PROVIDER;
        	if (_locationProvider != null){
        		// getLastKnownLocation can return null when no fix is cached. In that case no
        		// location is set and ads still load.
        		Location _currentLocation = _locationManager.getLastKnownLocation(_locationProvider);
        		if (_currentLocation != null){
        			Log.d(TAG , " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        			Log.d(TAG , " Time :"+_currentLocation.getTime());
        			Log.d(TAG , " Provider :"+_currentLocation.getProvider());
        			Log.d(TAG , " latitude :"+_currentLocation.getLatitude()+"/ longitude:"+_currentLocation.getLongitude());
        			Log.d(TAG , " %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        			TapForTap.setLocation(_currentLocation);
        		}
        	}
        	
        	// Reached whether or not a location was set, but only inside the name and online
        	// check.
        	_bannerAd.loadAds();
        }
	
	}
}
