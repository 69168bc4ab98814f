/*
 * Opens a fixed credit-card web page when a view on the pay type screen is clicked, letting
 * whatever app handles a VIEW intent show it, and shows a short toast instead if no activity can
 * be started.
 */
package pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 支付类型界面中打开信用卡网页的点击事件监听器.
 */
public final class CreditCardWebClickListener implements View.OnClickListener {
    /**
     * 支付类型界面.
     */
    private PayTypeActivity activity;

    /**
     * 创建打开信用卡网页的点击事件监听器.
     *
     * @param act 支付类型界面
     */
    public CreditCardWebClickListener(PayTypeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        LogUtil.log(PayTypeActivity.getTag(), "addBankCard");
        String url = "https://ecentre.bank.example/creditcard/indexActivity.htm?data=002465";
        Intent intent = new Intent();
        // The action string is the value of Intent.ACTION_VIEW, so the system chooses a browser or
        // other handler for the https URL.
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        try {
            this.activity.startActivity(intent);
        } catch (Exception e1) {
            // startActivity throws when nothing can handle the URL, for example
            // ActivityNotFoundException; the toast text is looked up by resource name through
            // SdkUtils.
            Toast.makeText(PayTypeActivity.getContext(this.activity),
                    this.activity.getString(SdkUtils.getStringId(PayTypeActivity.getContext(this.activity)
                            , "open_pic_fail_and_check_ie")),Toast.LENGTH_SHORT).show();
        }
    }
}
