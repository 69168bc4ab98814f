/*
 * Drives the recharge page WebView. Each link loads in the same view, and a loading dialog shows
 * while ordinary pages load and closes when they finish. Reaching the success page notifies the
 * activity and opens the charge result screen with the pass id, amount and entrance type.
 */
package pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePayResultActivity;

/**
 * 充值页面的WebViewClient
 */
public final class ChargeWebViewClient extends WebViewClient {
    private ChargeMiGuCMCCPayActivity activity;
    /**
     * Created lazily on the first page start that is not the success page, and stays null until
     * then; onPageFinished checks for null for this reason.
     */
    private LoadingDialog loadingDialog;

    public ChargeWebViewClient(ChargeMiGuCMCCPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Matches by substring, so the success path also counts when a query string follows it;
        // the base URL comes from SdkUtils for the activity context.
        if (url.contains(SdkUtils.getBaseUrl(ChargeMiGuCMCCPayActivity.getContext(activity))
                        + "/recharge/success.html")) {
            ChargeMiGuCMCCPayActivity.onChargeSuccess(activity);
            Intent intent =
                    new Intent(ChargeMiGuCMCCPayActivity.getContext(activity),
                            MiGuChargePayResultActivity.class);
            intent.putExtra("isSucess", true);
            intent.putExtra("passId", ChargeMiGuCMCCPayActivity.getPassId(activity));
            intent.putExtra("chargeAmount", ChargeMiGuCMCCPayActivity.getChargeAmount(activity));
            intent.putExtra("entrance_type", ChargeMiGuCMCCPayActivity.getEntranceType(activity));
            activity.startActivity(intent);
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (ChargeMiGuCMCCPayActivity.isWebViewOpen(activity)) {
                loadingDialog.show(SdkUtils.getStringId(ChargeMiGuCMCCPayActivity.getContext(activity),
                        "app_progress_msg"));
            } else {
                LogUtil.debug(ChargeMiGuCMCCPayActivity.TAG, "webView is closed");
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debug(ChargeMiGuCMCCPayActivity.TAG, "shouldOverrideUrlLoading.url = " + url);
        // Loading the URL here and returning true keeps every navigation inside this WebView
        // instead of letting the system choose a handler.
        view.loadUrl(url);
        return true;
    }
}
