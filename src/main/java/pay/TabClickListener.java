/*
 * Click listener bound to one tab index: a click passes that index to setCurrentItem on the object
 * that PagerSlidingTabStrip.a(strip) returns.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.dialog.PagerSlidingTabStrip;

public final class TabClickListener implements View.OnClickListener {
  private PagerSlidingTabStrip strip;
  private int index;

  public TabClickListener(PagerSlidingTabStrip strip, int index) {
    this.strip = strip;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    PagerSlidingTabStrip.a(strip).setCurrentItem(index);
  }
}
