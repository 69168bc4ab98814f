/*
 * Receives a URI opened in the app and passes it to the running VenusActivity as a scheme event.
 * If no instance exists yet, it saves the URI to webAppScheme.txt under the app path and posts
 * MSG_START_APP so it can be picked up after startup. VenusApplication.bAppActivityIsRunning is
 * set to match the path taken.
 */
package com.elmerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;

import java.io.File;
import java.io.FileWriter;

public class SchemeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.Trace("SchemeActivity===@@@==onCreate===");
		Intent intent=getIntent();
		Uri uri=intent.getData();
		String str=uri.toString();
		// Only a URI whose whole text differs from check, ignoring case, is handled; for check
		// nothing is done and finish is not called here.
		if(!str.equalsIgnoreCase("check")){
			Util.Trace("str=onCreate=@@@==" + str);
			Util.Trace("VenusActivity=getInstance()=@@@==" + VenusActivity.getInstance());
			Util.Trace("VenusApplication===bAppActivityIsRunning=@@@==" + VenusApplication.bAppActivityIsRunning);
			Util.Trace("VenusApplication=getInstance()=@@@==" + VenusApplication.getInstance());
			// A non-null instance is the running case: startAppActivity(0) brings the app forward
			// before the string goes to native code.
			if(VenusActivity.getInstance() != null) {
				Util.Trace("bAppActivityIsRunning=@@@=true=");
				VenusApplication.bAppActivityIsRunning =true;
				VenusApplication.startAppActivity(0);
				VenusActivity.getInstance().nativesendeventstring(VenusActivity.EVENT_SCHEME, str);
			} else {
				Util.Trace("bAppActivityIsRunning=@@@=false=");
				VenusApplication.bAppActivityIsRunning=false;
				// app not running yet: store the scheme for pickup after startup
				writeToFile(str);
				Message msgStart = new Message();
				msgStart.what = VenusApplication.MSG_START_APP;
				VenusApplication.applicationHandler.sendMessage(msgStart);
			}
			finish();
		}
	}
	
	public void writeToFile(String strInfo){  
			File target = new File(VenusApplication.appAbsPath,"webAppScheme.txt");  
			Util.Trace("write: " + target.getAbsolutePath()); 	
			Util.Trace(strInfo);
			try {  
				// Deleting first means the appending writer starts on an empty file, so only the
				// latest scheme is kept; errors are printed and dropped.
				if (target.exists())  
					target.delete();  
				target.createNewFile();
				FileWriter fr = new FileWriter(target, true); 
				fr.write(strInfo);  
				fr.close();  
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
	} 

	
	
}
