/*
 * Process-wide singleton that turns a PostReport into the arguments of the access layer's
 * postReports call, converting its data map into a Property array first.
 */
package com.calredor.anyconnectsdk.postreport.api;

import com.calredor.access.Property;
import com.calredor.anyconnectsdk.CalreDorApi;

import java.util.HashMap;

public class PostReportApi {
    private static PostReportApi api;

    public static PostReportApi get(){
        // Lazily creates the one instance; the second check inside the lock stops two threads that
        // both saw null from each creating one.
        if (api == null) {
            synchronized (PostReportApi.class) {
                if (api == null) {
                    api = new PostReportApi();
                }
            }
        }
        return api;
    }

    private PostReportApi() {
    }

    public void post(PostReport postReport) {
        Property[] properties = getProperties(postReport.getData());
        CalreDorApi.get().getAccess().postReports(properties,
                postReport.getReportType(),
                postReport.getReportSeverity(),
                postReport.getReportModule(),
                postReport.getSummary(),
                postReport.getDelay());
    }

    private Property[] getProperties(HashMap<String, String> dataMap) {
        // The array is sized to the map, so the loop fills every slot; an empty map gives an empty
        // array. Order follows HashMap iteration, which need not match the order keys were added.
        Property[] properties = new Property[dataMap.size()];
        int i = 0;
        for (String key :dataMap.keySet()) {
            Property property = new Property();
            property.setName(key);
            property.setValue(dataMap.get(key));
            properties[i] = property;
            i++;
        }
        return properties;
    }
}
