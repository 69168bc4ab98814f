/*
 * Handles the external SDK's init result. Code 1 notifies the pay screen and sets the shared
 * PaymentState.sdkInitialized flag; any other code hides loading and reports the failure.
 */
package pay;

import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.zendarel.sdk.api.CallBack;

/**
 * SDK初始化回调
 */
public final class SdkInitCallback implements CallBack.IInitCallBack {
    private PayTypeActivity activity;

    public SdkInitCallback(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onResult(int resultCode, String resultDesc) {
        if (resultCode == 1) {
            PayTypeActivity.onSdkInitSuccess(activity);
            PaymentState paymentState = PaymentState.getInstance();
            // The flag is set after onSdkInitSuccess returns, so code that runs inside that call
            // still sees the earlier value.
            paymentState.sdkInitialized = true;
        } else {
            PayTypeActivity.dismissLoading(activity);
            PayTypeActivity.onSdkInitFailed(activity);
        }
    }
}
