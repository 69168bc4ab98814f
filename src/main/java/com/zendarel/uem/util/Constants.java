package com.zendarel.uem.util;

import com.zendarel.uem.device.DeviceReporter;

/**
 * Define the constant used within the SDK.
 */
public interface Constants {

    public static final String defaultValue = DeviceReporter.unshuffle(new byte[]{});

    public static final String version = "1.2";

    public static final boolean initialized = initialize();
        /**
     * Static initialization
     * @return initialized status
     */
	public static boolean initialize() {
		DeviceReporter.unshuffle(new byte[]{});
		return true;
	}
}
