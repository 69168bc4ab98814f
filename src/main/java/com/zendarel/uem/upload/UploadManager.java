package com.zendarel.uem.upload;

import android.content.Context;

import com.zendarel.uem.util.NetworkUtil;
import com.zendarel.uem.util.PrefsUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manage the upstream task
 * 
 */
public class UploadManager {
    
    private static final String TAG = UploadManager.class.getSimpleName();
    
    private static UploadManager instance;
    private AtomicInteger counter = new AtomicInteger(0);

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }
    
    /**
     * Check whether the network is available. If it is, start uploading the report.
     */
    private static void startUpload(Context context) {
        try {
            PrefsUtil.getInstance(context);
            boolean isNetworkAvail = NetworkUtil.isNetworkAvailable(context);
            if (isNetworkAvail) {
                PrefsUtil.setRequestState(1);
                UploadTask uploadTask = new UploadTask(context);
                new Thread(uploadTask).start();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    /**
     * Check the number of failed uploads and the retry interval; if allowed, start the upload.
     */
    public final void checkAndUpload(Context context) {
        PrefsUtil.getInstance(context);
        int times = PrefsUtil.getUploadFailedNumber();
        long currentTime = System.currentTimeMillis();
        if (times == 0) {
            UploadManager.getInstance();
            startUpload(context);
        } else if (times == 1 && (currentTime - PrefsUtil.getUploadFailedTime()) > PrefsUtil.getRetryIntervalTime()) {
            UploadManager.getInstance();
            startUpload(context);
        } else if (times == 2 && (currentTime - PrefsUtil.getUploadFailedTime()) > PrefsUtil.getRetryIntervalTime()) {
            UploadManager.getInstance();
            startUpload(context);
        } else if (times >= 3) {
            PrefsUtil.setUploadFailedNumber(0);
            PrefsUtil.setUploadFailedTime(0L);
            PrefsUtil.setRetryIntervalTime(0);
        } else if (counter.incrementAndGet() > 300) {
            // A failure time in the future is reset to now after enough calls
            if (PrefsUtil.getUploadFailedTime() > currentTime) {
                counter.set(0);
                PrefsUtil.setUploadFailedTime(currentTime);
            }
        }
    }
}
