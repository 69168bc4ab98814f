/*
 * A Serializable value object for the user and transaction data used by a payment method. It is
 * filled either through the six-argument constructor or field by field through the setters.
 */
package pay;

import java.io.Serializable;

/**
 * 支付方式先关参数
 */
public final class PayUserInfo implements Serializable {
    /**
     * All seven fields are Strings and none is transient, so the whole object is written by
     * default Java serialization.
     */
    private String passid;
    private String email;
    private String phoneNo;
    private String companyID;
    private String transactionId;
    private String digestAlg;
    /**
     * This is the only field the full constructor does not take, so it stays null until setType is
     * called.
     */
    private String type;

    /**
     * @param passid 用户身份标识
     * @param email 用户邮箱
     * @param phoneNo 用户手机号码
     * @param companyID 公司ID
     * @param transactionId 交易ID
     * @param digestAlg 参数签名方式
     */
    public PayUserInfo(String passid, String email, String phoneNo, String companyID,
            String transactionId, String digestAlg) {
        // Arguments are stored as given, with no null or format checks.
        this.passid = passid;
        this.email = email;
        this.phoneNo = phoneNo;
        this.companyID = companyID;
        this.transactionId = transactionId;
        this.digestAlg = digestAlg;
    }

    /**
     * Leaves all seven fields null; callers set the ones they need through the setters.
     */
    public PayUserInfo() {
    }

    public final String getCompanyID() {
        return companyID;
    }

    /**
     * @return the digestAlg
     */
    public final String getDigestAlg() {
        return digestAlg;
    }

    public final String getEmail() {
        return email;
    }

    public final String getPassid() {
        return passid;
    }

    public final String getPhoneNo() {
        return phoneNo;
    }

    public final String getTransactionId() {
        return transactionId;
    }

    public final String getType() {
        return type;
    }

    public final void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /**
     * @param digestAlg the digestAlg to set
     */
    public final void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setPassid(String passid) {
        this.passid = passid;
    }

    public final void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public final void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
