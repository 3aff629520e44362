package com.weltaria.kbeaconlib.KBSensorNotifyData;

import com.weltaria.kbeaconlib.KBeacon;

/**
 * abstract base class of sensor notfiy data, all sensor data class should extend from this base class
 */
public abstract class KBNotifyDataBase {

    /**
     * build data from broadcast data
     * @param data broadcast data
     */
    public abstract void parseSensorDataResponse(KBeacon beacon, byte[] data);

    /**
     * get sensor data type
     * @return sensor data type define {@link KBNotifyDataType}
     */
    public abstract int getSensorDataType();
}
