/*
 * Touch listener that passes its activity and the touched view to ChargeMiguMoneyActivity.a on
 * every event, then returns false so the event is not consumed.
 */
package pay;

import android.view.MotionEvent;
import android.view.View;

import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;

public final class ChargeTouchListener implements View.OnTouchListener {
  private ChargeMiguMoneyActivity activity;

  public ChargeTouchListener(ChargeMiguMoneyActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    ChargeMiguMoneyActivity.a(activity, v);
    return false;
  }
}
