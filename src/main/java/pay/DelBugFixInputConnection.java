/*
 * Wraps the input connection of an ImeDelBugFixedEditText so that deletes from the soft keyboard
 * reach the password view. A deleteSurroundingText(1, 0) call becomes a DEL key press, and
 * sendKeyEvent routes that press to delKeyEventListener.deleteLastDigit.
 */
package pay;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.cmcc.migupaysdk.customview.passwordview.ImeDelBugFixedEditText;

public final class DelBugFixInputConnection extends InputConnectionWrapper {

	private ImeDelBugFixedEditText editText; // PRQA S 1215

	public DelBugFixInputConnection(ImeDelBugFixedEditText editText,
			InputConnection target) {
		super(target, true);
		this.editText = editText;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// A single character before the cursor is replayed as DEL down then DEL up, and the up
		// event is sent only if the down event returned true. Any other length passes through
		// unchanged.
		if (beforeLength == 1 && afterLength == 0) {
			return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
					&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		} else {
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)// PRQA S 1709
				{
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				// With no listener set, DEL goes on to the wrapped connection as usual. With a
				// listener set, the event is consumed here.
				if (editText.delKeyEventListener != null) {
					editText.delKeyEventListener.deleteLastDigit();
					return true;
				}
			}
		}
		return super.sendKeyEvent(event);
	}
}
