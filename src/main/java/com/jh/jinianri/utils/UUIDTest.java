/*
 * Reads device identity values from Build: the serial number, brand and model.
 */
package com.jh.jinianri.utils;

import android.os.Build;

/**
 * 设备信息：序列号、品牌、型号
 */
public class UUIDTest {

    /**
     * The device serial. Build.getSerial needs READ_PHONE_STATE; without it Build.SERIAL is used.
     */
    public static String getSerialNumber() {
        // From API 26, Build.getSerial is tried first. A SecurityException falls through to the
        // Build.SERIAL field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return Build.SERIAL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
