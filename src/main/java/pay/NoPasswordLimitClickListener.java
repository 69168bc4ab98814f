/*
 * Routes a click on NoPasswordPayLimitActivity's confirm button the same way
 * NoPasswordLimitCallback routes a confirm. Password status -1 leads to SetNoPasswordPayActivity
 * and any other status to SetPasswordSuccessActivity, each receiving the limit as limitamount. The
 * limit is read from the activity rather than taken at construction.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.NoPasswordPayLimitActivity;
import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;
import com.cmcc.migupaysdk.activity.SetPasswordSuccessActivity;

/**
 * 设置小额免密界面中确定按钮的单击事件监听器.
 *
 */
public final class NoPasswordLimitClickListener implements View.OnClickListener {
    /**
     * 设置小额免密界面.
     */
    private NoPasswordPayLimitActivity activity;

    /**
     * 创建设置小额免密界面中确定按钮的单击事件监听器.
     *
     * @param act 设置小额免密界面
     */
    public NoPasswordLimitClickListener(NoPasswordPayLimitActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (NoPasswordPayLimitActivity.getPasswordStatus(this.activity) == -1) {
            Intent intent = new Intent(NoPasswordPayLimitActivity.getContext(this.activity), SetNoPasswordPayActivity.class);
            // 参数 小额免密阈值
            intent.putExtra("limitamount", NoPasswordPayLimitActivity.getLimitAmount(this.activity));
            // Both branches use CLEAR_TOP plus SINGLE_TOP, which reuses an existing target
            // instance in the task if one is present.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(NoPasswordPayLimitActivity.getContext(this.activity), SetPasswordSuccessActivity.class);
            // 参数 小额免密阈值
            intent.putExtra("limitamount", NoPasswordPayLimitActivity.getLimitAmount(this.activity));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        }
    }
}
