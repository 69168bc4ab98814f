/*
 * Receives balance data for MyMiGuActivity and writes it into the activity's state and views.
 * updateBalance stores the three amounts and derives the plan name and description from planName.
 * It then shows the formatted amounts, decides whether the tab indicator with the expiry tip is
 * shown, and finally calls refreshPage. refreshBalance only calls refreshPage.
 */
package pay;

import android.text.TextUtils;
import android.view.View;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;

/**
 * MyMiGu个人数据拉取或更新的回调.
 *
 */
public final class MyMiGuDataCallback implements BalanceCallback {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建MyMiGu个人数据拉取或更新的回调.
     *
     * @param act 个人中心界面
     */
    public MyMiGuDataCallback(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void refreshBalance() {
        MyMiGuActivity.refreshPage(this.activity);
    }

    @Override
    public void updateBalance(final Long balance, final Long giveBalance,
                              final Long totalBalance, final String planName) {
        // The Long arguments are unboxed with longValue, so a null amount throws
        // NullPointerException and stops the update.
        MyMiGuActivity.setBalance(this.activity, balance.longValue());
        MyMiGuActivity.setGiveBalance(this.activity, giveBalance.longValue());
        MyMiGuActivity.setTotalBalance(this.activity, totalBalance.longValue());
        if (!TextUtils.isEmpty(planName)) {
            // Only the text before the first colon becomes the plan name, for example "abc:def"
            // gives "abc", and a string without a colon is kept whole. The description is that
            // name followed by two localized strings.
            String[] temp = planName.split(":");
            MyMiGuActivity.setPlanName(this.activity, temp[0]);
            MyMiGuActivity.setDescription(this.activity, MyMiGuActivity.getPlanName(this.activity)
                    + this.activity.getString(SdkUtils.getStringId(
                    MyMiGuActivity.getContext(this.activity), "migu_money_unit"))
                    + this.activity.getString(SdkUtils.getStringId(
                    MyMiGuActivity.getContext(this.activity), "mymiguactivitygive")));
        }
        MyMiGuActivity.getBalanceView(this.activity)
                .setText(SdkUtils.formatAmount(MyMiGuActivity.getBalance(this.activity)));
        MyMiGuActivity.getGiveBalanceView(this.activity)
                .setText(SdkUtils.formatAmount(MyMiGuActivity.getGiveBalance(this.activity)));
        MyMiGuActivity.getTotalBalanceView(this.activity)
                .setText(SdkUtils.formatAmount(MyMiGuActivity.getTotalBalance(this.activity)));
        // The indicator is hidden when the plan name and the remaining count both equal "0", or
        // when the plan is not unlimited and there is no balance. Otherwise it is shown, with the
        // expiry time placed between two localized strings. The plan name tested here can be one
        // left by an earlier call, because it is only updated when planName is non-empty.
        if (("0".equals(MyMiGuActivity.getPlanName(this.activity)) && "0"
                .equals(MyMiGuActivity.getRemainNum(this.activity))) || (!MyMiGuActivity
                .isUnlimited(this.activity) && MyMiGuActivity.isNoBalance(this.activity))) {
            MyMiGuActivity.getTabIndicator(this.activity).setVisibility(View.GONE);
        } else {
            // 显示过期提示信息
            MyMiGuActivity.getTabIndicator(this.activity).setVisibility(View.VISIBLE);
            MyMiGuActivity.getExpireTipView(this.activity)
                    .setText(this.activity.getString(SdkUtils.getStringId(
                            MyMiGuActivity.getContext(this.activity),
                            "migusdk_mymigu_tip_expired_head")) + MyMiGuActivity
                            .getExpireTime(this.activity) + this.activity.getString(
                            SdkUtils.getStringId(MyMiGuActivity.getContext(this.activity),
                                    "migusdk_mymigu_tip_expired_middle")));
        }
        MyMiGuActivity.refreshPage(this.activity);
    }
}
