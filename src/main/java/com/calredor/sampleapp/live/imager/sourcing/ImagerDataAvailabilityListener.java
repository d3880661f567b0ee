/*
 * Callback an imager uses to report that it has data available.
 */
package com.calredor.sampleapp.live.imager.sourcing;

public interface ImagerDataAvailabilityListener {
    void onDataAvailable(Imager imager);
}
