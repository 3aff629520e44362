package com.weltaria.kbeaconlib;

/**
 * Stand-in for the beacon library's time helper, used because that library can't be had here.
 * Gives the current UTC time in seconds, as handed to a beacon when connecting.
 */
public class UTCTime {

    public static long getUTCTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
