package com.weltaria.kbeaconlib;

/**
 * Stand-in for the beacon library's exception, used because that library can't be had here.
 * Thrown by the configuration setters for values a beacon can't take, and handed to the
 * modifyConfig callback when a write fails.
 */
public class KBException extends Exception {

    public KBException(String message) {
        super(message);
    }
}
