/*
 * Location listener that writes the longitude, latitude and current time of each non-null fix into
 * SettingsStore, using the tracker's context. The new location_time makes LocationTracker skip
 * requests for the next 24 hours. Provider and status callbacks do nothing.
 */
package com.zendarel.uem.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.zendarel.uem.util.SettingsStore;

final class LocationUpdater implements LocationListener{
	
	private LocationTracker tracker = null;
	
	LocationUpdater(LocationTracker tracker){
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location loc) {

		if(loc != null){
			// A failed write is ignored, so values written before it may already be saved.
			try{
				SettingsStore.getInstance(tracker.context).putString("longitude", String.valueOf(loc.getLongitude()));// 经度
				SettingsStore.getInstance(tracker.context).putString("latitude", String.valueOf(loc.getLatitude()));// 纬度
				SettingsStore.getInstance(tracker.context).putLong("location_time", System.currentTimeMillis());
			}catch(Exception e){
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
