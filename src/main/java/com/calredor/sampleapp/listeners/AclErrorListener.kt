/*
 * Callback that passes a failure back to the caller as an Exception.
 */
package com.calredor.sampleapp.listeners

interface AclErrorListener {
    fun onError(e: Exception)
}
