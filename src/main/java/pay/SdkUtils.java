/*
 * Builds the SDK's error JSON from a fixed table that maps codes to text, and stores a package
 * name.
 */
package pay;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtils {
	private static String packageName;

	/** {resultCode, resultString} for one of the SDK's own error codes. */
	public static JSONObject buildErrorResult(int code) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", code);
			result.put("resultString", errorString(code));
		} catch (JSONException e) {
			LogUtil.i(e.getLocalizedMessage(), e);
		}
		return result;
	}

	private static String errorString(int code) {
		switch (code) {
		case 102001:
			return "连接登录服务失败";
		case 102101:
			return "网络异常，请稍后再试";
		case 102202:
			return "应用签名校验失败";
		case 102203:
			return "输入参数为空";
		case 102204:
			return "请求正在处理中";
		// Any code not listed, including the success code 102000, falls back to the unknown-error
		// text.
		default:
			return "未知错误";
		}
	}

	public static void setPackageName(String name) {
		packageName = name;
	}
}
