/*
 * Handles the cancel button of the phone pay screen: it marks the shared PaymentState as
 * cancelled, returns result code 1 with a "cancel" extra and closes the activity.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

/**
 * 取消支付
 */
public final class CancelPayClickListener implements View.OnClickListener {
    private PhonePayActivity activity;

    public CancelPayClickListener(PhonePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PaymentState.getInstance().cancelled = true;
        Intent intent = new Intent();
        intent.putExtra("result", "cancel");
        activity.setResult(1, intent);
        activity.finish();
    }
}
