/*
 * Maps the integer login-type codes in account records to constants and back; getType does a
 * linear scan of the four constants.
 */
package com.zendarel.uem.statistics.other;

/** The kind of account a user signed in with; its value is what the records keep. */
public enum ULoginType {
    UNKNOWN(0), PHONE(1), EMAIL(2), THIRD_ACCOUNT(3);

    private final int value;

    ULoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of that value; UNKNOWN for a value no type has. */
    public static ULoginType getType(int value) {
        // Example: getType(2) gives EMAIL, while 7 or -1 fall through to UNKNOWN, the same
        // constant as 0, so 7 and 0 cannot be told apart afterwards.
        for (ULoginType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
