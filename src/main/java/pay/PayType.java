/*
 * Integer constants 2, 3 and 4 plus a four-entry identifier array. copyValues hands out a clone so
 * callers cannot change the shared array.
 */
package pay;

public final class PayType {

	public static final int TYPE_FIRST = 2;

	public static final int TYPE_SECOND = 3;

	public static final int TYPE_THIRD = 4;

	/**
	 * 常量标识符组。
	 */
	private static final int[] valueArray = { 1, 2, 3, 4 };

	/**
	 * 获得常量标识符组的一个副本。
	 * 
	 * @return 常量标识符组的一个副本
	 */
	public static int[] copyValues() {
		return valueArray.clone();
	}

	protected PayType() {
	}
}
