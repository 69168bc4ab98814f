/*
 * Requests location updates at most once per 24 hours. When the stored location_time is more than
 * a day old, it picks the network provider, or else GPS, and registers a LocationUpdater that
 * stores the coordinates and a new timestamp. Without a location service, an enabled provider or
 * one of the two location permissions, it does nothing.
 */
package com.zendarel.uem.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.zendarel.uem.util.SettingsStore;

import java.util.List;

/** 地理位置获取
 */
public final class LocationTracker{

    private LocationManager locationManager;

    Context context = null;

    public LocationTracker(Context context){
       if(context != null){
           locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
       }
        this.context = context;
    }

    /**
     * A missing timestamp reads as 0, so the first call is always stale, and a read error also
     * counts as stale. 24 * 3600 * 1000 = 86,400,000 ms.
     */
    private boolean isStale(){
        try{
            long time = SettingsStore.getInstance(context).getLongOrZero("location_time");
            if(System.currentTimeMillis() - time > 24 * 3600 * 1000){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return true;
        }
    }

    /** 获取一次位置信息，位置信息的更新时间为24小时.有效的距离是1000M
     */
    public void requestLocation(){
        if(locationManager == null){
            return;
        }
        if(!isStale()){
            return;
        }
        try{
            String bestProvider = null;
            List<String> pList = locationManager.getProviders(true);
            // The network provider wins when both are enabled; no other provider is considered.
            if(pList.contains(LocationManager.NETWORK_PROVIDER)){
                bestProvider = LocationManager.NETWORK_PROVIDER;
            }else if(pList.contains(LocationManager.GPS_PROVIDER)){
                bestProvider = LocationManager.GPS_PROVIDER;
            }
            if(bestProvider != null){
                try{
                    // Either fine or coarse permission is enough. If the check itself throws, the
                    // error is logged and the request still goes ahead.
                    if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Updates arrive at most every 3,600,000 ms (one hour) and 1000 m, and the
                // listener stays registered after the first fix.
                locationManager.requestLocationUpdates(bestProvider, 3600 * 1000, 1000, new LocationUpdater(this));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
