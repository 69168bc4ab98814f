/*
 * Handles the confirm result on NoPasswordPayLimitActivity, using a limit amount fixed at
 * construction. onConfirm sends that amount as limitamount to SetNoPasswordPayActivity when the
 * activity's password status is -1, and to SetPasswordSuccessActivity for any other status.
 * onFailure shows a short toast with a localized failure message.
 */
package pay;

import android.content.Intent;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.NoPasswordPayLimitActivity;
import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;
import com.cmcc.migupaysdk.activity.SetPasswordSuccessActivity;

/**
 * 设置小额免密界面中确定按钮的单击事件回调.
 *
 */
public final class NoPasswordLimitCallback implements ConfirmCallback2 {
    /**
     * 设置小额免密界面.
     */
    private NoPasswordPayLimitActivity activity;

    /**
     * 小额免密阈值.
     */
    private int limitAmount;

    /**
     * 创建设置小额免密界面中确定按钮的单击事件回调.
     *
     * @param act         设置小额免密界面
     * @param limitAmount 小额免密阈值
     */
    public NoPasswordLimitCallback(NoPasswordPayLimitActivity act,int limitAmount) {
        this.activity = act;
        this.limitAmount = limitAmount;
    }

    @Override
    public void onConfirm() {
        if (NoPasswordPayLimitActivity.getPasswordStatus(this.activity) == -1) {
            Intent intent = new Intent(NoPasswordPayLimitActivity.getContext(this.activity), SetNoPasswordPayActivity.class);
            // 参数 小额免密阈值
            intent.putExtra("limitamount", this.limitAmount);
            // CLEAR_TOP with SINGLE_TOP means that if the target activity is already in the task,
            // the activities above it are removed and the existing instance receives the intent
            // through onNewIntent instead of a new instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(NoPasswordPayLimitActivity.getContext(this.activity), SetPasswordSuccessActivity.class);
            // 参数 小额免密阈值
            intent.putExtra("limitamount", this.limitAmount);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure() {
        // This makeText call takes the resource id returned by SdkUtils rather than a string.
        Toast.makeText(NoPasswordPayLimitActivity.getContext(this.activity),
                SdkUtils.getStringId(NoPasswordPayLimitActivity.getContext(this.activity), "set_fail"),Toast.LENGTH_SHORT).show();
    }
}
