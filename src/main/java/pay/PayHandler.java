/*
 * Forwards pay messages to PhonePayActivity: only what 1 calls handlePayMessage with the activity
 * and this handler, and other codes are ignored.
 */
package pay;

import android.os.Handler;
import android.os.Message;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

/**
 * 将消息交给支付页面处理
 */
public final class PayHandler extends Handler {
    /**
     * Held as a strong reference for as long as the handler lives.
     */
    private PhonePayActivity activity;

    public PayHandler(PhonePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PhonePayActivity.handlePayMessage(activity, this);
                break;
            default:
                break;
        }
    }
}
