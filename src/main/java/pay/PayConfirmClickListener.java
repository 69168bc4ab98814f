/*
 * Validates the phone pay form when the confirm button is pressed and starts the payment. The
 * network is checked first. The trimmed graph and SMS codes are then copied into the activity, and
 * checks chosen by the pay type are applied. The first failed check shows a toast and stops. Only
 * when all checks pass does it show loading and call startPay.
 */
package pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

/**
 * 确认支付
 */
public final class PayConfirmClickListener implements View.OnClickListener {
    private PhonePayActivity activity;

    public PayConfirmClickListener(PhonePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 判断网络
        if (!TimeConstants.isNetworkAvailable(PhonePayActivity.getContext(activity))) {
            // Without a network nothing is read from the form, and the stored codes keep their old
            // values.
            Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "error_network"), Toast.LENGTH_SHORT).show();
        } else {
            // Both codes are stored before any check and for every pay type, even a type that uses
            // only one of them.
            PhonePayActivity.setGraphCode(activity, PhonePayActivity.getGraphCodeEdit(activity).getText().toString().trim());
            PhonePayActivity.setVerCode(activity, PhonePayActivity.getVerCodeEdit(activity).getText().toString().trim());

            // Pay type "2" needs the graph code, "8" needs the SMS code, and "10" needs both, SMS
            // first; any other type goes straight to payment.
            if ("2".equals(PhonePayActivity.getPayType(activity))) {
                if (TextUtils.isEmpty(PhonePayActivity.getGraphCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_graph_code_no_empty"),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }
                // Emptiness is tested first so that the toast reports a missing code rather than a
                // bad format; the format rule itself is in SdkUtils.isValidGraphCode.
                if (!SdkUtils.isValidGraphCode(PhonePayActivity.getGraphCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_graph_code_length"),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }

            } else if ("8".equals(PhonePayActivity.getPayType(activity))) {
                if (TextUtils.isEmpty(PhonePayActivity.getVerCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_ver_code_no_empty"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked: " 12345 " trims to "12345", which has length 5 and
                // gets the length toast, while any six characters pass.
                if (PhonePayActivity.getVerCode(activity).length() != 6) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_ver_code_length"), Toast.LENGTH_SHORT).show();
                    return;
                }

            } else if ("10".equals(PhonePayActivity.getPayType(activity))) { // 需要验证短信验证码和图形验证码
                if (TextUtils.isEmpty(PhonePayActivity.getVerCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_ver_code_no_empty"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PhonePayActivity.getVerCode(activity).length() != 6) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_ver_code_length"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(PhonePayActivity.getGraphCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_graph_code_no_empty"),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!SdkUtils.isValidGraphCode(PhonePayActivity.getGraphCode(activity))) {
                    Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_graph_code_length"),
                                   Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Loading must be shown before startPay. hideLoading is called in
            // PhonePayResultCallback.onResult.
            PhonePayActivity.showLoading(activity);

            // Every early return above comes before the loading step, so a rejected form never
            // shows loading.
            PhonePayActivity.startPay(activity, activity, activity.payView);
        }
    }
}
