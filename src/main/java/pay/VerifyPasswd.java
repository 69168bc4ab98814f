/*
 * Serializable holder for the parameters of a password-check request, keyed by passid.
 */
package pay;

import java.io.Serializable;

/**
 * 密码校验入参实体类
 * 
 * 
 */
public final class VerifyPasswd implements Serializable {

	private String passid;
	private String password;
	private String digestAlg;
	private String nonce;
	/**
	 * Both constructors leave this at "true"; only setHasUpgrade changes it.
	 */
	private String hasUpgrade = "true";

	public VerifyPasswd() {
		super();
	}

	/**
	 * The arguments are stored as given, with no null or format checks.
	 */
	public VerifyPasswd(String passid, String password, String digestAlg,
			String nonce) {
		super();
		this.passid = passid;
		this.password = password;
		this.digestAlg = digestAlg;
		this.nonce = nonce;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	/**
	 * A flag kept as text rather than a boolean, so any string set here is returned unchanged.
	 */
	public final String getHasUpgrade() {
		return hasUpgrade;
	}

	public final String getNonce() {
		return nonce;
	}

	public final String getPassid() {
		return passid;
	}

	public final String getPassword() {
		return password;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final void setHasUpgrade(String hasUpgrade) {
		this.hasUpgrade = hasUpgrade;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final void setPassid(String passid) {
		this.passid = passid;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	@Override
	public final String toString() {
		return "VerifyPasswd [passid=" + passid + ", password=" + password
				+ ", digestAlg=" + digestAlg + ",, hasUpgrade=" + hasUpgrade
				+ "nonce=" + nonce + "]";
	}

}
