package com.calredor.pairing.bluetooth.onboarder.state;

/**
 * State of communication with camera over bluetooth
 *
 * Unknown              - this state is default one. If you receive this value then something goes wrong.
 * Disconnected         - communication with unit was interrupted due to error such as loss of connection
 * Connecting           - SDK is trying to connect to bluetooth unit
 * Connected            - connection established
 * FailedToConnect      - connection cannot be established.
 * CloseByUser          - connection was closed due to application request.
 */
public enum BluetoothConnectionState
{
    /**
     * Default value. Receiving it means no state was ever assigned.
     */
    Unknown,
    Disconnected,
    Connecting,
    Connected,
    FailedToConnect,
    CloseByUser
}
