/*
 * Parses a payment result string such as resultStatus={...};memo={...};result={...} into its three
 * parts, then checks the RSA signature carried inside the result part. The constructor does all
 * the work once, and the getters return what it stored. Two static lookup tables turn a result
 * status code into a message or into a short pay-status code.
 */
package pay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PayResultParser {
    /**
     * Maps the six result status codes 9000, 8000, 4000, 4001, 6001 and 6002 to display text. It
     * is filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> resultStatusMessages = new HashMap<>();
    /**
     * Maps three status codes to short codes: 9000 to "1", 4000 to "0" and 6001 to "2".
     * getPayStatus turns any other code into "-1".
     */
    private static final Map<String, String> payStatusCodes;
    private String resultStatus;
    private String result;
    private String memo;
    private boolean checkSign;

    static {
        resultStatusMessages.put("9000", "\u652f\u4ed8\u6210\u529f");
        resultStatusMessages.put("8000", "\u6b63\u5728\u5904\u7406\u4e2d");
        resultStatusMessages.put("4000", "\u8ba2\u5355\u652f\u4ed8\u5931\u8d25");
        resultStatusMessages.put("4001", "\u8ba2\u5355\u53c2\u6570\u9519\u8bef");
        resultStatusMessages.put("6001", "\u4e2d\u9014\u53d6\u6d88\u652f\u4ed8");
        resultStatusMessages.put("6002", "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
        payStatusCodes = new HashMap<>();
        payStatusCodes.put("9000", "1");
        payStatusCodes.put("4000", "0");
        payStatusCodes.put("6001", "2");
    }

    /**
     * With a null or empty input, every field stays null and checkSign stays false.
     */
    public PayResultParser(String str) {
        if (!TextUtils.isEmpty(str)) {
            int i;
            // Fields are separated by ';'. Each one is matched by its prefix, and a later field
            // with the same prefix overwrites an earlier one.
            String[] fields = str.split(";");
            for (i = 0; i < fields.length; ++i) {
                if (fields[i].startsWith("resultStatus")) {
                    this.resultStatus = PayResultParser.extractValue(fields[i], "resultStatus");
                }
                if (fields[i].startsWith("result")) {
                    this.result = PayResultParser.extractValue(fields[i], "result");
                }
                if (!fields[i].startsWith("memo")) continue;
                this.memo = PayResultParser.extractValue(fields[i], "memo");
            }
            this.checkSign = PayResultParser.verifySign(this.result);
        }
    }

    // Returns the text between "key={" and the last '}'
    private static String extractValue(String segment, String key) {
        key = key + "={";
        // Takes the text from just after "key={" up to the last '}'. For example,
        // extractValue("memo={abc}", "memo") gives substring(6, 9) = "abc".
        return segment.substring(segment.indexOf(key) + key.length(), segment.lastIndexOf("}"));
    }

    // Verifies the RSA signature over all '&'-separated fields except sign_type and sign
    private static boolean verifySign(String str) {
        String signType = "";
        String sign = "";
        StringBuffer stringBuffer = new StringBuffer();
        // The result part is split on '&'. Kept fields are rejoined in their original order, so
        // the signed content matches what was signed.
        String[] arrayOfString = str.split("&");
        int i = 0;
        for (String item : arrayOfString) {
            // sign_type must be tested before sign, because "sign_type" also starts with "sign"
            // and would otherwise be taken as the signature.
            if (item.startsWith("sign_type")) {
                // Takes the text between the first double quote and the last character. For
                // example, sign_type="RSA" gives substring(11, 14) = "RSA".
                signType = item.substring(item.indexOf("\"") + 1, item.length() - 1);
            } else if (item.startsWith("sign")) {
                sign = item.substring(item.indexOf("\"") + 1, item.length() - 1);
            } else {
                // i becomes 1 after the first kept field, so '&' is placed only between kept
                // fields and never at the start.
                if (i != 0) {
                    stringBuffer.append("&");
                }
                i = 1;
                stringBuffer.append(item);
            }
        }
        String content = stringBuffer.toString();
        // Verification runs only when signType equals "RSA", ignoring case. Any other or missing
        // type returns false without calling RsaSignUtils.
        return "RSA".equalsIgnoreCase(signType) ? RsaSignUtils.verify(content, sign, KeyConfig.getRsaPublicKey()) : false;
    }

    public final boolean getCheckSign() {
        return this.checkSign;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final String getPayStatus(String str) {
        // For example, "9000" gives "1", while "8000" is not in the table and gives "-1". The
        // return is never null.
        str = payStatusCodes.get(str);
        return str == null ? "-1" : str;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getResultStatus() {
        return this.resultStatus;
    }

    public final String getResultStatusMsg(String str) {
        // Returns null for a code that is not one of the six in the table.
        return resultStatusMessages.get(str);
    }

    @Override
    public final String toString() {
        // Rebuilds the input format, but in the order resultStatus, memo, result, whatever order
        // the parsed input used.
        return "resultStatus={" + this.resultStatus + "};memo={" + this.memo + "};result={" + this.result + "}";
    }
}
