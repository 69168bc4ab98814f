/*
 * Serializable holder for the parameters of an SMS request: phone number, digest algorithm, nonce
 * and sign. The values are passed through the constructor or setters and read back unchanged. The
 * sign is stored as given and not derived here.
 */
package pay;

import java.io.Serializable;

public final class SendSMS implements Serializable {

    private String digestAlg;
    private String nonce;
    private String phoneNo;
    private String sign;

    public SendSMS() {
    }

    /**
     * Copies four Strings in the order phoneNo, digestAlg, nonce, sign. Swapping two of them still
     * compiles, because all share one type.
     */
    public SendSMS(String phoneNo, String digestAlg, String nonce, String sign) {
        this.phoneNo = phoneNo;
        this.digestAlg = digestAlg;
        this.nonce = nonce;
        this.sign = sign;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getNonce() {
        return this.nonce;
    }

    public final String getPhoneNo() {
        return this.phoneNo;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setNonce(String str) {
        this.nonce = str;
    }

    public final void setPhoneNo(String str) {
        this.phoneNo = str;
    }

    public final void setSign(String str) {
        this.sign = str;
    }

    @Override
    public final String toString() {
        return "SendSMS [phoneNo=" + this.phoneNo + ", digestAlg=" + this.digestAlg + ", nonce=" + this.nonce
                + ", sign=" + this.sign + "]";
    }
}
