/*
 * Keeps a snapshot of the user-installed (non-system) apps and stores it in DataCache as one JSON
 * array under type 606. updateAppList scans the package manager into the shared appList field,
 * throttled to once per minute. uploadAppList then serialises that list, replaces the stored
 * record and clears the field, so the two must run in that order. syncAppList runs both, inline or
 * on an AppListSyncThread. A registered AppChangeReceiver listens for package add, remove and
 * replace broadcasts.
 */
package com.zendarel.uem.statistics.aplist;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendarel.uem.receiver.AppChangeReceiver;
import com.zendarel.uem.statistics.aplist.bean.AppInfo;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListManager {

    private static AppListManager instance;
    /**
     * Holds the last scan between updateAppList and uploadAppList. It is null after a successful
     * upload.
     */
    private List appList = null;
    private AppChangeReceiver receiver;

    private AppListManager() {
    }


    /**
     * Lazily creates the single instance, with double-checked locking on the class.
     */
    public static AppListManager getInstance() {
        try {
            if (instance == null) {
                synchronized (AppListManager.class) {
                    if (instance == null) {
                        instance = new AppListManager();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    final void updateAppList(Context context) {

        try {
            long lastTime = SettingsStore.getInstance(context).getLong("app_install_lsetime");
            long currTime = System.currentTimeMillis();
            // Skips the scan if the last one was under 60 s ago. For example, a last scan at
            // 100,000 and now at 150,000 give 50,000 < 60,000, so it returns without touching
            // appList.
            if ((currTime - lastTime) < 60000L) {
                return;
            }
            appList = scanInstalledApps(context);
            SettingsStore.getInstance(context).putLong("app_install_lsetime", System.currentTimeMillis());

            // When no user apps are found, any stored 606 record is removed rather than left
            // stale.
            if (appList == null || appList.size() <= 0) {
                DataCache.getInstance(context.getApplicationContext()).deleteByType(606);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void uploadAppList(Context context) {
        // If the update was throttled after a previous upload, appList is still null here, so
        // nothing is written.
        if (appList != null) {
            synchronized (appList) {
                try {
                    JSONArray array = new JSONArray();

                    for (int i = 0; i < appList.size(); i++) {
                        AppInfo item = (AppInfo) appList.get(i);
                        try {
                            String json = item.toString();
                            // AppInfo.toString returns null when building its JSON fails, so such
                            // entries are skipped.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject obj = new JSONObject(json);
                                array.put(obj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The old record is deleted first, so the cache holds only the latest array.
                    DataCache.getInstance(context.getApplicationContext()).deleteByType(606);
                    DataCache.getInstance(context.getApplicationContext()).saveData(606, array.toString());

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Clearing the list means a second upload without a new scan does nothing.
            appList = null;
        }
    }

    private static List scanInstalledApps(Context context) {
        PackageManager manager = context.getPackageManager();
        List appList = new ArrayList();
        List packageList;
        try {
            packageList = manager.getInstalledPackages(0);
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packageList.get(i);
                // Keeps only packages without FLAG_SYSTEM.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppInfo appInfo = new AppInfo();

                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(manager).toString());
                    appInfo.setAppVersionName(packageInfo.versionName);
                    appInfo.setAppVersionCode(packageInfo.versionCode);
                    appInfo.setAppPackage(packageInfo.packageName);

                    appList.add(appInfo);
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return appList;
    }


    public final void registerAppChangeReceiver(Context context) {
        // Registers at most once while a receiver is held, and the filter needs the "package" data
        // scheme to match package broadcasts.
        if (receiver == null) {
            try {
                receiver = new AppChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                filter.addDataScheme("package");
                context.registerReceiver(this.receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void syncAppList(Context context, boolean ifAsync) {
        if (ifAsync) {
            new AppListSyncThread(this, context).start();
        } else {
            updateAppList(context);
            uploadAppList(context);
        }
    }

    public final void unregisterAppChangeReceiver(Context context) {
        if (this.receiver != null) {
            try {
                context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if unregistering throws, which allows a later
            // registration.
            this.receiver = null;
        }
    }
}
