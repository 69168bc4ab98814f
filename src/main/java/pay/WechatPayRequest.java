/*
 * A pay-option row: when chosen, it clears the activity's other selections and marks "wechatpay"
 * as both the selected item and the selected pay type.
 */
package pay;

import android.content.Context;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

public final class WechatPayRequest extends PayItemView {
    private PayTypeActivity activity;

    public WechatPayRequest(PayTypeActivity activity, Context context, int state, String des) {
        super(context, state, des);
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        // Clearing first keeps only one row marked before the base class's selection handling
        // runs.
        PayTypeActivity.clearPayItemSelection(activity);
        PayTypeActivity.setSelectedPayItem(activity, "wechatpay");
        super.onSelected();
        // PayButtonClickListener matches this string to start the "wechatpay" task.
        PayTypeActivity.setSelectedPayType(activity, "wechatpay");
    }
}
