package com.calredor.stream;

/**
 * An interface to notify about removal of input source.
 *
 * This interface can be implemented by the application to know about removal of input source
 */
public interface StreamInputSourceRemoveListener {

   /**
    * Called when an input source is removed.
    *
    * @param   toEndpointId
    *           Endpoint id associated with the removed input source
    * @param  status
    *          Status of the removal
    */
   public void onRemoveInputSource(String toEndpointId, int status);
}
