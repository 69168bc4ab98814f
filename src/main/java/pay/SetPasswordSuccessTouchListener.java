package pay;

import android.view.MotionEvent;
import android.view.View;

import com.cmcc.migupaysdk.activity.SetPasswordSuccessActivity;

/**
 * 处理免密支付开关
 */
public final class SetPasswordSuccessTouchListener implements View.OnTouchListener {
    private SetPasswordSuccessActivity activity;

    public SetPasswordSuccessTouchListener(SetPasswordSuccessActivity activity) {
        this.activity = activity;
    }

    /**
     * Only ACTION_DOWN sends a request, once a gesture, and returns false, so the view also gets
     * the event. Every other action is consumed with no request.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean flag = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Enabling sends the activity's current limit with type "1". Disabling sends type "2"
            // with a fixed amount of 500.
            if (!SetPasswordSuccessActivity.isNoPasswordEnabled(activity)) {// 免密支付为关闭的，开启免密支付
                flag = false;
                SetPasswordSuccessActivity
                        .requestNoPasswordPay(activity, activity.getIntent().getStringExtra("passId"),
                                SetPasswordSuccessActivity.getLimitAmount(activity),
                                "1");
            } else { // 免密支付为开启的，关闭免密支付
                flag = false;
                SetPasswordSuccessActivity
                        .requestNoPasswordPay(activity, activity.getIntent().getStringExtra("passId"),
                                500,
                                "2");
            }
        }
        return flag;
    }

}
