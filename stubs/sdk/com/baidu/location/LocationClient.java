/*
 * Stand-in for the Baidu location SDK (not available here): it takes the location from Android's
 * LocationManager and the city and province from Geocoder, and hands them to its listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final LocationListener fix = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		// Only sets the flag: Baidu's start() begins locating and sends fixes to the listeners by
		// itself, while here nothing arrives until requestLocation, which works even unstarted.
		started = true;
	}

	public void stop() {
		started = false;
		manager().removeUpdates(fix);
	}

	public boolean isStarted() {
		return started;
	}

	/** The last known fix answers at once; otherwise the next fix of the chosen provider does. */
	public void requestLocation() {
		// Only openGps and priority are read from the options; the rest have no effect here.
		String provider = option.openGps && option.priority == 1 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		Location last = manager().getLastKnownLocation(provider);
		if (last != null) {
			deliver(last);
		} else {
			manager().requestLocationUpdates(provider, 0, 0, fix, Looper.getMainLooper());
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void deliver(Location location) {
		String city = null, province = null, addr = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				city = found.get(0).getLocality();
				province = found.get(0).getAdminArea();
				addr = found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			android.util.Log.w("LocationClient", "geocoder: " + e);
		}
		BDLocation bd = new BDLocation(location.getLatitude(), location.getLongitude(), city, province, addr);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bd);
		}
	}
}
