/*
 * Handles replies to InvokeMyMigu requests on the given looper. Every message first dismisses the
 * invoker's loading dialog. Code 0 passes the reply text to InvokeMyMigu.handleResponse, while
 * 9999 and 9998 report a network error and an internal error.
 */
package pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.chargemigu.InvokeMyMigu;

public final class InvokeHandler extends Handler {

	private InvokeMyMigu invoker; // PRQA S 1215

	public InvokeHandler(InvokeMyMigu inv, Looper looper) {
		super(looper);
		this.invoker = inv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		InvokeMyMigu.getLoadingDialog(invoker).dismiss();
		// An error goes to the error callback as a formatted ErrorInfo, with 7002 for network and
		// 9000 for internal. If there is no callback, only a toast is shown. Other codes do
		// nothing beyond the dismiss.
		if (msg.what == 0) {
			InvokeMyMigu.handleResponse(invoker, String.valueOf(msg.obj));
		} else if (msg.what == 9999) {
			if (InvokeMyMigu.getErrorCallBack(invoker) == null) {
				Toast.makeText(InvokeMyMigu.getContext(invoker), "网络连接出错",
						Toast.LENGTH_SHORT).show();
			} else {
				InvokeMyMigu.getErrorCallBack(invoker).handleErrorInfo(
						PayUtil.toErrorString(new ErrorInfo("7002", "网络连接出错")));
			}
		} else if (msg.what == 9998) {
			if (InvokeMyMigu.getErrorCallBack(invoker) == null) {
				Toast.makeText(InvokeMyMigu.getContext(invoker), "系统内部错误",
						Toast.LENGTH_SHORT).show();
			} else {
				InvokeMyMigu.getErrorCallBack(invoker).handleErrorInfo(
						PayUtil.toErrorString(new ErrorInfo("9000", "系统内部错误")));
			}
		}
	}
}
