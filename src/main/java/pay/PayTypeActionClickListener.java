/*
 * Forwards a click on the pay type screen's confirm button to PayTypeActivity.onConfirmPay,
 * passing only the activity; the clicked view is not used.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型界面中确认支付按钮的单击事件监听器.
 *
 */
public final class PayTypeActionClickListener implements View.OnClickListener {
    /**
     * 支付类型界面.
     */
    private PayTypeActivity activity;

    /**
     * 创建支付类型界面中确认支付按钮的单击事件监听器.
     *
     * @param act 支付类型界面
     */
    public PayTypeActionClickListener(final PayTypeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        PayTypeActivity.onConfirmPay(this.activity);
    }
}
