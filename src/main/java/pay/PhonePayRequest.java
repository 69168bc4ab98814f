/*
 * A pay-option row: when chosen, it clears the activity's other selections and marks "phonepay" as
 * the selected item and "phone" as the pay type.
 */
package pay;

import android.content.Context;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

public final class PhonePayRequest extends PayItemView {
    private PayTypeActivity activity;

    public PhonePayRequest(PayTypeActivity activity, Context context, int state, String des) {
        super(context, state, des);
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        PayTypeActivity.clearPayItemSelection(activity);
        // The item key "phonepay" differs from the pay type "phone", which is the string
        // PayButtonClickListener matches.
        PayTypeActivity.setSelectedPayItem(activity, "phonepay");
        super.onSelected();
        // 话费支付点击事件
        PayTypeActivity.setSelectedPayType(activity, "phone");
    }
}
