/*
 * Holds a login account, its login type and an SDK version string, checks that account and version
 * are both non-empty, and turns the three values into a JSON object under short keys. AgentService
 * reads the same keys back when it parses a cached account record, so renaming a key here breaks
 * that parsing.
 */
package com.zendarel.uem.bean;

import android.text.TextUtils;

import com.zendarel.uem.statistics.other.ULoginType;

import org.json.JSONObject;

public class AccountInfo
{
    private String account;

    /**
     * The UNKNOWN default is replaced by whatever the constructor receives, null included.
     */
    private ULoginType mType = ULoginType.UNKNOWN;

    private String sdkVersion;

    public AccountInfo(String account, ULoginType type, String sdkVersion)
    {
        this.account = account;
        this.mType = type;
        this.sdkVersion = sdkVersion;
    }

    public String getAccount()
    {
        return account;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public ULoginType getType()
    {
        return mType;
    }

    public boolean isValid()
    {
        // The type is not checked, so an account of any type passes.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(sdkVersion))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // If building the JSON throws, the empty string is returned rather than null.
        String json = "";
        try
        {
            JSONObject json_obj = new JSONObject();
            json_obj.put("UAC", account);// 用户账号
            json_obj.put("UACTP", mType.getValue());// 用户账号类型
            json_obj.put("TSDKV", sdkVersion);// UEM版本号
            json = json_obj.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

}
