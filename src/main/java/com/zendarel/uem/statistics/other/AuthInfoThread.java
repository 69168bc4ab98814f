/*
 * Stores the account from a login change as an AccountInfo string under DataCache type 808, off
 * the caller's thread. It does nothing unless UemManager is started. The declared login type may
 * be replaced by PHONE or EMAIL when the account string matches that form. The previous record is
 * always removed first.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.UemManager;
import com.zendarel.uem.storage.DataCache;

final class AuthInfoThread extends Thread {
    private ULoginType loginType;
    private String account;
    private String extra;
    private Context context;

    AuthInfoThread(ULoginType loginType, String account, String plus, Context context) {
        this.loginType = loginType;
        this.account = account;
        this.extra = plus;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            ULoginType type = this.loginType;

            if (!UemManager.getInstance().isStarted()) {
                return;
            }
            // The phone check comes first. An account declared EMAIL that passes isPhoneNumber
            // becomes PHONE, and one declared PHONE is only tested as an email address.
            if ((this.loginType != ULoginType.PHONE) && (AuthHelper.isPhoneNumber(this.account))) {
                type = ULoginType.PHONE;
            } else if ((this.loginType != ULoginType.EMAIL) && (AuthHelper.isEmailAddress(this.account))) {
                type = ULoginType.EMAIL;
            }

            AccountInfo info = new AccountInfo(this.account, type, this.extra);
            // The old record is deleted before the length check, so an account whose string is too
            // short leaves nothing stored.
            DataCache.getInstance(this.context.getApplicationContext()).deleteByType(808);
            // Only a trimmed serialised form longer than 10 characters is saved.
            if (info.toString().trim().length() > 10) {
                new StringBuilder("auth info:").append(info.toString());
                DataCache.getInstance(this.context.getApplicationContext()).saveData(808, info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
