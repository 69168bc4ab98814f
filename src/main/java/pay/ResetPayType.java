/*
 * Serializable holder for the string parameters of a reset-pay-type request.
 */
package pay;

import java.io.Serializable;

/**
 * 重置支付类型入参实体类
 * 
 * 
 */
public final class ResetPayType implements Serializable {

	private String idValue;
	/**
	 * Kept as text rather than a boolean; whatever string the caller sets is stored and printed
	 * unchanged.
	 */
	private String isInfinite;
	/**
	 * An amount held as text, so this class checks no numeric range or format.
	 */
	private String limitAmount;
	private String type;
	private String nonce;
	private String digestAlg;

	public ResetPayType() {
		super();
	}

	/**
	 * No checks are made; null or empty values are stored as given.
	 */
	public ResetPayType(String idValue, String isInfinite, String limitAmount,
			String type, String nonce, String digestAlg) {
		super();
		this.idValue = idValue;
		this.isInfinite = isInfinite;
		this.limitAmount = limitAmount;
		this.type = type;
		this.nonce = nonce;
		this.digestAlg = digestAlg;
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

	public final String getIsInfinite() {
		return isInfinite;
	}

	public final String getLimitAmount() {
		return limitAmount;
	}

	public final String getNonce() {
		return nonce;
	}

	public final String getType() {
		return type;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final void setIDValue(String idValue) {
		this.idValue = idValue;
	}

	public final void setIsInfinite(String isInfinite) {
		this.isInfinite = isInfinite;
	}

	public final void setLimitAmount(String limitAmount) {
		this.limitAmount = limitAmount;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Prints every field in declaration order, labelling idValue as IDValue.
	 */
	@Override
	public final String toString() {
		return "ResetPayType [IDValue=" + idValue + ", isInfinite="
				+ isInfinite + ", limitAmount=" + limitAmount + ", type="
				+ type + ", nonce=" + nonce + ", digestAlg=" + digestAlg + "]";
	}

}
