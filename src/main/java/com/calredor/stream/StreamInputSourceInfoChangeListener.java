package com.calredor.stream;

/**
 * An interface to notify about online input source change.
 *
 * This interface can be implemented by the application to know about online input source and its
 *status
 */
public interface StreamInputSourceInfoChangeListener {

   /**
    * Called when information Input source item is changed.
    *
    * @param  endpointId
    *          Endpoint id from which information of online input source item is changed
    * @param  inputSourceInformation
    *          Information struct object which includes SSRC, Source Name and availability information of
    *          Input Source item of form InputSourceInformation[]
    */
   public void onInputSourceInfoChanged(String endpointId, Stream.InputSourceInformation [] inputSourceInformation);
}
