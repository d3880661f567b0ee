/*
 * Carries an endpoint name, platform and version name for an endpoint info update; values are
 * fixed at construction because there are no setters.
 */
package com.calredor.anyconnectsdk.onboard.data;

public class EndpointInfoUpdateData {
    private String endpointName;
    private String platform;
    private String versionName;


    public String getVersionName() {
        return versionName;
    }

    public EndpointInfoUpdateData(String endpointName, String platform, String versionName) {
        this.endpointName = endpointName;
        this.platform = platform;
        this.versionName = versionName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
