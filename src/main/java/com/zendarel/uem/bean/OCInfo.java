/*
 * A plain record of one open and close cycle of the app. It holds the open and close times as
 * longs, the app's package, name and version as strings, and three strings named nt, lot and lat.
 * There is no logic, so every field stays null or 0 until it is set.
 */
package com.zendarel.uem.bean;

/** One open/close record of the app: when it was opened and closed, its version, place and network. */
public class OCInfo {
    /**
     * Both times are longs that start at 0, so a record whose close time is still 0 has had no
     * close time set.
     */
    private long applicationOpenTime;
    private long applicationCloseTime;
    private String applicationPackageName;
    private String applicationName;
    private String applicationVersionCode;
    /**
     * nt, lot and lat are kept as strings, exactly as passed, with no parsing or range check.
     */
    private String nt;
    private String lot;
    private String lat;

    public void setApplicationOpenTime(long applicationOpenTime) {
        this.applicationOpenTime = applicationOpenTime;
    }

    public long getApplicationOpenTime() {
        return applicationOpenTime;
    }

    public void setApplicationCloseTime(long applicationCloseTime) {
        this.applicationCloseTime = applicationCloseTime;
    }

    public long getApplicationCloseTime() {
        return applicationCloseTime;
    }

    public void setApplicationPackageName(String applicationPackageName) {
        this.applicationPackageName = applicationPackageName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersionCode(String applicationVersionCode) {
        this.applicationVersionCode = applicationVersionCode;
    }

    public String getApplicationVersionCode() {
        return applicationVersionCode;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getNt() {
        return nt;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getLot() {
        return lot;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }
}
