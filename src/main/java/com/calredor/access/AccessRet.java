package com.calredor.access;

/**
 * Result codes for access calls; OK is the only success value, every other constant is a failure
 * kind, and code that switches on these must handle each one.
 */
public enum AccessRet {
    /// <summary>
    /// Internal Success result.
    /// </summary>
    OK,
    /// <summary>
    /// An internal failure occurred.
    /// </summary>
    FAIL,
    /// <summary>
    /// Service not available, precondition failure.
    /// </summary>
    SERVICE_UNAVAILABLE,
    /// <summary>
    /// Not running.
    /// </summary>
    NOT_RUNNING,
    /// <summary>
    /// Invalid parameters.
    /// </summary>
    INVALID_PARAMETERS,

    /// <summary>
    /// Service status: Exception ID invalid
    /// </summary>
    EXCEPTION_ID_INVALID,

    /// <summary>
    /// Service status: Exception Secret invalid
    /// </summary>
    EXCEPTION_SECRET_INVALID,

    /// <summary>
    /// Service status: Service secret expired
    /// </summary>
    EXCEPTION_SECRET_EXPIRED,

    /// <summary>
    /// Service status: Constraint violation.
    /// </summary>
    EXCEPTION_CONSTRAINT_VIOLATION,

    /// <summary>
    /// Service status: No connectivity.
    /// </summary>
    EXCEPTION_NO_CONNECTIVITY,

    /// <summary>
    /// Service status: Bad Callback.
    /// </summary>
    EXCEPTION_BAD_CALLBACK,

    /// <summary>
    /// Service status: Generic exception.
    /// </summary>
    EXCEPTION_GENERIC
}
