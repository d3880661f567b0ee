/*
 * Holds one sensor samples reply together with the endpoint and report type it belongs to; the
 * fields are set once in the constructor and only read afterwards.
 */
package com.calredor.anyconnectsdk.sensor.data;

import com.calredor.access.SensorReportsResponse;

public class SensorSamplesResponse {
    private String endpointId;
    private String sensorReportType;
    /**
     * The raw reply as received; getSensorReportsResponse returns this same object, so changes
     * made through it are seen by every holder.
     */
    private SensorReportsResponse sensorReportsResponse;

    public SensorSamplesResponse(String endpointId, String sensorReportType, SensorReportsResponse sensorReportsResponse) {
        this.endpointId = endpointId;
        this.sensorReportType = sensorReportType;
        this.sensorReportsResponse = sensorReportsResponse;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getSensorReportType() {
        return sensorReportType;
    }

    public SensorReportsResponse getSensorReportsResponse() {
        return sensorReportsResponse;
    }

    @Override
    public String toString() {
        return "SensorSamplesResponse{" +
                "endpointId='" + endpointId + '\'' +
                ", sensorReportType='" + sensorReportType + '\'' +
                ", sensorReportsResponse=" + sensorReportsResponse +
                '}';
    }
}
