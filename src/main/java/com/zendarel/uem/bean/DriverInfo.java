/*
 * A process-wide holder of device and app descriptors, filled through setters and read back
 * through getters. Every value is a String except the long time. No field has a default, so
 * anything not yet set reads as null, or as 0 for time. The class only stores what callers give
 * it: it neither checks, converts nor gathers any value itself.
 */
package com.zendarel.uem.bean;

/** The device and app facts that DeviceReporter gathers; one for the process. */
public class DriverInfo {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DriverInfo instance = null;

    /**
     * Each field is kept exactly as the caller passed it, with no trimming, format check or null
     * guard.
     */
    private String systemName;
    private String deviceId;
    private String MACAddress;
    private String deviceBrand;
    private String deviceModel;
    private String systemVersion;
    /**
     * Held as text although it names a number, so any string a caller sets is kept.
     */
    private String applicationVersionCode;
    private String applicationPackageName;
    private String applicationName;
    private String applicationKey;
    private String applicationChannel;
    private String sdkVersion;
    /**
     * Like applicationVersionCode, a numeric value stored as text.
     */
    private String apiLevel;
    private String mobileOperator;
    private String platform;
    /**
     * The only field that is not a String; it stays 0 until setTime runs.
     */
    private long time;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; the setters
     * and getters have no such locking.
     */
    public static synchronized DriverInfo getInstance() {
        if (instance == null) {
            instance = new DriverInfo();
        }
        return instance;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The parameter shares the field's capitalised name, so the assignment needs this.
     */
    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setApplicationVersionCode(String applicationVersionCode) {
        this.applicationVersionCode = applicationVersionCode;
    }

    public String getApplicationVersionCode() {
        return applicationVersionCode;
    }

    public void setApplicationPackageName(String applicationPackageName) {
        this.applicationPackageName = applicationPackageName;
    }

    public String getApplicationPackageName() {
        return applicationPackageName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationChannel(String applicationChannel) {
        this.applicationChannel = applicationChannel;
    }

    public String getApplicationChannel() {
        return applicationChannel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    public String getMobileOperator() {
        return mobileOperator;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
