/*
 * Mutable, serializable holder for the reply to a pay request: result code and message, order and
 * user identity, password flags, three count values, and the digest algorithm and sign. Every
 * value is a String set through a setter, and the getters simply return it, so nothing here parses
 * or checks the content.
 */
package pay;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field makes earlier serialized forms unreadable.
 */
public final class PayAskResponseParams implements Serializable {
    /**
     * Like toUseCount and totalCount, this count is kept as text. A caller must parse it before
     * doing arithmetic, and it may be null if never set.
     */
    private String canUseCount;
    private String code;
    private String digestAlg;
    private String email;
    /**
     * The accessor names repeat this field name exactly. Anything that binds values by property
     * name relies on that spelling.
     */
    private String isPasswdExsit;
    private String isPasswdRequired;
    private String message;
    private String nickname;
    private String orderId;
    private String passid;
    private String phoneNo;
    private String sign;
    private String toUseCount;
    private String totalCount;

    public final String getCanUseCount() {
        return this.canUseCount;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getIsPasswdExsit() {
        return this.isPasswdExsit;
    }

    public final String getIsPasswdRequired() {
        return this.isPasswdRequired;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getPassid() {
        return this.passid;
    }

    public final String getPhoneNo() {
        return this.phoneNo;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getToUseCount() {
        return this.toUseCount;
    }

    public final String getTotalCount() {
        return this.totalCount;
    }

    public final void setCanUseCount(String str) {
        this.canUseCount = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setIsPasswdExsit(String str) {
        this.isPasswdExsit = str;
    }

    public final void setIsPasswdRequired(String str) {
        this.isPasswdRequired = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setNickname(String str) {
        this.nickname = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setPassid(String str) {
        this.passid = str;
    }

    public final void setPhoneNo(String str) {
        this.phoneNo = str;
    }

    public final void setSign(String str) {
        this.sign = str;
    }

    public final void setToUseCount(String str) {
        this.toUseCount = str;
    }

    public final void setTotalCount(String str) {
        this.totalCount = str;
    }

    @Override
    public final String toString() {
        // Includes all fourteen fields, in an order different from the declarations: code and
        // message come first, and digestAlg and sign come last.
        return "PayAskResponseParams [code=" + this.code + ", message=" + this.message + ", orderId=" + this.orderId
                + ", passid=" + this.passid + ", phoneNo=" + this.phoneNo + ", email=" + this.email + ", nickname="
                + this.nickname + ", isPasswdExsit=" + this.isPasswdExsit + ", isPasswdRequired="
                + this.isPasswdRequired + ", toUseCount=" + this.toUseCount + ", canUseCount=" + this.canUseCount
                + ", totalCount=" + this.totalCount + ", digestAlg=" + this.digestAlg + ", sign=" + this.sign + "]";
    }
}
