package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.NoPasswordPayLimitActivity;
import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

public final class NoPasswordLimitClickListener2 implements View.OnClickListener {
    private SetNoPasswordPayActivity activity;

    public NoPasswordLimitClickListener2(SetNoPasswordPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { // 点击限额调转到设置免密支付限额页面
        Intent mintent =
                new Intent(SetNoPasswordPayActivity.getContext(activity), NoPasswordPayLimitActivity.class);
        // A later put with the same key replaces this value, so the passId sent comes from
        // getPassId.
        mintent.putExtra("passId", activity.getIntent().getStringExtra("passId"));
        // The key is lowercase "limitamount". -1 stands for unlimited, as set in
        // NoPasswordResultHandler.
        mintent.putExtra("limitamount", SetNoPasswordPayActivity.getLimitAmount(activity));
        mintent.putExtra("passId", SetNoPasswordPayActivity.getPassId(activity));
        activity.startActivity(mintent);
    }
}
