/*
 * Per-frame callback for a SlideSwitch animation. The animated value must be an Integer, because
 * it is cast to one.
 */
package pay;

import android.animation.ValueAnimator;

import com.cmcc.migupaysdk.dialog.SlideSwitch;

public final class SwitchAnimatorUpdateListener implements
    ValueAnimator.AnimatorUpdateListener {
  private SlideSwitch slider;

  public SwitchAnimatorUpdateListener(SlideSwitch slider) {
    this.slider = slider;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {

    SlideSwitch.a(this.slider, ((Integer) animation.getAnimatedValue())
        .intValue());
    // The value is computed in float, then truncated: a(slider)=30 and b(slider)=60 give 255*30/60
    // = 127.5, which is passed as 127.
    SlideSwitch.b(
        this.slider,
        (int) (255.0F * SlideSwitch.a(this.slider) / SlideSwitch
            .b(this.slider)));
    SlideSwitch.c(this.slider);
  }
}
