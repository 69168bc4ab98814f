/*
 * Parcelable creator for PagerSlidingTabStrip$SavedState. createFromParcel calls its (Parcel,
 * byte) constructor with 0, and newArray returns a typed array of the given size.
 */
package pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcc.migupaysdk.dialog.PagerSlidingTabStrip$SavedState;

public final class SavedStateCreator implements Parcelable.Creator {
  @Override
  public PagerSlidingTabStrip$SavedState createFromParcel(Parcel in) {

    return new PagerSlidingTabStrip$SavedState(in, (byte) 0);
  }

  @Override
  public PagerSlidingTabStrip$SavedState[] newArray(int size) {
    return new PagerSlidingTabStrip$SavedState[size];
  }
}
