/*
 * A mutable holder for the parameters of a charge confirm request: nine String fields, each with a
 * plain getter and setter, no validation, and all of them null until set.
 */
package pay;

public final class ChargeConfirmPayParams {

    private String nav;
    private String action;
    private String orderId; // 订单编号
    private String amount; // 充值金额
    private String passid; // 用户身份标识
    private String digestAlg; // 参数签名算法
    private String aliwap2sdk;
    private String aliH5; // aliH5: 支付宝字段
    /**
     * Stored exactly as given; nothing in this class computes or checks it.
     */
    private String sign;

    public final String getAction() {
        return action;
    }

    public final String getAliH5() {
        return aliH5;
    }

    public final String getAliwap2sdk() {
        return aliwap2sdk;
    }

    public final String getAmount() {
        return amount;
    }

    public final String getDigestAlg() {
        return digestAlg;
    }

    public final String getNav() {
        return nav;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPassid() {
        return passid;
    }

    public final String getSign() {
        return sign;
    }

    /**
     * The setters return nothing and can be called in any order; a later call replaces the earlier
     * value.
     */
    public final void setAction(String action) {
        this.action = action;
    }

    public final void setAliH5(String aliH5) {
        this.aliH5 = aliH5;
    }

    public final void setAliwap2sdk(String aliwap2sdk) {
        this.aliwap2sdk = aliwap2sdk;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public final void setNav(String nav) {
        this.nav = nav;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setPassid(String passid) {
        this.passid = passid;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public final String toString() {
        // Joins all nine fields as name=value pairs in declaration order, and an unset field
        // prints as "null": after only setOrderId("A1"), the text shows orderId=A1 and eight
        // nulls.
        return "ChargeConfrimPayParams [nav=" + nav + ", action=" + action + ", orderId=" + orderId
               + ", amount=" + amount + ", passid=" + passid + ", digestAlg=" + digestAlg
               + ", aliwap2sdk=" + aliwap2sdk + ", aliH5=" + aliH5 + ", sign=" + sign + "]";
    }
}
