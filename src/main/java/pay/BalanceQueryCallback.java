/*
 * Receives the balance query result for the pay screen. It stores the usable balance on the
 * activity, checks whether that balance covers the real price and redraws the balance view; a
 * failed query is only logged.
 */
package pay;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 余额查询回调
 */
public final class BalanceQueryCallback implements BalanceCallback {
    private PayTypeActivity activity;

    public BalanceQueryCallback(PayTypeActivity payTypeActivity) {
        this.activity = payTypeActivity;
    }

    @Override
    public final void onQueryFailed() {
        Logger.infoWithTag(PayTypeActivity.getTag(), "查询咪咕币余额信息失败");
    }

    @Override
    public final void onBalanceQueried(Long avaliable, Long donate,
                        Long total, String showTip) {
        // For marketing orders (isMarketing "1") the donate amount is stored as the balance; for
        // all other orders the avaliable amount is stored.
        if ("1".equals(PayTypeActivity.getOrderInfo(activity).getIsMarketing())) {
            // "1":代表营销支付
            PayTypeActivity.setMiguBalance(activity, donate);

        } else {
            PayTypeActivity.setMiguBalance(activity, avaliable);
        }

        // Equality counts as enough: a balance of 100 against a real price of 100 sets the flag to
        // true.
        PayTypeActivity.setBalanceEnough(activity,
                PayTypeActivity.getMiguBalance(activity) >= PayTypeActivity.getRealPrice(activity));
        PayTypeActivity.refreshMiguMoneyView(activity);
    }
}
