/*
 * Starts ChargeMiguMoneyActivity from MyMiGuActivity, passing the user's passId and entrance_type
 * 0.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;
import com.cmcc.migupaysdk.activity.MyMiGuActivity;

/**
 * MyMiGuActivity中充值按钮的单击事件监听器.
 *
 */
public final class MyMiGuChargeClickListener implements View.OnClickListener {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建MyMiGu充值按钮的单击事件监听器.
     *
     * @param act 个人中心界面
     */
    public MyMiGuChargeClickListener(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        // The intent is stored in the activity with setIntent and read back with getNextIntent for
        // each putExtra and for startActivity; other MyMiGuActivity listeners store their own
        // intents in the same place, so each click overwrites it.
        MyMiGuActivity.setIntent(this.activity,
                new Intent(MyMiGuActivity.getContext(this.activity), ChargeMiguMoneyActivity.class));
        // 参数 PassId
        MyMiGuActivity.getNextIntent(this.activity).putExtra("passId",
                MyMiGuActivity.getPassId(this.activity));
        // 参数 入口类型
        MyMiGuActivity.getNextIntent(this.activity).putExtra("entrance_type", 0);

        this.activity.startActivity(MyMiGuActivity.getNextIntent(this.activity));
    }
}
