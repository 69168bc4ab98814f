/*
 * Mutable holder for the parameters of a pay-confirm request: order id, user id, password, nav
 * value and digest algorithm. There is only the implicit no-argument constructor, so every value
 * except hasUpgrade must be set through a setter before the getters return anything but null.
 */
package pay;

public final class MiguMoneyPayConfirmParams {
    private String digestAlg;
    /**
     * Starts as the string "true"; this is the only field with a default.
     */
    private String hasUpgrade = "true";
    private String nav;
    private String orderId;
    private String passid;
    private String passwd;

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getHasUpgrade() {
        return this.hasUpgrade;
    }

    public final String getNav() {
        return this.nav;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getPassid() {
        return this.passid;
    }

    public final String getPasswd() {
        return this.passwd;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setHasUpgrade(String str) {
        this.hasUpgrade = str;
    }

    public final void setNav(String str) {
        this.nav = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setPassid(String str) {
        this.passid = str;
    }

    public final void setPasswd(String str) {
        this.passwd = str;
    }

    @Override
    public final String toString() {
        // Prints nav first and hasUpgrade last, which is not the declaration order. Each value is
        // concatenated as it is, and a null appears as "null".
        return "MiguMoneyPayConfirmParams [nav=" + this.nav + ", orderId=" + this.orderId + ", passid="
                + this.passid + ", passwd=" + this.passwd + ", digestAlg=" + this.digestAlg + ", hasUpgrade="
                + this.hasUpgrade + "]";
    }
}
