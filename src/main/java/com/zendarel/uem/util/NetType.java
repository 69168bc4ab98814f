package com.zendarel.uem.util;

/**
 * Network type enumeration
 * 
 */
public enum NetType {
    TYPE_NULL(""), TYPE_2G(""), TYPE_3G(""), TYPE_4G(""), TYPE_WIFI("WIFI");
    
    private final String label;
    
    private NetType(final String label) {
        this.label = label;
    }
    
    public final String getLabel() {
        return label;
    }
    
    @Override
    public final String toString() {
        return label;
    }
}
