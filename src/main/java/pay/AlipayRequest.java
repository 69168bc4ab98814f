/*
 * A pay-option row: when chosen, it clears the activity's other selections and marks "alipay" as
 * both the selected item and the selected pay type.
 */
package pay;

import android.content.Context;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付宝支付请求
 */
public final class AlipayRequest extends PayItemView {
    private PayTypeActivity activity;

    public AlipayRequest(PayTypeActivity activity, Context context, int state, String des) {
        super(context, state, des);
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        // Clearing first keeps only one row marked before the base class applies its own selection
        // handling.
        PayTypeActivity.clearPayItemSelection(activity);
        PayTypeActivity.setSelectedPayItem(activity, "alipay");
        super.onSelected();
        // PayButtonClickListener matches this pay type string to start the "alipay" task.
        PayTypeActivity.setSelectedPayType(activity, "alipay");

    }
}
