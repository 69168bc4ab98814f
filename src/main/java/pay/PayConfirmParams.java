/*
 * Mutable holder for the parameters of a pay-confirm step: action, nav, order id, digest
 * algorithm, sign and two mode strings. It has only the implicit no-argument constructor, so each
 * value is null until its setter is called.
 */
package pay;

public final class PayConfirmParams {
    private String action;
    private String aliH5;
    private String aliwap2sdk;
    private String digestAlg;
    private String nav;
    private String orderId;
    private String sign;

    public final String getAction() {
        return this.action;
    }

    public final String getAliH5() {
        return this.aliH5;
    }

    public final String getAliwap2sdk() {
        return this.aliwap2sdk;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getNav() {
        return this.nav;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setAction(String str) {
        this.action = str;
    }

    public final void setAliH5(String str) {
        this.aliH5 = str;
    }

    public final void setAliwap2sdk(String str) {
        this.aliwap2sdk = str;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setNav(String str) {
        this.nav = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setSign(String str) {
        this.sign = str;
    }

    @Override
    public final String toString() {
        // Prints all seven fields in the order action, nav, orderId, digestAlg, aliwap2sdk, aliH5,
        // sign. A null value appears as "null".
        return "PayConfirmParams [action=" + this.action + ", nav=" + this.nav + ", orderId=" + this.orderId
                + ", digestAlg=" + this.digestAlg + ", aliwap2sdk=" + this.aliwap2sdk + ", aliH5=" + this.aliH5
                + ", sign=" + this.sign + "]";
    }
}
