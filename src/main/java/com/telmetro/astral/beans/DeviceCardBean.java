/*
 * Holds one device's operating system, last-login time, id and whether it is the current device.
 * The constructor sets every field, and each field has a setter that accepts any value without
 * checks.
 */
package com.telmetro.astral.beans;

public class DeviceCardBean {

    private String os;
    /**
     * The timestamp is stored as a String and never parsed here, so its format is whatever the
     * caller supplies.
     */
    private String lastLoginTimestamp;
    private String deviceId;
    /**
     * The boolean accessors are isCurrentDevice() and setCurrentDevice(), so JavaBeans
     * introspection reports the property as currentDevice.
     */
    private boolean isCurrentDevice;

    public DeviceCardBean(String os, String lastLoginTimestamp, String deviceId, boolean isCurrentDevice) {
        this.os = os;
        this.lastLoginTimestamp = lastLoginTimestamp;
        this.deviceId =deviceId;
        this.isCurrentDevice = isCurrentDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public String getOs() {
        return os;
    }

    public boolean isCurrentDevice() {
        return isCurrentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        isCurrentDevice = currentDevice;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastLoginTimestamp(String lastLoginTimestamp) {
        this.lastLoginTimestamp = lastLoginTimestamp;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
