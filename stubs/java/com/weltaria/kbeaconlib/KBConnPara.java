package com.weltaria.kbeaconlib;

/**
 * Stand-in for the beacon library's connection parameters, used because that library can't be
 * had here. Holds the UTC time (seconds) the app hands over when connecting; the stand-in beacon
 * does not use it.
 */
public class KBConnPara {

    public long utcTime;
}
