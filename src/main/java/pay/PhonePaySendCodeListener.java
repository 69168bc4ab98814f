/*
 * Click handler for the send-code button on the phone pay screen. When a network is available and
 * the trimmed phone number is non-empty, it stores the number, resets and starts the countdown,
 * disables the button and requests an SMS code. SmsCodeCallback handles the result of that
 * request.
 */
package pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

public final class PhonePaySendCodeListener implements View.OnClickListener {
    /**
     * Package-visible so SmsCodeCallback can reach the screen through this listener.
     */
    final PhonePayActivity activity;

    /**
     * 话费支付发送验证码监听器
     *
     * @param phonePayActivity 话费支付界面
     */
    public PhonePaySendCodeListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(PhonePayActivity.getContext(activity))) {
            Toast.makeText(activity, PayUtil.getStringId(PhonePayActivity.getContext(activity), "error_network"), Toast.LENGTH_SHORT).show();
        } else {
            // Trimming first means a number made only of spaces is stored as "" and then rejected
            // by the empty check.
            String phoneNumbers = PhonePayActivity.getPhoneInput(activity).getText().toString().trim();
            PhonePayActivity.setPhoneNo(activity, phoneNumbers);
            if (TextUtils.isEmpty(PhonePayActivity.getPhoneNo(activity))) {
                Toast.makeText(activity, PayUtil.getStringId(PhonePayActivity.getContext(activity),
                        "pay_phone_no_empty"), Toast.LENGTH_SHORT).show();
                return;
            }

            // The countdown is reset before message 1 starts it, and the button is disabled before
            // the SMS request is made.
            PhonePayActivity.resetCountdown();
            PhonePayActivity.prepareSmsRequest(activity);
            PhonePayActivity.getSendCodeButton(activity).setEnabled(false);
            PhonePayActivity.getCountdownHandler(activity).sendEmptyMessage(1);
            // 获取短信验证码
            PhonePayActivity.requestSmsCode(activity, activity, new SmsCodeCallback(this));

        }
    }
}
