/*
 * Shows every character of a field as the first character of mask by wrapping the text in a
 * MaskedCharSequence.
 */
package pay;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class MaskTransformationMethod extends PasswordTransformationMethod {

	/**
	 * Must hold at least one character, because charAt(0) is read for every character shown.
	 */
	String mask; // PRQA S 1216

	public MaskTransformationMethod(String masks) {
		this.mask = masks;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {

		return new MaskedCharSequence(this, source);
	}
}
