/*
 * Exception whose message text comes from one of three sources: a free-text string, an AccessRet
 * value, or an integer code. The two status constructors pick a resource string through
 * Supplier.getString and store it as both the message and the localized message, and both getters
 * are overridden to return those stored fields. Building one from a success status (AccessRet.OK
 * or code 0) throws IllegalArgumentException instead, so only failures can become this exception.
 */
package com.calredor.anyconnectsdk;

import com.calredor.access.AccessRet;
import com.smarter.ai.toolbox.Supplier;

/**
 * A bridge exception class which provides the human readable cause for library generated exception.
 * See {@code AccessRet} enum for entire list of possible statuses returned by the Library.
 * <p><strong>Library language:</strong> The status code returned by the Library is language agnostic.
 * The library exception includes human understandable formatted string in certain supported language
 * and returns the same when invoked with {@link #getLocalizedMessage()} method.
 * </p>
 */
public class CalreDorSDKException extends Exception {

    /**
     * Set by every constructor, so getMessage() returns the same text as
     * getLocalizedMessage().
     */
    private String message;
    private String localizedMessage;

    public CalreDorSDKException(String message) {
        super(message);
        this.message = message;
        this.localizedMessage = message;
    }

    /**
     * Does not pass the text to super, so the Throwable detail message stays unset and only the
     * overridden getMessage() exposes it.
     */
    public CalreDorSDKException(AccessRet accessRet) {
        localizedMessage = prepareLocalizedMessage(accessRet);
        message = localizedMessage;
    }

    public CalreDorSDKException(int apiStatus) {
        localizedMessage = prepareLocalizedMessage(apiStatus);
        message = localizedMessage;
    }

    /**
     * The codes handled here run from 0 to 11, and any other value, negative ones included, takes
     * the default branch. Codes 1, 11 and the default all give the same failed-operation text, so
     * 11 and 42 read alike, while 9 gives the service-not-reachable text.
     */
    private String prepareLocalizedMessage(int apiStatus) {
        switch (apiStatus) {
            // Zero means success, so the constructor fails rather than create an exception with no
            // cause.
            case 0:
                throw new IllegalArgumentException(Supplier.getString(R.string.invalidExceptionCause));
            case 1:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);
            case 2:
                return Supplier.getString(R.string.calreDorRestApiServiceIsNotAvailable);
            case 3:
                return Supplier.getString(R.string.libraryIsNotRunning);
            case 4:
                return Supplier.getString(R.string.oneOrMoreParameterIsInvalid);
            case 5:
                return Supplier.getString(R.string.providedEndpointIdIsInvalid);
            case 6:
                return Supplier.getString(R.string.providedEndpointIdSecretIsInvalid);
            case 7:
                return Supplier.getString(R.string.providedEndpointIdSecretIsExpired);
            case 8:
                return Supplier.getString(R.string.providedDataOnApiInvocationViolatedSomeConstrained);
            case 9:
                return Supplier.getString(R.string.serviceNotReachable);
            case 10:
                return Supplier.getString(R.string.providedAsynchCallbackFunctionIsBad);
            case 11:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);
            default:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);
        }
    }

    /**
     * A null AccessRet is handled before the switch, because switching on a null enum throws
     * NullPointerException; it gets the generic failed-operation text.
     */
    private String prepareLocalizedMessage(AccessRet accessRet) {
        if (accessRet == null)
            return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);

        switch (accessRet) {
            case OK:
                throw new IllegalArgumentException(Supplier.getString(R.string.invalidExceptionCause));

            case FAIL:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);

            case NOT_RUNNING:
                return Supplier.getString(R.string.libraryIsNotRunning);

            case INVALID_PARAMETERS:
                return Supplier.getString(R.string.oneOrMoreParameterIsInvalid);

            case SERVICE_UNAVAILABLE:
                return Supplier.getString(R.string.calreDorRestApiServiceIsNotAvailable);

            case EXCEPTION_ID_INVALID:
                return Supplier.getString(R.string.providedEndpointIdIsInvalid);

            case EXCEPTION_BAD_CALLBACK:
                return Supplier.getString(R.string.providedAsynchCallbackFunctionIsBad);

            case EXCEPTION_SECRET_EXPIRED:
                return Supplier.getString(R.string.providedEndpointIdSecretIsExpired);

            case EXCEPTION_SECRET_INVALID:
                return Supplier.getString(R.string.providedEndpointIdSecretIsInvalid);

            case EXCEPTION_NO_CONNECTIVITY:
                return Supplier.getString(R.string.serviceNotReachable);

            case EXCEPTION_CONSTRAINT_VIOLATION:
                return Supplier.getString(R.string.providedDataOnApiInvocationViolatedSomeConstrained);

            // EXCEPTION_GENERIC, and any constant without its own case, share the failed-operation
            // text with FAIL.
            case EXCEPTION_GENERIC:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);

            default:
                return Supplier.getString(R.string.libraryHasFailedToExecuteTheOperation);

        }
    }

    /**
     * Returns the stored resource text rather than the parent's value, which matters for the two
     * status constructors that never set the parent's message.
     */
    @Override
    public String getLocalizedMessage() {
        return localizedMessage;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
