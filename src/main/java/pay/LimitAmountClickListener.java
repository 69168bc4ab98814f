/*
 * Handles a click on the limit row of the no-password setup screen by opening the limit screen,
 * which receives the current limit and the passId.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.NoPasswordPayLimitActivity;
import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

public final class LimitAmountClickListener implements View.OnClickListener {
    private SetNoPasswordPayActivity activity;

    public LimitAmountClickListener(SetNoPasswordPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { // 点击限额调转到设置免密支付限额页面
        Intent intent =
                new Intent(SetNoPasswordPayActivity.getContext(activity), NoPasswordPayLimitActivity.class);
        // A later put with the same key replaces this value, so the passId sent comes from
        // getPassId.
        intent.putExtra("passId", activity.getIntent().getStringExtra("passId"));
        // The key is lowercase "limitamount". -1 stands for unlimited, as set in
        // NoPasswordResultHandler.
        intent.putExtra("limitamount", SetNoPasswordPayActivity.getLimitAmount(activity));
        intent.putExtra("passId", SetNoPasswordPayActivity.getPassId(activity));
        // There is no request code here, so nothing the limit screen returns comes back to the
        // setup activity through this call.
        activity.startActivity(intent);
    }
}
