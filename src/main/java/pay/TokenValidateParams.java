/*
 * Holds the parameters of a token-validation request, including a sign supplied by the caller.
 * Unlike the sibling request holders, it is not Serializable.
 */
package pay;

/**
 * token验证实体类
 * 
 * 
 */
public final class TokenValidateParams {

	private String token;
	private String idValue;
	private String nonce;
	private String digestAlg;

	/**
	 * Set by the caller; this class neither computes nor checks the sign.
	 */
	private String sign;

	public TokenValidateParams() {
		super();
	}

	public TokenValidateParams(String token, String IDValue, String nonce,
			String digestAlg, String sign) {
		this.token = token;
		this.idValue = IDValue;
		this.nonce = nonce;
		this.digestAlg = digestAlg;
		this.sign = sign;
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

	public final String getSign() {
		return sign;
	}

	public final String getToken() {
		return token;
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

	public final void setSign(String sign) {
		this.sign = sign;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	/**
	 * Prints every field, including sign, labelling idValue as IDValue.
	 */
	@Override
	public final String toString() {
		return "TokenValidateParams [token=" + token + ", IDValue=" + idValue
				+ ", nonce=" + nonce + ", digestAlg=" + digestAlg + ", sign="
				+ sign + "]";
	}

}
