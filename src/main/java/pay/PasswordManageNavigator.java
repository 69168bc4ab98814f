/*
 * Routes the user after a password-set result shown by PasswordResultDialog, keyed on
 * PasswordManageStepTwoActivity.d(activity). When the activity was started with entrance_type 1,
 * it returns to PayTypeActivity carrying setresult and a new entrance_type, then finishes.
 * Otherwise it stays in place and calls e, f or g on the activity.
 */
package pay;

import android.content.Intent;

import com.cmcc.migupaysdk.activity.PasswordManageStepTwoActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 密码设置结果处理，导航到对应界面
 */
public final class PasswordManageNavigator {
  private PasswordManageStepTwoActivity activity;

  public PasswordManageNavigator(PasswordManageStepTwoActivity host) {
    activity = host;
  }

  public void onResult(boolean setResult) {
    Intent intent;
    switch (PasswordManageStepTwoActivity.d(activity)) {
      case 1:
        // getIntExtra falls back to -1, so a missing extra takes the else branch.
        if (this.activity.getIntent().getIntExtra("entrance_type", -1) == 1) {
          intent = new Intent(PasswordManageStepTwoActivity.a(activity), PayTypeActivity.class);
          intent.putExtra("setresult", setResult);
          intent.putExtra("entrance_type", 3);
          // CLEAR_TOP together with SINGLE_TOP brings an existing PayTypeActivity to the front and
          // delivers this intent to its onNewIntent instead of creating a new instance, dropping
          // the activities above it.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          activity.startActivity(intent);
          activity.finish();
        } else {
          PasswordManageStepTwoActivity.e(activity).dismiss();
        }
        break;
      case 2:
        if (this.activity.getIntent().getIntExtra("entrance_type", -1) == 1) {
          intent = new Intent(PasswordManageStepTwoActivity.a(activity), PayTypeActivity.class);
          intent.putExtra("setresult", setResult);
          // Cases 2 and 3 send entrance_type 2 where case 1 sends 3. For example, d returns 3, the
          // extra is 1 and setResult is false: the intent carries setresult=false and
          // entrance_type=2.
          intent.putExtra("entrance_type", 2);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          activity.startActivity(intent);
          activity.finish();
        } else {
          if (setResult) {// setSuccess
            PasswordManageStepTwoActivity.f(activity);
          } else {// setFailed
            PasswordManageStepTwoActivity.g(activity);
          }
        }
        break;
      case 3:
        if (this.activity.getIntent().getIntExtra("entrance_type", -1) == 1) {
          intent = new Intent(PasswordManageStepTwoActivity.a(activity), PayTypeActivity.class);
          intent.putExtra("setresult", setResult);
          intent.putExtra("entrance_type", 2);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          activity.startActivity(intent);
          activity.finish();
        } else {
          if (setResult) {// setSuccess
            PasswordManageStepTwoActivity.f(activity);
          } else {// setFailed
            PasswordManageStepTwoActivity.g(activity);
          }
        }
        break;
      // Any other value of d leaves the activity unchanged.
      default:
    }
  }

}
