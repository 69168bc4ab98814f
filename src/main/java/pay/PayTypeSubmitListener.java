/*
 * A click listener that passes every click straight to PayTypeActivity.performSubmit for its pay
 * screen.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型提交监听器
 */
public final class PayTypeSubmitListener implements View.OnClickListener {
    private PayTypeActivity activity;

    public PayTypeSubmitListener(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onClick(View v) {
        PayTypeActivity.performSubmit(activity);
    }
}
