/*
 * Mutable holder for the parameters of a balance query: user id, nonce, digest algorithm and sign,
 * plus two flags that default to "true". The three-argument constructor fills the id, nonce and
 * algorithm. sign has to be set afterwards through setSign.
 */
package pay;

public final class MiguMoneyRemainingRequestParams {
    private String IDValue;
    private String digestAlg;
    /**
     * Like showExpire below, this is a String holding "true" and not a boolean. No constructor
     * changes it.
     */
    private String needCurrentMonth = "true";
    private String nonce;
    private String showExpire = "true";
    private String sign;

    public MiguMoneyRemainingRequestParams() {
    }

    /**
     * Arguments come in the order IDValue, nonce, digestAlg, which differs from the field order.
     * sign is left null.
     */
    public MiguMoneyRemainingRequestParams(String IDValue, String nonce, String digestAlg) {
        this.IDValue = IDValue;
        this.nonce = nonce;
        this.digestAlg = digestAlg;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getIDValue() {
        return this.IDValue;
    }

    public final String getNeedCurrentMonth() {
        return this.needCurrentMonth;
    }

    public final String getNonce() {
        return this.nonce;
    }

    public final String getShowExpire() {
        return this.showExpire;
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

    public final void setNeedCurrentMonth(String str) {
        this.needCurrentMonth = str;
    }

    public final void setNonce(String str) {
        this.nonce = str;
    }

    public final void setShowExpire(String str) {
        this.showExpire = str;
    }

    public final void setSign(String str) {
        this.sign = str;
    }

    @Override
    public final String toString() {
        // Leaves out needCurrentMonth and showExpire, so it shows only the four values a caller
        // sets.
        return "MiguMoneyRemainingRequestParams [IDValue=" + this.IDValue + ", nonce=" + this.nonce + ", digestAlg="
                + this.digestAlg + ", sign=" + this.sign + "]";
    }
}
