/*
 * Keeps the pay type screen's available amount and its sufficiency flag up to date. updateBalance
 * takes the amount from giveBalance when the account's isMarketing is "1" and from balance
 * otherwise. refreshBalance adds the amount given at construction to the current amount. Both
 * methods then mark the balance as sufficient when the amount is at least the required amount, and
 * refresh the pay button.
 */
package pay;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型界面拉取个人数据回调.
 *
 */
public final class PayTypeDataCallback implements BalanceCallback {
    /**
     * 支付类型界面.
     */
    private PayTypeActivity activity;

    /**
     * 需累加的金额.
     */
    private long addAmount;

    /**
     * 创建支付类型界面拉取个人数据回调.
     *
     * @param act    支付类型界面
     * @param amount 需累加的金额
     */
    public PayTypeDataCallback(final PayTypeActivity act, final long amount) {
        this.activity = act;
        this.addAmount = amount;
    }

    /**
     * 累加金额并刷新界面.
     */
    @Override
    public void refreshBalance() {
        // Example: an amount of 500 plus an addAmount of 300 gives 800. With a required amount of
        // 800 this counts as sufficient, and with 801 it does not.
        PayTypeActivity.setAmount(this.activity,
                Long.valueOf(PayTypeActivity.getAmount(this.activity).longValue() + this.addAmount));
        // 判断个人余额是否充足
        PayTypeActivity.setSufficient(this.activity,
                PayTypeActivity.getAmount(this.activity).longValue() >= PayTypeActivity
                        .getRequiredAmount(this.activity).longValue());
        // 刷新按钮状态
        PayTypeActivity.refreshPayButton(this.activity);
    }

    @Override
    public void updateBalance(final Long balance, final Long giveBalance, final Long totalBalance,
                              final String planName) {
        if ("1".equals(PayTypeActivity.getAccountInfo(this.activity).getIsMarketing())) {
            PayTypeActivity.setAmount(this.activity, giveBalance);
        } else {
            PayTypeActivity.setAmount(this.activity, balance);
        }
        // 判断个人余额是否充足
        PayTypeActivity.setSufficient(this.activity,
                PayTypeActivity.getAmount(this.activity).longValue() >= PayTypeActivity
                        .getRequiredAmount(this.activity).longValue());
        // 刷新按钮状态
        PayTypeActivity.refreshPayButton(this.activity);
    }
}
