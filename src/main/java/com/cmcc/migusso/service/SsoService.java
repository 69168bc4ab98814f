/*
 * A bound service that hands clients an SsoBinder built around this service and keeps one
 * SsoWorker as shared state. The worker is created in onCreate, and onBind replaces it if it is
 * missing or no longer alive. getWorker exposes it to code holding the service. onDestroy releases
 * the worker, sends it a bundle with command id -1 and then drops the reference.
 */
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.migusso.ssoutil.SsoSdkConstants;

import pay.SsoWorkerThread;
import pay.SsoWorker;
import pay.SsoBinder;
import pay.Logger;

public class SsoService extends Service
{   
	private SsoWorker worker = null;

  private IBinder binder = new SsoBinder(this);  
  
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK" ,"CONTEXT++++++++++++ onBind"+getPackageName());
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK" ,"run Service Version [ UnionSDK-20AndriodV2.5.3].");
		
		// Builds a new worker when the current one is missing or no longer alive, so that each
		// bind hands out a binder backed by a working worker.
		if (worker == null || !worker.isAlive())
		{
			worker = new SsoWorkerThread();
			worker.attach(this);
		}
		
    return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK" ,"SsoService onCreate.");
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK" ,"the version is not encode.");
		
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK" ,"CONTEXT----------current package " + getPackageName());
		Logger.logMessage("EXAMPLE_AUTH_PAY_SDK","run Service Version [UnionSDK-20AndriodV2.5.3].");
		
		worker = new SsoWorkerThread();
		worker.attach(this);
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (worker != null)
		{
		    Bundle bundle = new Bundle();
  		    // Command id -1 is not one of the SERVICE_ command constants. It is sent after
  		    // release, and the field is then cleared, so this service never uses that worker
  		    // again.
  		    bundle.putInt(SsoSdkConstants.VALUES_KEY_COMMANDID, -1);

  		    worker.release();
  		    worker.execute(bundle, null);
  		    worker = null;
		}
	}
	
	/**
	 * A static accessor for the worker field. It returns null after onDestroy.
	 */
	public static SsoWorker getWorker(SsoService ssoService)
  {
  	return ssoService.worker;
  }
}
