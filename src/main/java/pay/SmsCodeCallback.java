/*
 * Receives the result of the SMS code request. On code 1 it stores the returned code on the phone
 * pay screen; otherwise it shows the pay_ver_code_error toast.
 */
package pay;

import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PhonePayActivity;
import com.zendarel.sdk.api.CallBack;

final class SmsCodeCallback implements CallBack.ISmsCallBack {
    /**
     * Held only to reach the listener's activity field.
     */
    private PhonePaySendCodeListener listener;

    SmsCodeCallback(PhonePaySendCodeListener phonePaySendCodeListener) {
        listener = phonePaySendCodeListener;
    }

    @Override
    public final void onResult(int resultCode, String reason, String smsCode) {
        if (resultCode == 1) {
            PhonePayActivity.setSmsCode(listener.activity, smsCode);

        } else {
            // The reason text is not shown; the user sees only the fixed resource message.
            Toast.makeText(listener.activity, PayUtil.getStringId(PhonePayActivity.getContext(listener.activity), "pay_ver_code_error"), Toast.LENGTH_SHORT).show();
        }
    }
}
