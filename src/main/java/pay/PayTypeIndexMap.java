/*
 * Array sized by PayType.copyValues(), four entries, where index TYPE - 1 holds 1, 2 or 3. For
 * example, indexMap[3 - 1] = 2, and indexMap[0] stays 0.
 */
package pay;

public final class PayTypeIndexMap {

	/**
	 * 描述常量标识符与数据下标位置的映射关系
	 */
	public static final int[] indexMap;

	static {
		indexMap = new int[PayType.copyValues().length];
		try {
			indexMap[PayType.TYPE_FIRST - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			indexMap[PayType.TYPE_SECOND - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			indexMap[PayType.TYPE_THIRD - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
