package com.zendarel.uem.upload;

import android.content.Context;

import com.zendarel.uem.comm.DataUploader;
import com.zendarel.uem.device.DeviceReporter;
import com.zendarel.uem.util.AppInfoUtil;
import com.zendarel.uem.util.Constants;
import com.zendarel.uem.util.NetworkUtil;
import com.zendarel.uem.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload the report file when meeting condition.
 */
public class UploadTask implements Runnable {
    
    @SuppressWarnings("unused")
    private static final String TAG = UploadTask.class.getSimpleName();
    private Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PrefsUtil.getInstance(context);
        DataUploader dataUploader = DataUploader.getInstance(context);
        
        String list = dataUploader.buildUploadPayload();
        if (list == null || list.isEmpty()) {
            return;
        }
        String result = "";
        try {
            Map<String, String> postArgs = new HashMap<String, String>();
            String postDate = NetworkUtil.getCurrentTime();
            String key = AppInfoUtil.encode(postDate);

            String encryptedKey = "";
            
            if (PrefsUtil.getKeyValue() != null && !PrefsUtil.getKeyValue().isEmpty()) {
                encryptedKey = DeviceReporter.encrypt(PrefsUtil.getKeyValue(), key);
            }
            if (encryptedKey != null && !encryptedKey.isEmpty()) {
                String encryptedData = DeviceReporter.encrypt(list, key);
                String version = DeviceReporter.encrypt(Constants.version, key);
                postArgs.put("appKey", encryptedKey);
                postArgs.put("data", encryptedData);
                postArgs.put("version", version);
                result = HttpPoster.post(Constants.defaultValue, postArgs);
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        dataUploader.handleUploadResult(result);
    }
}
