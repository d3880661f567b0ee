/*
 * Event payload that pairs a response action with either a text message or an AI data bundle, and
 * each constructor sets the other field to null. AiSpecificData pairs an endpoint id with a list
 * of draw data. Its constructor is package-private, so code outside this package builds one
 * through getAiSpecificData.
 */
package com.calredor.sampleapp.utils.eventbroadcast;

import com.calredor.sampleapp.stream.drawbox.DrawData;
import com.calredor.sampleapp.utils.AppUtils;

import java.util.List;

public class EventResponse {
    private final AppUtils.RESPONSE responseAction;
    private final String responseMessage;
    private final AiSpecificData responseObject;

    /**
     * The value is typed as Object, so callers cast it to AiSpecificData. It is null when the
     * message constructor was used.
     */
    public Object getResponseObject() {
        return responseObject;
    }

    public static AiSpecificData getAiSpecificData(final String endpointId, final List<DrawData> listOfDrawData) {
        return new AiSpecificData(endpointId, listOfDrawData);
    }

    public EventResponse(AppUtils.RESPONSE responseAction, String responseMessage) {
        this.responseMessage = responseMessage;
        this.responseAction = responseAction;
        this.responseObject = null;
    }

    public EventResponse(AppUtils.RESPONSE responseAction, AiSpecificData responseObject) {
        this.responseObject = responseObject;
        this.responseAction = responseAction;
        this.responseMessage = null;
    }

    public AppUtils.RESPONSE getResponseAction() {
        return responseAction;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Class to wrap data related to AI
     */
    public static class AiSpecificData {
        private String endpointId;
        private List<DrawData> listOfDrawData;

        public String getEndpointId() {
            return endpointId;
        }

        public List<DrawData> getListOfDrawData() {
            return listOfDrawData;
        }

        AiSpecificData(String endpointId, List<DrawData> listOfDrawData) {
            this.endpointId = endpointId;
            this.listOfDrawData = listOfDrawData;
        }

    }
}
