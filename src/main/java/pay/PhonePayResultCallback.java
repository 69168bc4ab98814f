/*
 * Handles the payment result on the phone-pay screen. A code-entry error lets the user retry in
 * place, and any other outcome ends the screen and returns a result to its caller.
 */
package pay;

import android.content.Intent;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PhonePayActivity;
import com.zendarel.sdk.api.CallBack;

/**
 * 支付结果通知
 */
public final class PhonePayResultCallback implements CallBack.IPayCallback {
    private PhonePayActivity activity;

    public PhonePayResultCallback(PhonePayActivity activity) {
        this.activity = activity;
    }

    /**
     * G1200, CT0002 and G1202 only show a toast and keep the page open. Every other status,
     * success or failure, finishes the page with result code 1 and the raw values as extras.
     */
    @Override
    public final void onResult(int resultCode, String statusCode, String statusMsg) {
        // The loading indicator is hidden first on every path, including the retry paths that
        // leave the page open.
        PhonePayActivity.hideLoading(activity);
        if ("G1200".equals(statusCode)) {
            Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_graph_code_error"), Toast.LENGTH_SHORT).show();
        } else if ("CT0002".equals(statusCode) || "G1202".equals(statusCode)) {
            Toast.makeText(activity, SdkUtils.getStringId(PhonePayActivity.getContext(activity), "pay_ver_code_error"), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", "pay");
            // resultCode is passed as text, so 0 becomes "0".
            intent.putExtra("resultCode", String.valueOf(resultCode));
            intent.putExtra("statusCode", statusCode);
            intent.putExtra("message", statusMsg);
            // The result code is 1 for success and failure alike, so the caller must read
            // statusCode to tell them apart.
            activity.setResult(1, intent);
            activity.finish();
        }
    }
}
