package com.weltaria.kbeaconlib.KBCfgPackage;

import com.weltaria.kbeaconlib.KBException;

/**
 * Stand-in for the beacon library's common configuration, used because that library can't be
 * had here. A copy of a connected beacon's name, advertising period (ms) and TX power (dBm);
 * changes take effect on the beacon only when passed to KBeacon.modifyConfig.
 */
public class KBCfgCommon {

    private String name;
    private float advPeriod;
    private int txPower;

    public KBCfgCommon(String name, float advPeriod, int txPower) {
        this.name = name;
        this.advPeriod = advPeriod;
        this.txPower = txPower;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws KBException {
        if (name == null || name.isEmpty()) {
            throw new KBException("empty beacon name");
        }
        this.name = name;
    }

    public float getAdvPeriod() {
        return advPeriod;
    }

    public void setAdvPeriod(float advPeriod) throws KBException {
        if (advPeriod <= 0) {
            throw new KBException("advertising period must be positive: " + advPeriod);
        }
        this.advPeriod = advPeriod;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }
}
