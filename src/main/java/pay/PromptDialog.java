/*
 * Untitled dialog that only inflates pay_dialog_prompt, resolved by name through SdkUtils. It adds
 * no listeners, so beyond that layout it behaves as a default Dialog.
 */
package pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public final class PromptDialog extends Dialog {
  private Context context;

  public PromptDialog(Context context) {
    super(context);
    this.context = context;

  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SdkUtils.getLayoutRes(this.context, "pay_dialog_prompt"));
  }


}
