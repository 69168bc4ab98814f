package pay;

import android.view.MotionEvent;
import android.view.View;

import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

/**
 * 处理免密支付开关
 */
public final class NoPasswordTouchListener implements android.view.View.OnTouchListener {

    public final SetNoPasswordPayActivity activity;

    public NoPasswordTouchListener(SetNoPasswordPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Every action but ACTION_DOWN is consumed with no effect. On ACTION_DOWN, the password dialog
     * opens unless the activity is busy. In that case false is returned, so the view also gets the event.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean touchFlag = true;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return touchFlag;
        }
        // While the activity is busy, true is returned, so the view gets no touch.
        if (!SetNoPasswordPayActivity.isBusy(activity)) {
            SetNoPasswordPayActivity.setPasswordDialog(activity,
                                       new ConfirmPasswordDialog(SetNoPasswordPayActivity.getContext(activity), SetNoPasswordPayActivity.getPassId(activity),
                                                                 new NoPasswordSwitchHandler(this)));
            // 设置dialog背景图透明
            SetNoPasswordPayActivity.getPasswordDialog(activity).getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 显示对话框
            SetNoPasswordPayActivity.getPasswordDialog(activity).show();
            touchFlag = false;

        }
        return touchFlag;
    }

}
