/*
 * Chooses which password screen to open from MyMiGuActivity. If a password is set and the SdkUtils
 * password state is neither 1 nor 3, it opens PasswordByUserCenter with isSetPassword true. If a
 * password is set and the state is 1 or 3, it opens PasswordManageStepOneActivity with
 * passwordManageType 1. If no password is set, it opens PayPasswordManageActivity with
 * passwordManageType 2, passId and phoneNo. Each branch builds its intent through the activity's
 * shared setIntent and getNextIntent pair before launching it.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.activity.PasswordByUserCenter;
import com.cmcc.migupaysdk.activity.PasswordManageStepOneActivity;
import com.cmcc.migupaysdk.activity.PayPasswordManageActivity;

/**
 * MyMiGuActivity中支付密码按钮的单击事件监听器.
 *
 */
public final class MyMiGuPasswordClickListener implements View.OnClickListener {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建MyMiGu支付密码按钮的单击事件监听器.
     *
     * @param act 个人中心界面
     */
    public MyMiGuPasswordClickListener(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        if (MyMiGuActivity.isPasswordSet(this.activity)) {
            // For example, state 0 or 2 leads to PasswordByUserCenter and state 3 leads to
            // PasswordManageStepOneActivity; getPasswordState may be called twice here, once for
            // each comparison.
            if (SdkUtils.getPasswordState(MyMiGuActivity.getContext(this.activity)) != 1
                    && SdkUtils.getPasswordState(MyMiGuActivity.getContext(this.activity)) != 3) {
                MyMiGuActivity.setIntent(this.activity,
                        new Intent(MyMiGuActivity.getContext(this.activity), PasswordByUserCenter.class));
                // Unlike the other two branches, this one passes neither passId nor entrance_type.
                MyMiGuActivity.getNextIntent(this.activity).putExtra("isSetPassword", true);
                this.activity.startActivity(MyMiGuActivity.getNextIntent(this.activity));
            } else {
                MyMiGuActivity.setIntent(this.activity, new Intent(
                        MyMiGuActivity.getContext(this.activity), PasswordManageStepOneActivity.class));
                MyMiGuActivity.getNextIntent(this.activity).putExtra("passwordManageType", 1);
                // 参数 passid
                MyMiGuActivity.getNextIntent(this.activity)
                        .putExtra("passId", MyMiGuActivity.getPassId(this.activity));
                // 参数 入口类型
                MyMiGuActivity.getNextIntent(this.activity).putExtra("entrance_type", 0);
                this.activity.startActivity(MyMiGuActivity.getNextIntent(this.activity));
            }
        } else {
            // Without a set password, phoneNo is sent in addition to passId; this branch and the
            // previous one both use entrance_type 0.
            MyMiGuActivity.setIntent(this.activity, new Intent(
                    MyMiGuActivity.getContext(this.activity), PayPasswordManageActivity.class));
            // 参数 入口类型
            MyMiGuActivity.getNextIntent(this.activity).putExtra("entrance_type", 0);
            MyMiGuActivity.getNextIntent(this.activity).putExtra("passwordManageType", 2);
            // 参数 passid
            MyMiGuActivity.getNextIntent(this.activity).putExtra("passId",
                    MyMiGuActivity.getPassId(this.activity));
            // 参数 手机号
            MyMiGuActivity.getNextIntent(this.activity).putExtra("phoneNo",
                    MyMiGuActivity.getPhoneNo(this.activity));
            this.activity.startActivity(MyMiGuActivity.getNextIntent(this.activity));
        }
    }
}
