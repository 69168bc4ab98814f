/*
 * Reads single values from the property.properties file in the app's assets, with one getter per
 * key. Each call reopens and parses the file. A missing key yields null, and so does any read
 * error, which is logged.
 */
package com.elmerex.video.authpay;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class HostConfig
{
	public static String TOKEN_CHECK_URL = "";
	public static String APP_ID = "";
	public static String APP_KEY = "";
	public static String SOURCE_ID = "";
	
	public static String getPropertiesURL(Context context, String key)
	{
			Properties properties = new Properties();
			String value = null;
			try
			{
				InputStream in = context.getAssets().open("property.properties");
				properties.load(in);
				in.close();
				// getProperty returns null when the key is absent, so callers get null both for a
				// missing key and for a failed read.
				value = properties.getProperty(key);
			}
			catch (Exception e)
			{
				Log.e(e.getLocalizedMessage(), e.toString());
			}

		return value;
	}
	public static String getAppId(Context context)
	{
		return getPropertiesURL(context, "appId");
	}
	public static String getAppKey(Context context)
	{
		return getPropertiesURL(context, "appKey");
	}
	
	public static String getTokenValidate(Context context)
	{
		return getPropertiesURL(context, "tokenValidate");
	}
	
	public static String getSourceId(Context context)
	{
		return getPropertiesURL(context, "sourceId");
	}
	
	
}
