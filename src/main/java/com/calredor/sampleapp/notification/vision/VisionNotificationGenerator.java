/*
 * Packages a vision event string into a service start request and also pushes it to in-app
 * observers. generateNotification is the public entry and simply delegates to buildNotification.
 * The static message is first broadcast unchanged through the EventBroadcaster singleton under
 * NEW_VISION_EVENT. If it then contains a colon, the text before the first colon travels as the
 * endpointId extra and the rest as visionEventObject. Because the split result is written back
 * into the static field, state carries over between calls.
 */
package com.calredor.sampleapp.notification.vision;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;

public class VisionNotificationGenerator
{
    /**
     * Shared, mutable payload: buildNotification reassigns it, so after a call that finds a colon,
     * later calls and any other reader see only the text after that colon.
     */
    public static String message = "W3sidGltZXN0YW1wIjoiVHVlIEZlYiAwNCAwNTowNTozNCBVVEMgMjAyMCIsImVuZHBvaW50UmVwb3J0ZWRUaW1lIjoiMTU4MDc5MjczMCIsImltYWdlVXJsIjoiaHR0cHM6Ly9hY2NpbmQwZHMxLmJsb2IuY29yZS53aW5kb3dzLm5ldC92aXNpb25zbmFwcy8yODcyL3NuYXBzLzIwMjAtMDItMDQlMjAwNTowNTozNC4zNTg/c2lnXHUwMDNkb2Z0WWpMRnJMbDNkOGVCeGJseDE0ZHFoeURsUlglMkZ4VVVIN3NqQ3NNZnIwJTNEXHUwMDI2c3RcdTAwM2QyMDIwLTAyLTA0VDA1JTNBMDUlM0EzNlpcdTAwMjZzZVx1MDAzZDIwMjAtMDItMDVUMDUlM0EwNSUzQTM2Wlx1MDAyNnN2XHUwMDNkMjAxNS0xMi0xMVx1MDAyNnNwXHUwMDNkclx1MDAyNnNyXHUwMDNkYiIsImVuZHBvaW50SWQiOiIyODcyIiwiaWRlbnRpZmllZENhbmRpZGF0ZUxpc3QiOltdLCJmYWNlUmVjdGFuZ2xlTGlzdCI6W10sImltYWdlQW5hbHl0aWNzIjp7ImNhdGVnb3JpZXMiOlt7Im5hbWUiOiJpbmRvb3JfdmVudWUiLCJzY29yZSI6IjAuNzM0Mzc1In1dLCJ0YWdzIjpbeyJuYW1lIjoiaW5kb29yIiwiY29uZmlkZW5jZSI6IjAuOTk5NTcwNjA4MTM5MDM4MSJ9LHsibmFtZSI6ImNlaWxpbmciLCJjb25maWRlbmNlIjoiMC45OTM1NjQ4NDQxMzE0Njk3In0seyJuYW1lIjoiZmxvb3IiLCJjb25maWRlbmNlIjoiMC45OTAxNTg1NTc4OTE4NDU3In0seyJuYW1lIjoiY29tcHV0ZXIiLCJjb25maWRlbmNlIjoiMC45ODg4MDMyNjc0Nzg5NDI5In0seyJuYW1lIjoid2FsbCIsImNvbmZpZGVuY2UiOiIwLjk4Mjc4MTE3MTc5ODcwNiJ9LHsibmFtZSI6InJvb20iLCJjb25maWRlbmNlIjoiMC45NDQ1NTIxODMxNTEyNDUxIn0seyJuYW1lIjoiZGVzayIsImNvbmZpZGVuY2UiOiIwLjk0MTA5MDcwMzAxMDU1OTEifSx7Im5hbWUiOiJvZmZpY2UgYnVpbGRpbmciLCJjb25maWRlbmNlIjoiMC45MTQ5NTc1ODI5NTA1OTIifSx7Im5hbWUiOiJjaGFpciIsImNvbmZpZGVuY2UiOiIwLjg3NDQyNTk0NzY2NjE2ODIifSx7Im5hbWUiOiJjb21wdXRlciBtb25pdG9yIiwiY29uZmlkZW5jZSI6IjAuNzQ5OTczNDE2MzI4NDMwMiJ9LHsibmFtZSI6InRhYmxlIiwiY29uZmlkZW5jZSI6IjAuNzM0OTI5MjAzOTg3MTIxNiJ9LHsibmFtZSI6ImxhcHRvcCIsImNvbmZpZGVuY2UiOiIwLjYxMTM3Mzc4MjE1Nzg5OCJ9LHsibmFtZSI6InRlbGV2aXNpb24iLCJjb25maWRlbmNlIjoiMC41MzQzMjgyODE4Nzk0MjUifSx7Im5hbWUiOiJmdXJuaXR1cmUiLCJjb25maWRlbmNlIjoiMC40MDI2MDkwODAwNzYyMTc2NSJ9LHsibmFtZSI6ImFyZWEiLCJjb25maWRlbmNlIjoiMC4zNzc0NTk1NTU4NjQzMzQxIn1dLCJkZXNjcmlwdGlvbnMiOnsidGFncyI6WyJpbmRvb3IiLCJjZWlsaW5nIiwicm9vbSIsInRhYmxlIiwiY2hhaXIiLCJsaXZpbmciLCJraXRjaGVuIiwiZnVybml0dXJlIiwiYXJlYSIsIm9mZmljZSIsIm9wZW4iLCJjb21wdXRlciIsImZpbGxlZCIsIm1hbiIsImxhcmdlIiwiZGVzayIsIndoaXRlIiwidGVsZXZpc2lvbiIsIndvbWFuIiwiYmVkIiwic3RhbmRpbmciLCJwZW9wbGUiXSwiY2FwdGlvbnMiOlt7InRleHQiOiJhIHJvb20gZmlsbGVkIHdpdGggZnVybml0dXJlIGFuZCBhIHRhYmxlIiwiY29uZmlkZW5jZSI6IjAuODA1MjYyMzA0MDExNTQ1MiJ9XX0sInJlcXVlc3RJZCI6ImI1YWYyYmVmLWQ2ZDItNGI3MC1hNDU5LWJmYzZmNDFkYmI3ZiIsIm1ldGFkYXRhIjp7IndpZHRoIjo2NDAsImhlaWdodCI6NDgwLCJmb3JtYXQiOiJKcGVnIn0sImZhY2VzIjpbXSwib2JqZWN0cyI6W3sib2JqZWN0IjoidGVsZXZpc2lvbiIsImNvbmZpZGVuY2UiOiIwLjc0MiIsIm9ianJlY3RhbmdsZSI6eyJ4IjoyNTMsInkiOjk4LCJ3aWR0aCI6MTE1LCJoZWlnaHQiOjg2fX0seyJvYmplY3QiOiJwZXJzb24iLCJjb25maWRlbmNlIjoiMC42NjkiLCJvYmpyZWN0YW5nbGUiOnsieCI6OTAsInkiOjI0NSwid2lkdGgiOjEyNCwiaGVpZ2h0IjoxMzB9fV0sImJyYW5kcyI6W119fV0=";
    public static String endpointId = "3301";

    public static void generateNotification
            (Context context)
    {
        buildNotification(context);
    }

    private static void buildNotification
            (Context context)
    {
        Intent startIntent = new Intent();
        startIntent.setAction("notificationCreateVision");
        // Restricting the intent to this app's package keeps it from being delivered to services
        // in other apps.
        startIntent.setPackage(context.getPackageName());

        // Observers receive the message before the colon split below, so they get the full string
        // including any endpoint prefix.
        EventBroadcaster
                .getInstance()
                .notifyAllObservers(
                        AppUtils.RESPONSE.NEW_VISION_EVENT,
                        message
                );

        // Only the first colon counts: for a value like 3301:{...} the endpointId extra becomes
        // 3301 and message becomes {...}, while later colons stay in the payload. With no colon,
        // no endpointId extra is added and the whole string is sent.
        int index = message.indexOf(":");
        if (index != -1)
        {
            String extractedEndpointId = message.substring(0, index);
            // Overwrites the static field, not a local copy, so another call on the already split
            // value would split again at its next colon, if any.
            message = message.substring(index + 1);
            startIntent.putExtra("endpointId", extractedEndpointId);
        }

        startIntent.putExtra("visionEventObject", message);

        // The intent carries an action and this app's package but no component, so which service
        // handles it depends on how that action is resolved within the app.
        context.startService(startIntent);
        Log.v("buildNotification", "called");
    }
}
