/*
 * Finishes a SlideSwitch animation according to the checked flag fixed at construction. It calls
 * SlideSwitch.a(slider, checked), then the static SlideSwitch.a(), then SlideSwitch.c with
 * b(slider) when checked or with d(slider) when not.
 */
package pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cmcc.migupaysdk.dialog.SlideSwitch;

public final class SwitchAnimatorEndListener extends AnimatorListenerAdapter {
  private boolean checked;
  private SlideSwitch slider;

  public SwitchAnimatorEndListener(SlideSwitch slider, boolean checked) {
    super();
    this.slider = slider;
    this.checked = checked;
  }

  @Override
  public void onAnimationEnd(Animator animation) {

    if (this.checked) {
      SlideSwitch.a(this.slider, true);
      SlideSwitch.a();

      SlideSwitch.c(this.slider, SlideSwitch.b(this.slider));
    } else {
      SlideSwitch.a(this.slider, false);
      SlideSwitch.a();
      SlideSwitch.c(this.slider, SlideSwitch.d(this.slider));
    }
  }
}
