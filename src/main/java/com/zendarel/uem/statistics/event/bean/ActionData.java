/*
 * Public mutable fields with no defaults; both stay null until a caller assigns them.
 */
package com.zendarel.uem.statistics.event.bean;

/** One key and value of an Action. */
public class ActionData {
    public String actionKey;
    public String actionValue;
}
