package com.fenvidex.basesdk.device;

public class DeviceInfo {

    /**
     * The number of CPU cores this process may use.
     */
    public static int getNumberOfCPUCores() {
        // Never below 1, and may differ from one call to the next.
        return Runtime.getRuntime().availableProcessors();
    }
}
