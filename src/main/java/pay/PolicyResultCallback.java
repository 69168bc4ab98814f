/*
 * Acts on the policy result from the external SDK by choosing how a phone payment proceeds. On
 * result code 1 it hides the loading view, stores the back flag and routes on paySeq. "0" opens
 * the phone pay page; otherwise a configured custom activity name takes precedence, and after that
 * "1" depends on whether a monthly subscription exists. Any other result code is passed to
 * handlePayResult along with the description and paySeq.
 */
package pay;

import android.text.TextUtils;

import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.zendarel.sdk.api.CallBack;

/**
 * 政策结果回调
 */
public final class PolicyResultCallback implements CallBack.IPolicyCallback {
    private PayTypeActivity activity;

    public PolicyResultCallback(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onResult(int resultCode, String resultDesc, String paySeq,
                               boolean isBack) {
        if (resultCode == 1) {
            PayTypeActivity.dismissLoading(activity);
            Logger.info("策略值为:" + paySeq);
            PayTypeActivity.setBackFlag(activity, isBack);
            // "0" is checked first, so it always opens the built-in page, even when a custom page
            // is configured.
            if ("0".equals(paySeq)) {
                PayTypeActivity.openPhonePayPage(activity,
                        PayTypeActivity.getContext(activity), "0", activity.payParams);
            } else if (!PayTypeActivity.isCustomPageDisabled(activity)
                    && !TextUtils
                    .isEmpty(PayTypeActivity.getSdkSettings(activity).getPhonePayActivityName())) {
                // An exception from the custom page is only logged, and no other route is tried
                // afterwards.
                try {
                    activity.payByCustomActivity(paySeq);
                } catch (Exception e) {
                    Logger.errorWithTag(PayTypeActivity.getTag(), e
                            .getLocalizedMessage(), e);
                }
            } else {
                // For example, paySeq "1" with a monthly subscription calls payByPolicy and
                // without one opens the page with "1"; any other value, such as "2", goes to
                // payByPolicy.
                if ("1".equals(paySeq)) {
                    if (PayTypeActivity.hasMonthlySubscription(activity)) {
                        activity.payByPolicy(paySeq);
                    } else {
                        PayTypeActivity.openPhonePayPage(activity,
                                PayTypeActivity.getContext(activity), "1",
                                activity.payParams);
                    }
                } else {
                    activity.payByPolicy(paySeq);
                }
            }

        } else {
            // Loading is dismissed on both branches before the result is handled.
            PayTypeActivity.dismissLoading(activity);
            PayTypeActivity.handlePayResult(activity, String.valueOf(resultCode), resultDesc, paySeq);
        }
    }
}
