/*
 * Reads a motion event from raw sensor bytes when the first byte tags it as a motion event, and
 * keeps the event code for callers to read afterwards.
 */
package com.weltaria.kbeaconlib.KBSensorNotifyData;

import com.weltaria.kbeaconlib.KBeacon;

/**
 Motion event parameter parameter definition
 */
public class KBNotifyMotionEvtData extends KBNotifyDataBase{

    public int motionNtfEvent;

    public KBNotifyMotionEvtData(){
        motionNtfEvent = 0;
    }

    @Override
    public void parseSensorDataResponse(KBeacon beacon, byte[] data) {
        if(data == null || data.length < 2)
            return;

        if((data[0] & 0xFF) != KBNotifyDataType.NTF_DATA_TYPE_MOTION_EVT)
            return;

        // Byte 1 is copied unmasked, so codes above 0x7F come out negative, e.g. 0x81 becomes
        // -127.
        this.motionNtfEvent = data[1];
    }

    @Override
    public int getSensorDataType() {
        return KBNotifyDataType.NTF_DATA_TYPE_MOTION_EVT;
    }
}
