/*
 * Callback that receives a device's full cached event list each time a page arrives.
 */
package com.calredor.anyconnectsdk.vision.api;

import com.calredor.anyconnectsdk.vision.api.model.Event;

import java.util.List;

public interface VisionDataSearchListener {

    void onReceiveVisionData(List<Event> visionResponseList);

}
