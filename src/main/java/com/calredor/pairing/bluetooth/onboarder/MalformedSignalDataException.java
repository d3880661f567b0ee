package com.calredor.pairing.bluetooth.onboarder;

/**
 * This exception will be raised if an indication comes from the camera does not have expected
 * datum format.
 */
public class MalformedSignalDataException extends Exception {
    /**
     * Thrown by the signal parser when an indication is shorter than the six bytes it needs.
     */
    public MalformedSignalDataException(String s) {
        super(s);
    }
}
