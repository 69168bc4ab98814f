/*
 * Read-only view of the source text in which every position returns the mask's first character.
 */
package pay;

final class MaskedCharSequence implements CharSequence {
	private CharSequence source;
	private MaskTransformationMethod transformation;

	public MaskedCharSequence(MaskTransformationMethod mtm, CharSequence src) {
		this.transformation = mtm;
		this.source = src;
	}

	@Override
	public char charAt(int i) {
		// 每一位都显示掩码的首字符
		return transformation.mask.charAt(0);
	}

	@Override
	public int length() {
		// The length follows the live source, so the masked text grows and shrinks as the user
		// types.
		return source.length();
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return source.subSequence(start, end);
	}
}
