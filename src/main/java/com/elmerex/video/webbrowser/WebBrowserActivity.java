/*
 * Shows one web page in a full-screen WebView with a back button, styled for day or night mode
 * from a stored preference. onCreate takes the address from the launching intent's "url" extra and
 * falls back to a fixed start page when it is absent or empty. Links load in the same view, except
 * video links, which go to an external viewer through a VIEW intent. The on-screen back button and
 * the Back key both blank the page and close the activity instead of stepping back through
 * history.
 */
package com.elmerex.video.webbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmerex.activity.R;
import com.elmerex.video.RootLayout;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

public class WebBrowserActivity extends Activity{

	private static final String FAKE_WIDTH = "fakeScreenWidth";
	private static final String FAKE_HEIGHT = "fakeScreenHeight";
	private static final String FAKE_ORIENTATION = "fakeScreenorientation";
	private static WebBrowserActivity sInstance = null;
	/**
	 * webappActivity and webappContext are set only by the constructor that takes an Activity; the
	 * download listener starts its intent through webappActivity, so that constructor must have
	 * run first.
	 */
	public static Activity webappActivity=null;
	public static Context webappContext = null;
	private static RootLayout rootLayout = null;
	public LinearLayout webLayout;
	public ImageButton backButton;
	public ImageView shadowImage;
	Animation animation;
	
	boolean bCleanHistory=false;
	WebView webView;
	private EditText Edit_textone;			
	private InputMethodManager Edit_inputone;
	private  Intent mIntent;
	ImageView imageView;
	String url="";
	String SELF="$$$WebBrowser";
	
	public Stack<String> oldurls = new Stack<String>();
	private Stack<String> perurls = new Stack<String>();
	

	/**
	 * Both getInstance overloads construct only when nothing is stored, so the Activity passed
	 * here is ignored once any instance exists, including one the system created and onCreate
	 * recorded.
	 */
	public static WebBrowserActivity getInstance(Activity activity){
		if (sInstance == null){
			sInstance = new WebBrowserActivity( activity);
		}
		return sInstance;
	}
	public  static WebBrowserActivity getInstance (){
		if (sInstance == null){
			sInstance = new WebBrowserActivity();
		}
		return sInstance;
	}

	public WebBrowserActivity() {
		super();
		sInstance = this;
	}

	public WebBrowserActivity( Activity activity){
		super();
		webappActivity=activity;
		webappContext = VenusApplication.getInstance().getApplicationContext();
	}
	
	@Override
	public void onCreate( Bundle icicle ) {
		super.onCreate( icicle );
		sInstance = this;
		Util.Trace("$$$WebBrowserActivity::onCreate");
		// A missing extras bundle throws here and is caught, leaving url as the empty string it
		// started with, which the check below then replaces.
		try{
		    mIntent = getIntent();
		    Bundle extras = mIntent.getExtras();
		    url = extras.getString("url");
		}catch(Exception ex){
			ex.printStackTrace();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);		
		SharedPreferences modePrefs = VenusActivity.appActivity.getSharedPreferences("henewsMode", Context.MODE_PRIVATE);
		int nightMode = modePrefs.getInt("henesNightMode",0);//0为日间模式,1为夜间模式
		
		Util.Trace("nightMode=======@@@========="+nightMode);
	
		webLayout =(LinearLayout)findViewById(R.id.webLayout);
		// Any nightMode other than 0 selects the night drawables, here and for the shadow image
		// below.
		if(nightMode==0){
			webLayout.setBackgroundResource(R.drawable.shadow);
		}else{
			webLayout.setBackgroundResource(R.drawable.shadownight);
		}
		
		webView = (WebView) findViewById( R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		
		if(url == null || url.equals("")){
			Util.Trace("$$$url==null"+url);
			url="http://www.youku.com/";
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setInitialScale(0); //fake Web Scale to 0
		webView.setVerticalScrollBarEnabled(false); 
		webView.requestFocusFromTouch();
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The window is hardware accelerated, while the layout, back button and shadow image below
		// are switched to software layers.
		getWindow().setFlags(	 
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		Util.Trace("$$$url=="+url);
		webView.clearView();
		webView.loadUrl(url);
		webLayout =(LinearLayout)findViewById(R.id.webLayout);
		webLayout.setVisibility(View.VISIBLE);
		webLayout.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		
		backButton =(ImageButton)findViewById(R.id.imageButton1);
		shadowImage = (ImageView)findViewById(R.id.imageView1);
		backButton.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		shadowImage.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		backButton.setBackgroundResource(R.drawable.back_arrow);
		
		if(nightMode==0){
		shadowImage.setBackgroundResource(R.drawable.shadow);
		
		}else
		shadowImage.setBackgroundResource(R.drawable.shadownight);
		backButton.setVisibility(View.VISIBLE);
		shadowImage.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				backBtn();
			}			
		});
	}

	@Override public void onResume() {
		super.onResume();
	}
	/**
	 * Shared by the back button and the Back key; the page is replaced with about:blank before
	 * finish, so the WebView history is never walked back.
	 */
	public void backBtn(){
			webView.loadUrl("about:blank");
			WebBrowserActivity.this.finish();
	}
	
	@Override
	public void onDestroy() {
		Util.Trace(SELF+"onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed here so the default handling is skipped; every other key goes to
		// the superclass.
		boolean bResult;
        switch ( keyCode )
        {
		case KeyEvent.KEYCODE_BACK:			
			backBtn();
			bResult = true;
			break;
		default:
			bResult = super.onKeyDown(keyCode,event);
			break;

		}
		return bResult;
        }
		public void onPreInit()
		{
		}

	    // 自定义  WebViewClient
	    public class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        		// The check matches substrings anywhere in the URL, so a page whose query contains
        		// ".mp4" also leaves the WebView. Both branches return true, so the WebView never
        		// loads on its own; the else branch loads the URL explicitly in the same view.
        		if(url.indexOf(".3gp")!=-1||url.indexOf(".mp4")!=-1||url.indexOf(".flv")!=-1){
        			
        			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	                view.getContext().startActivity(intent);
        		}else{
        			
        			view.loadUrl(url);
        		}
				return true; 	
	        }
	        
	    }
		public class MyWebViewDownLoadListener implements DownloadListener{  
	        @Override  
	        public void onDownloadStart(String url, String userAgent,  
	                String contentDisposition, String mimetype, long contentLength) {  
	            
	            // Every download is handed to whichever app handles a VIEW intent for its URL; the
	            // user agent, content disposition, MIME type and length are ignored.
	            Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				webappActivity.startActivity(intent);
	        }  
	  
	    }

	    		
	    /**
	     * Any existing urldata.txt is deleted first, so each call leaves only htmlStr in the file
	     * even though the writer opens in append mode. IOExceptions from creating, writing or
	     * closing are traced, not rethrown, and the final trace reports SUCCESS whenever the file
	     * exists.
	     */
	    private void writeFile(final String htmlStr) throws IOException {  
			FileWriter fw = null;
			VenusApplication mainApp = VenusApplication.getInstance();
			String absPath = mainApp.appAbsPath;
			File f = new File(absPath, "urldata.txt");  
			if(f.exists()) {  
				f.delete();  
			}  
			try {  
			    f.createNewFile();  
			    fw = new FileWriter(f,true);  
			    fw.write(htmlStr);   
			} catch (IOException e) {  
			    Util.Trace(e.toString());
			} finally {  
			    try {
			    	if (fw != null)
			    		fw.close();
			    	if(f.exists()) {              
			    		Util.Trace("Get html SUCCESS");              
			    	} else {              
			    		Util.Trace("Get html FAIL"); 	
			    	}
			    } catch(IOException e) {
			    	Util.Trace("Get html IOException");
			    }						    		    
			}			
	    } 
}
