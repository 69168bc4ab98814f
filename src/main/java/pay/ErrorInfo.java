/*
 * Holds an error code and message as plain strings. InvokeHandler builds one and formats it with
 * PayUtil.toErrorString for the error callback.
 */
package pay;

/**
 * 错误信息实体类
 * 
 * 
 */
public final class ErrorInfo {

	private String errorCode;
	private String errorMessage;

	public ErrorInfo() {
		super();
	}

	public ErrorInfo(String errorCode, String errorMessage) {
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
