/*
 * Holds the name, package and version of one installed app, and serialises it to a compact JSON
 * string for the app-list record.
 */
package com.zendarel.uem.statistics.aplist.bean;

import org.json.JSONObject;

public class AppInfo {
    private String appName;
    private String appPackage;
    private String appVersionName;
    private int appVersionCode;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    @Override
    public String toString() {
        String json = null;
        JSONObject object = new JSONObject();

        try {
            object.put("AN", this.appName);
            object.put("APN", this.appPackage);
            // Joins the version name and code with "|"; for example, "2.1.0" and 210 give
            // "2.1.0|210", and a null name gives "null|210". With org.json, a null appName or
            // appPackage removes that key instead of storing it.
            object.put("AVC", this.appVersionName + "|" + this.appVersionCode);

            json = object.toString();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Returns null if building the JSON fails, and callers must handle that.
        return json;
    }


}
