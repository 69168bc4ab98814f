/*
 * Public-field holder for one gift record: ids, count, times, result, reason and expiry flags,
 * read and written directly.
 */
package pay;

public final class PresentDetail {

    public boolean isExpireItem;
    public boolean tag;

    public String bizEXT;
    public String companyID;
    public String count;
    public String endTime;
    public String isExpire;
    public String orderId;
    public String orderResult;
    public String presentTime;
    public String reason;
    public String transactionId;

}
