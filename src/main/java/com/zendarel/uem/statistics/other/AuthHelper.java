/*
 * Static helpers. getAccountInfo reads the single cached record of type 808 from DataCache and
 * turns its UAC, UACTP and TSDKV fields into an AccountInfo. Two regex checks sort a typed account
 * into phone number or email address after trimming it. Any failure while loading or parsing is
 * printed and turned into null.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.storage.DataCache;

import org.json.JSONObject;

import java.util.List;
import java.util.regex.Pattern;

/** Reads the stored account and tells phone numbers and email addresses apart. */
public final class AuthHelper {
    /** a mainland mobile number, with or without the +86 or 86 prefix */
    private static final Pattern PHONE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** The account stored under type 808, or null where there is not exactly one. */
    public static AccountInfo getAccountInfo(Context context) {
        try {
            // Zero or several records give null, as does a missing key or a non-string element,
            // since the catch swallows the failure.
            List data = DataCache.getInstance(context.getApplicationContext()).loadData(808);
            if (data.size() == 1) {
                JSONObject json = new JSONObject((String) data.get(0));
                // UACTP goes through ULoginType.getType, so an unknown code becomes UNKNOWN
                // instead of failing.
                return new AccountInfo(json.getString("UAC"), ULoginType.getType(json.getInt("UACTP")), json.getString("TSDKV"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPhoneNumber(String account) {
        // The input is trimmed first, so surrounding spaces are allowed but inner spaces or dashes
        // fail; 11 digits starting with 12 fail because the second digit must be 3 to 9.
        return account != null && PHONE.matcher(account.trim()).matches();
    }

    public static boolean isEmailAddress(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }
}
