/*
 * Holds one snapshot of device and app details. Fields are package-private so that SODeviceUtils,
 * in the same package, fills them directly. Code outside the package can only read them through
 * the public getters. Each string starts as "" and versionCode starts as 0.
 */
package com.valtavo.startobj.util.device;

/**
 * 设备信息，由 SODeviceUtils.acquireDeviceInfo 填写；取不到的项为 ""
 */
public class SODeviceEntity {

    String manufacturer = "";
    String model = "";
    String serial = "";
    String macAddress = "";
    String imei1 = "";
    String imei2 = "";
    String meid1 = "";
    String meid2 = "";
    String network = "";
    /**
     * "width x height" in real pixels for the current orientation, for example "1080x2340".
     */
    String screen = "";
    String androidID = "";
    String phone = "";
    /**
     * Stays 0 when the package lookup fails or no context was given.
     */
    long versionCode;
    String versionName = "";
    String packageName = "";
    /**
     * "latitude,longitude" from the last cached network location, or "".
     */
    String location = "";
    String OSVersionName = "";
    String OSVersionCode = "";
    String kid = "";

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMeid1() {
        return meid1;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getNetwork() {
        return network;
    }

    public String getScreen() {
        return screen;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getPhone() {
        return phone;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLocation() {
        return location;
    }

    public String getOSVersionName() {
        return OSVersionName;
    }

    public String getOSVersionCode() {
        return OSVersionCode;
    }

    /** 设备 kid：由设备固有信息算出的 MD5，同一设备不变 */
    public String getKid() {
        return kid;
    }
}
