/*
 * Mutable holder for one crash report: the time, the app and SDK versions, an MD5 of the stack
 * trace and the trace text. Setters fill it and toString turns it into a JSON string under short
 * "CH" keys. The MD5 is stored as given and is never computed or compared with crashMsg here.
 */
package com.zendarel.uem.bean;

import org.json.JSONObject;

public class CrashInfo
{

    /** Crash发生时间Time */
    private long time;

    /** 应用程序版本 */
    private String appVersion;

    /** UEM 版本号 */
    private String sdkVersion;

    /** 堆栈信息的MD5 */
    private String md5;

    /** 堆栈信息 */
    private String crashMsg;


    public String getAppVersion()
    {
        return appVersion;
    }

    public String getCrashMsg()
    {
        return crashMsg;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public long getTime()
    {
        return time;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setCrashMsg(String crashMsg)
    {
        this.crashMsg = crashMsg;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }

    public void setTime(long time)
    {
        this.time = time;
    }



    /** 数据转换为JSON格式
     */
    @Override
    public String toString()
    {
        // If building the JSON throws, the empty string is returned instead of null.
        String json = "";
        try
        {
            JSONObject json_obj = new JSONObject();
            // A time that was never set is written as 0. String fields left null are dropped from
            // the output, because org.json's put removes a key whose value is null.
            json_obj.put("CHTM", time);// Crash发生时间Time
            json_obj.put("CHAPV", appVersion);// 应用程序版本
            json_obj.put("CHSDKV", sdkVersion);// UEM 版本号
            json_obj.put("CHMD5", md5);// 堆栈信息的MD5
            json_obj.put("CHMSG", crashMsg);// 堆栈信息
            json = json_obj.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }
}
