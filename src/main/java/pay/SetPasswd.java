/*
 * Serializable holder for the parameters of a password-setting request, all kept as strings.
 */
package pay;

import java.io.Serializable;

/**
 * 密码修改类
 * 
 * 
 */
public final class SetPasswd implements Serializable {

	private String idValue;
	private String password;
	private String digestAlg;
	private String nonce;

	public SetPasswd() {
		super();
	}

	/**
	 * The arguments are stored as given, with no null or format checks.
	 */
	public SetPasswd(String IDValue, String password, String digestAlg,
			String nonce) {
		this.idValue = IDValue;
		this.password = password;
		this.digestAlg = digestAlg;
		this.nonce = nonce;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	/**
	 * The accessors use IDValue casing while the field is idValue, so bean introspection names the
	 * property IDValue.
	 */
	public final String getIDValue() {
		return idValue;
	}

	public final String getNonce() {
		return nonce;
	}

	public final String getPassword() {
		return password;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final void setIDValue(String idValue) {
		this.idValue = idValue;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Prints each field in declaration order, labelling idValue as IDValue.
	 */
	@Override
	public final String toString() {
		return "SetPasswd [IDValue=" + idValue + ", password=" + password
				+ ", digestAlg=" + digestAlg + ", nonce=" + nonce + "]";
	}

}
