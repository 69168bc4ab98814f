/*
 * Click handler for the phone-pay confirm button. It checks the network first and shows an
 * error_network toast when none is available; otherwise it calls PhonePayActivity.confirmPay.
 */
package pay;

import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

public final class PhonePayConfirmListener implements View.OnClickListener {
    private PhonePayActivity activity;

    /**
     * 话费支付确认监听器
     *
     * @param phonePayActivity 话费支付界面
     */
    public PhonePayConfirmListener(PhonePayActivity phonePayActivity) {
        activity = phonePayActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(PhonePayActivity.getContext(activity))) {
            // The resource id is passed to Toast.makeText, so the message text is loaded from
            // resources.
            Toast.makeText(activity, PayUtil.getStringId(PhonePayActivity.getContext(activity), "error_network"), Toast.LENGTH_SHORT).show();
        } else {
            PhonePayActivity.confirmPay(activity);

        }
    }
}
