package com.zendarel.uem.upload;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Send a POST request to the server.
 */
public class HttpPoster {
    
    private static final String TAG = HttpPoster.class.getSimpleName();

    /**
     * Post appKey, data and version as a form. Returns the response body, the status code
     * when it is not 200, or an empty string on failure.
     */
    public static String post(String url, Map<String, String> paramsMap) {
        String response = "";
        DefaultHttpClient httpclient = null;
        
        try {
            if (url.startsWith("https")) {
                // Create a new default HTTP parameter set 
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
                // Create a new connection manager using the HTTP parameters
                SchemeRegistry schemeRegistry = createSchemeRegistry();
                if (schemeRegistry != null) {
                    ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                    httpclient = new DefaultHttpClient(ccm, httpParams);
                    HttpRoutePlanner routePlanner = new DefaultHttpRoutePlanner(schemeRegistry);
                    httpclient.setRoutePlanner(routePlanner);
                }
            }
            if (httpclient == null) {
                httpclient = new DefaultHttpClient();
            }
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60 * 1000);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), 60 * 1000);
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String appKey = paramsMap.get("appKey");
            String data = paramsMap.get("data");
            String version = paramsMap.get("version");
            params.add(new BasicNameValuePair("appKey", appKey));
            params.add(new BasicNameValuePair("data", data));
            params.add(new BasicNameValuePair("version", version));
            httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
            } else {
                response = String.valueOf(httpResponse.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (NoHttpResponseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }    
        return response;
    }
    
    /**
     * Create a scheme registry, or return null if it cannot be set up.
     */
 	private static SchemeRegistry createSchemeRegistry() {
		SchemeRegistry registry = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			registry = new SchemeRegistry();
			registry.register(new Scheme("https", sf, 443));
			registry.register(new Scheme("http", sf, 80));
		} catch (Exception e) {
			registry = null;
		}
		return registry;
	}
}
