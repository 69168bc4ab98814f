/*
 * Serializable holder for the four parameters of a user-info query: user id, digest algorithm,
 * nonce and sign. The values come from the four-argument constructor or the setters and are
 * returned unchanged by the getters. Nothing here computes or checks the sign.
 */
package pay;

import java.io.Serializable;

public final class QueryPayUserInfo implements Serializable {

    private String IDValue;
    private String digestAlg;
    private String nonce;
    private String sign;

    public QueryPayUserInfo() {
    }

    /**
     * Arguments come in the order IDValue, digestAlg, nonce, sign. MiguMoneyRemainingRequestParams
     * takes nonce before digestAlg, so the two constructors cannot be called with the same
     * argument order.
     */
    public QueryPayUserInfo(String IDValue, String digestAlg, String nonce, String sign) {
        this.IDValue = IDValue;
        this.digestAlg = digestAlg;
        this.nonce = nonce;
        this.sign = sign;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getIDValue() {
        return this.IDValue;
    }

    public final String getNonce() {
        return this.nonce;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setIDValue(String str) {
        this.IDValue = str;
    }

    public final void setNonce(String str) {
        this.nonce = str;
    }

    public final void setSign(String str) {
        this.sign = str;
    }

    @Override
    public final String toString() {
        return "QueryPayUserInfo [IDValue=" + this.IDValue + ", digestAlg=" + this.digestAlg + ", nonce=" + this.nonce
                + ", sign=" + this.sign + "]";
    }
}
