package com.cmcc.migusso.sdk.common;

/** The visitor callback type that MiguAuthApi.setVisitorCallBack takes; the SDK keeps none. */
public interface JSONCallBack {
}
