/*
 * Mutable holder for the query parameters of a paged records request: user id, paging, time range,
 * status, type and digest algorithm. Values are set through the eight-argument constructor or the
 * setters and read back through the getters. needCurrentMonth and showExpire carry default values
 * that only their setters change.
 */
package pay;

public final class GiveRecordsRequestParams {
    private String digestAlg;
    private String endTime;
    /**
     * Both needCurrentMonth and showExpire start as the string "true", not a boolean, and neither
     * constructor touches them.
     */
    private String needCurrentMonth = "true";
    private String page_no;
    private String page_size;
    private String passid;

    public GiveRecordsRequestParams() {
    }

    /**
     * Copies eight arguments in the order passid, page_no, page_size, startTime, endTime,
     * digestAlg, status, type. All are Strings, so swapping two arguments still compiles.
     */
    public GiveRecordsRequestParams(String passid, String page_no, String page_size, String startTime, String endTime, String digestAlg, String status, String type) {
        this.passid = passid;
        this.page_no = page_no;
        this.page_size = page_size;
        this.startTime = startTime;
        this.endTime = endTime;
        this.digestAlg = digestAlg;
        this.status = status;
        this.type = type;
    }

    /**
     * Field initializers run before any constructor body, whatever their place in the source. So
     * this default is already set when the constructor runs, and startTime, status and type
     * declared below are still assignable from it.
     */
    private String showExpire = "true";
    private String startTime;
    private String status;
    private String type;

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getNeedCurrentMonth() {
        return this.needCurrentMonth;
    }

    public final String getPage_no() {
        return this.page_no;
    }

    public final String getPage_size() {
        return this.page_size;
    }

    public final String getPassid() {
        return this.passid;
    }

    public final String getShowExpire() {
        return this.showExpire;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getType() {
        return this.type;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setEndTime(String str) {
        this.endTime = str;
    }

    public final void setNeedCurrentMonth(String str) {
        this.needCurrentMonth = str;
    }

    public final void setPage_no(String str) {
        this.page_no = str;
    }

    public final void setPage_size(String str) {
        this.page_size = str;
    }

    public final void setPassid(String str) {
        this.passid = str;
    }

    public final void setShowExpire(String str) {
        this.showExpire = str;
    }

    public final void setStartTime(String str) {
        this.startTime = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    @Override
    public final String toString() {
        // Lists every field except showExpire, so a changed showExpire never shows up in logs
        // built from this string.
        return "GiveRecordsRequestParams [passid=" + this.passid + ", page_no=" + this.page_no + ", page_size="
                + this.page_size + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", digestAlg="
                + this.digestAlg + ", status=" + this.status + ", type=" + this.type + ", needCurrentMonth="
                + this.needCurrentMonth + "]";
    }
}
