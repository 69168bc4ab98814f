/*
 * A dialog choice listener for the pay screen: it refreshes the password state when code 1 is
 * chosen and ignores every other code.
 */
package pay;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付方式界面刷新回调
 */
public final class PayTypeRefreshCallback implements PasswordResultListener {
    private PayTypeActivity activity;

    public PayTypeRefreshCallback(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onChoice(int code) {
        if (code == 1) {
            PayTypeActivity.refreshPasswordState(activity);
        }
    }
}
