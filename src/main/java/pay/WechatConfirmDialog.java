/*
 * Untitled, centred confirmation dialog for a WeChat top-up, drawn on a transparent background.
 * Neither Back nor an outside touch can close it, and either button runs confirmCallback.onConfirm
 * and then cancels the dialog.
 */
package pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 微信充值确认对话框
 *
 */
public final class WechatConfirmDialog extends Dialog implements
    View.OnClickListener {
  private Context context;
  /**
   * Set by the caller before any click, because onClick uses it without a null check.
   */
  public ConfirmCallback confirmCallback;
  private TextView confirmView, cancelView;

  public WechatConfirmDialog(Context context
  ) {
    super(context);
    this.context = context;

  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        return false;
      default:
        return true;

    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(SdkUtils.getLayoutRes(this.context, "pay_dialog_confirm_wechatpay"));
    confirmView = (TextView) this.findViewById(SdkUtils.getIdRes(this.context,
        "tv_confirm"));
    cancelView = (TextView) this.findViewById(SdkUtils.getIdRes(this.context,
        "tv_cancel"));
    Window window = this.getWindow();
    window.setGravity(Gravity.CENTER);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);

    confirmView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == SdkUtils.getIdRes(this.context, "tv_confirm") || v
        .getId() == SdkUtils.getIdRes(this.context, "tv_cancel")) {
      confirmCallback.onConfirm();
      // cancel, unlike dismiss, also fires any OnCancelListener set on the dialog.
      this.cancel();
    }
  }
}
