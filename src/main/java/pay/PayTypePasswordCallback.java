/*
 * Reacts to password entry on the pay type screen. onSuccess marks the password as no longer
 * required, sets the pay button's enabled state from isPayEnabled, and shows the password hint in
 * the main text colour. onFailure receives the entered password, passes it to payWithPassword and
 * then starts the payment.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型界面中密码输入的回调.
 *
 */
public final class PayTypePasswordCallback implements ResultListener {
    /**
     * 支付类型界面.
     */
    private PayTypeActivity activity;

    /**
     * 创建支付类型界面中密码输入的回调.
     *
     * @param act 支付类型界面
     */
    public PayTypePasswordCallback(final PayTypeActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess() {
        PayTypeActivity.setPasswordRequired(this.activity, false);
        PayTypeActivity.getPayButton(this.activity).setEnabled(
                PayTypeActivity.isPayEnabled(this.activity));
        PayTypeActivity.getPasswordHint(this.activity).setVisibility(View.VISIBLE);
        PayTypeActivity.getPasswordHint(this.activity).setTextColor(
                SdkUtils.getColorId(PayTypeActivity.getContext(this.activity), "main_text_color"));
        PayTypeActivity.getPasswordHint(this.activity).setText(
                SdkUtils.getStringId(PayTypeActivity.getContext(this.activity),
                        "payactivity_password_hint"));
    }

    @Override
    public void onFailure(final String psw) {
        // The entered password is handed over first and the payment is started after it.
        PayTypeActivity.payWithPassword(this.activity, psw);
        // 支付
        PayTypeActivity.startPay(this.activity);
    }
}
