/*
 * Integer status codes for API results, plus a lookup that turns a code into English failure text.
 * Success is 0 and every failure is negative. The codes are not contiguous: -8, -10, -12, -14,
 * -16, -19 and -20 have no constant. The listener bridge compares against these constants and
 * treats only OK as a response and anything else as an error.
 */
package com.calredor.anyconnectsdk;

public class ApiStatus {
    public static final int OK = 0;

    public static final int FAIL = -1;
    public static final int SERVICE_UNAVAILABLE = -2;
    public static final int NOT_RUNNING = -3;

    public static final int EXCEPTION_UNKNOWN_API = -4;
    public static final int EXCEPTION_INVALID_QUERY = -5;
    public static final int INVALID_PARAMETERS = -6;
    public static final int EXCEPTION_ID_INVALID = -7;
    public static final int EXCEPTION_SECRET_INVALID = -9;
    public static final int EXCEPTION_SECRET_EXPIRED = -11;
    public static final int EXCEPTION_CONSTRAINT_VIOLATION = -13;
    public static final int EXCEPTION_NO_CONNECTIVITY = -15;
    public static final int EXCEPTION_BAD_CALLBACK = -17;
    public static final int EXCEPTION_INSUFFICIENT_PRIVILEGES = -18;
    public static final int EXCEPTION_GENERIC = -21;
    public static final int EXCEPTION_GENERIC_CLIENT_ERROR = -22;
    public static final int EXCEPTION_GENERIC_SERVER_ERROR = -23;

    /**
     * Maps a status to a cause through a switch with one case per constant. For example -15 yields
     * the no-connectivity text, while an unlisted value such as -8, or any positive number, falls
     * to the default unknown-status text.
     */
    public static String getFailureCauseFromStatus(int status) {
        switch (status) {
            case OK:
                return "";
            case FAIL:
                return "Generic failure";
            case SERVICE_UNAVAILABLE:
                return "CalreDor REST service is temporarily unavailable";
            case NOT_RUNNING:
                return "Access is not yet started. Invoke Access::start() before calling this API";
            case EXCEPTION_UNKNOWN_API:
                return "Unknown API invoked";
            case EXCEPTION_INVALID_QUERY:
                return "Invalid query";
            case INVALID_PARAMETERS:
                return "One or more parameters provided during API invocation are invalid";
            case EXCEPTION_ID_INVALID:
                return "Provided Endpoint Id is invalid (may be reset)";
            case EXCEPTION_SECRET_INVALID:
                return "Provided Endpoint secret is invalid";
            case EXCEPTION_SECRET_EXPIRED:
                return "Provided Endpoint secret is expired. Collect a new token";
            case EXCEPTION_CONSTRAINT_VIOLATION:
                return "Provided data on API invocation violated some constraint";
            case EXCEPTION_NO_CONNECTIVITY:
                return "Access failed to reach CalreDor REST server (may be no internet)";
            case EXCEPTION_BAD_CALLBACK:
                return "Provided asynchronous callback function is bad";
            case EXCEPTION_INSUFFICIENT_PRIVILEGES:
                return "You do not have sufficient privilege for this action";
            // The two generic client and server codes summarise HTTP 4xx and 5xx responses
            // respectively, as their returned text states.
            case EXCEPTION_GENERIC_CLIENT_ERROR:
                return "Error due to client side issue. HTTP 400 series errors";
            case EXCEPTION_GENERIC_SERVER_ERROR:
                return "Error due to serve side issue. HTTP 500 series errors";
            // FAIL and EXCEPTION_GENERIC return identical text, so the cause string alone cannot
            // tell them apart; keep the numeric code when the difference matters.
            case EXCEPTION_GENERIC:
                return "Generic failure";
            default:
                return "Unknown status from access";
        }
    }
}
