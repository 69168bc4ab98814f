/*
 * The Android host's part, not the app's: a phone's geocoder. It answers from the places it is
 * given, nearest first (Robolectric's own geocoder keeps its answer per Geocoder object, which the
 * app makes anew for each location).
 */
package com.elmerex.engine;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(Geocoder.class)
public class HostGeocoder {
	public static final List<Address> places = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> near = new ArrayList<Address>(places);
		near.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
		return near.subList(0, Math.min(maxResults, near.size()));
	}
}
