/*
 * Acts on a confirmed password for the activity of NoPasswordTouchListener. false is ignored; true
 * calls SetNoPasswordPayActivity.a with the values of c and e, plus "1" when d is false or "2"
 * when d is true.
 */
package pay;

import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

public final class NoPasswordSwitchHandler {
  private NoPasswordTouchListener host;

  public NoPasswordSwitchHandler(NoPasswordTouchListener host) {
    this.host = host;
  }

  public void handleResult(boolean result) {
    if (result) {
      if (!SetNoPasswordPayActivity.d(host.activity)) {
        SetNoPasswordPayActivity.a(host.activity, SetNoPasswordPayActivity.c(host.activity), SetNoPasswordPayActivity.e(host.activity),
            "1");
      } else {
        SetNoPasswordPayActivity.a(host.activity, SetNoPasswordPayActivity.c(host.activity), SetNoPasswordPayActivity.e(host.activity),
            "2");
      }
    }
  }

}
