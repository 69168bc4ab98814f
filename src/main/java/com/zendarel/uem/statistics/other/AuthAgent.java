/*
 * Static entry points for login account information. A change is classified and stored under
 * DataCache type 808 on an AuthInfoThread. A cancel deletes that record while UemManager is
 * started, and the account info is read back through AuthHelper.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.UemManager;
import com.zendarel.uem.storage.DataCache;

public final class AuthAgent {

    public static void authInfoChange(Context context, String number, ULoginType type, String plus) {
        @SuppressWarnings("unused")
        AuthHelper helper = new AuthHelper();

        try {
            // The thread's constructor takes its arguments as type, account, extra and context,
            // which is not the order of this method's parameters.
            new AuthInfoThread(type, number, plus, context).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAuth(Context context) {
        @SuppressWarnings("unused")
        AuthHelper helper = new AuthHelper();
        if (UemManager.getInstance().isStarted()) {
            DataCache.getInstance(context.getApplicationContext()).deleteByType(808);
        }
    }

    public static AccountInfo initAccountInfo(Context context) {
        @SuppressWarnings("unused")
        AuthHelper helper = new AuthHelper();
        return AuthHelper.getAccountInfo(context);
    }
}
