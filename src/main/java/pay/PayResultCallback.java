/*
 * Receives a payment result from the external SDK callback and forwards the code, status code and
 * message to PayTypeActivity.handlePayResult. Before forwarding, the switch looks up a resource
 * string for the return code: 1 uses pay_success_title and every other code uses pay_phone_fail.
 */
package pay;

import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.zendarel.sdk.api.CallBack;

public final class PayResultCallback implements CallBack.IPayCallback {
    private PayTypeActivity activity;

    public PayResultCallback(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onResult(int returnCode, String statusCode, String statusMsg) {
        // Codes 2 and 3 and any unknown value all resolve the same pay_phone_fail string, so only
        // code 1 differs.
        switch (returnCode) {
            case 1:
                PayTypeActivity.getContext(activity).getString(PayUtil.getStringId(
                        PayTypeActivity.getContext(activity), "pay_success_title"));
                break;

            case 2:
                PayTypeActivity.getContext(activity).getString(
                        PayUtil.getStringId(PayTypeActivity.getContext(activity),
                                "pay_phone_fail"));
                break;

            case 3:
                PayTypeActivity.getContext(activity).getString(
                        PayUtil.getStringId(PayTypeActivity.getContext(activity),
                                "pay_phone_fail"));
                break;

            default:
                PayTypeActivity.getContext(activity).getString(
                        PayUtil.getStringId(PayTypeActivity.getContext(activity),
                                "pay_phone_fail"));
                break;
        }

        // Every branch ends here. The code is passed as a decimal string, e.g. 2 becomes "2", and
        // statusCode and statusMsg are passed on unchanged.
        PayTypeActivity.handlePayResult(activity, returnCode + "", statusCode, statusMsg);
    }
}
