/*
 * Watches page loads in WebActivity's WebView. Reaching the payment return URL hands control to
 * the activity. Other pages show the activity's loading dialog while they load, and every
 * navigation stays inside the same view.
 */
package pay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.migupaysdk.activity.WebActivity;

/**
 * WebActivity的WebViewClient
 */
public final class WebActivityViewClient extends WebViewClient {

    private WebActivity activity;

    public WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Dismisses on every finished page, including the return URL page, where no show happened.
        WebActivity.getLoadingDialog(activity).dismiss();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This is a substring match: any address containing the return URL, with extra query
        // parameters for example, takes this branch and shows no loading.
        if (url.contains(activity.payParams.getReturnUrl())) { // 拦截页面，直接返回原始页面结果
            WebActivity.onReturnUrlReached(activity);
        } else {
            if (WebActivity.isWebViewOpen(activity)) {
                WebActivity.getLoadingDialog(activity).show(SdkUtils.getStringId(WebActivity.getContext(activity), "app_progress_msg"));
            } else {
                LogUtil.debug(WebActivity.TAG, "webView is closed");
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debug(WebActivity.TAG, "shouldOverrideUrlLoading.url = " + url);
        view.loadUrl(url);
        return true;
    }
}
