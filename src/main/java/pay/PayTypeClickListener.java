/*
 * Forwards a click on a payment option to PayTypeActivity.onPayTypeClick, passing the clicked view
 * along with the activity so the handler receives the view that was tapped.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型界面中支付方式选项的单击事件监听器.
 *
 */
public final class PayTypeClickListener implements View.OnClickListener {
    /**
     * 支付类型界面.
     */
    private PayTypeActivity activity;

    /**
     * 创建支付类型界面中支付方式选项的单击事件监听器.
     *
     * @param act 支付类型界面
     */
    public PayTypeClickListener(final PayTypeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        PayTypeActivity.onPayTypeClick(this.activity, view);
    }
}
