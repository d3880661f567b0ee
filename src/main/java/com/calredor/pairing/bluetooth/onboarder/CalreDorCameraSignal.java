/*
 * Constants run from 0 to 61 without gaps; get() turns a number read from the camera back into a
 * constant, and the RFCOMM reader treats an UNDEFINED result as an unknown signal.
 */
package com.calredor.pairing.bluetooth.onboarder;

/**
 * Signals a camera sends while it is onboarded, and the ones the app sends back, each with the
 * 16-bit indicator value that travels over Bluetooth.
 *
 * The declaration order is part of the contract: OnboardEventsToProgressMap switches on
 * ordinal() (15, 18, 19, 24 to 33 and 61), so the INDICATE_RESERVED_* constants only hold those
 * positions. Each indicator value equals the constant's ordinal.
 */
public enum CalreDorCameraSignal {
    /**
     * UNDEFINED has value 0, so get(0) and get of an unknown number both return it, and a caller
     * cannot tell the two apart.
     */
    UNDEFINED(0),
    INDICATE_NO_OP(1),
    INDICATE_SERVER_CLOSING(2),
    INDICATE_APP_MESSAGE_ACK(3),
    INDICATE_APP_COLLECTING_LOG(4),
    INDICATE_RESERVED_5(5),
    INDICATE_RESERVED_6(6),
    INDICATE_RESERVED_7(7),
    INDICATE_RESERVED_8(8),
    INDICATE_RESERVED_9(9),
    INDICATE_RESERVED_10(10),
    INDICATE_RESERVED_11(11),
    INDICATE_RESERVED_12(12),
    INDICATE_RESERVED_13(13),
    INDICATE_RESERVED_14(14),
    INDICATE_DEVICE_ONBOARDED(15),
    INDICATE_BUSY_WITH_ONBOARDING(16),
    INDICATE_RESERVED_17(17),
    INDICATE_CONNECTIVITY_UP(18),
    INDICATE_CONNECTIVITY_DOWN(19),
    INDICATE_PARSING_FAILED(20),
    INDICATE_WIFI_INPUT_INVALID(21),
    INDICATE_WIFI_SET_FAILED(22),
    INDICATE_PAIRING_FAILED(23),
    INDICATE_WAITING_FOR_ONBOARDING(24),
    INDICATE_PARSING_SUCCEEDED(25),
    INDICATE_WIFI_SET_IN_PROGRESS(26),
    INDICATE_WIFI_SET_SUCCEEDED(27),
    INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS(28),
    INDICATE_DEVICE_CONNECTIVITY_CHECK_DONE(29),
    INDICATE_RESET_ENDPOINT_STARTED(30),
    INDICATE_RESET_ENDPOINT_SUCCEEDED(31),
    INDICATE_PAIRING_IN_PROGRESS(32),
    INDICATE_PAIRING_SUCCEEDED(33),
    INDICATE_RESET_ENDPOINT_FAILURE(34),
    INDICATE_RESERVED_35(35),
    INDICATE_RESERVED_36(36),
    INDICATE_RESERVED_37(37),
    INDICATE_RESERVED_38(38),
    INDICATE_RESERVED_39(39),
    INDICATE_RESERVED_40(40),
    INDICATE_RESERVED_41(41),
    INDICATE_RESERVED_42(42),
    INDICATE_RESERVED_43(43),
    INDICATE_RESERVED_44(44),
    INDICATE_RESERVED_45(45),
    INDICATE_RESERVED_46(46),
    INDICATE_RESERVED_47(47),
    INDICATE_RESERVED_48(48),
    INDICATE_RESERVED_49(49),
    INDICATE_RESERVED_50(50),
    INDICATE_RESERVED_51(51),
    INDICATE_RESERVED_52(52),
    INDICATE_RESERVED_53(53),
    INDICATE_RESERVED_54(54),
    INDICATE_RESERVED_55(55),
    INDICATE_RESERVED_56(56),
    INDICATE_RESERVED_57(57),
    INDICATE_RESERVED_58(58),
    INDICATE_RESERVED_59(59),
    INDICATE_RESERVED_60(60),
    /**
     * A constant added after this one needs indicator value 62 to keep value and ordinal equal;
     * inserting one earlier shifts every later ordinal.
     */
    INDICATE_ONBOARDING_NOT_READY(61);

    /**
     * Stored apart from ordinal(), so get() matches on this number and would keep working even if
     * the declarations were reordered.
     */
    private final int indicatorValue;

    CalreDorCameraSignal(int indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public int getIndicatorValue() {
        return indicatorValue;
    }

    /**
     * Maps an indicator value back to its signal; a value no signal has gives UNDEFINED.
     */
    public static CalreDorCameraSignal get(int indicatorValue) {
        // Linear search over values(), which copies the array on each call; with 62 constants that
        // is at most 62 comparisons. Example: get(23) gives INDICATE_PAIRING_FAILED, while get(62)
        // and get(-1) give UNDEFINED.
        for (CalreDorCameraSignal signal : values()) {
            if (signal.indicatorValue == indicatorValue) {
                return signal;
            }
        }
        return UNDEFINED;
    }
}
