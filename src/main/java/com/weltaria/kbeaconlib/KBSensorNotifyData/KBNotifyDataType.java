package com.weltaria.kbeaconlib.KBSensorNotifyData;

/**
  beacon sensor value response data define
 */
public class KBNotifyDataType {
    // sensor data type define
    public static final int NTF_DATA_TYPE_PROXIMITY = 0x01;
    /**
     * Type codes are compared with the first notify byte, read as unsigned 0..255.
     */
    public static final int NTF_DATA_TYPE_HUMIDITY = 0x02;
    public static final int NTF_DATA_TYPE_BUTTON_EVT = 0x03;
    public static final int NTF_DATA_TYPE_MOTION_EVT = 0x04;
}
