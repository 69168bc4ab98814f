/*
 * Serializable holder for the parameters of an SMS-code check, including a sign supplied by the
 * caller.
 */
package pay;

import java.io.Serializable;

/**
 * 短信验证实体类
 * 
 * 
 */
public final class VerifySms implements Serializable {

	private String phoneNo;
	private String digestAlg;
	private String nonce;
	/**
	 * Stored as given; this class neither computes nor checks the sign.
	 */
	private String sign;
	private String verifyCode;

	public VerifySms() {
		super();
	}

	/**
	 * The arguments follow the field order. With five strings in a row, the compiler cannot catch
	 * a swapped pair.
	 */
	public VerifySms(String phoneNo, String digestAlg, String nonce,
			String sign, String verifyCode) {
		super();
		this.phoneNo = phoneNo;
		this.digestAlg = digestAlg;
		this.nonce = nonce;
		this.sign = sign;
		this.verifyCode = verifyCode;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	public final String getNonce() {
		return nonce;
	}

	public final String getPhoneNo() {
		return phoneNo;
	}

	public final String getSign() {
		return sign;
	}

	public final String getVerifyCode() {
		return verifyCode;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * Prints every field under the label VerifySMS.
	 */
	@Override
	public final String toString() {
		return "VerifySMS [phoneNo=" + phoneNo + ", digestAlg=" + digestAlg
				+ ", nonce=" + nonce + ", sign=" + sign + ", verifyCode="
				+ verifyCode + "]";
	}

}
