/*
 * Maps each ReportClass to a ticket handle, a ReportSeverity and a ReportType, and maps a handle
 * back to its class. The handle table is a static EnumMap filled once when the class loads. The
 * two switches are independent of the table, so adding a ReportClass needs a table entry and,
 * unless the fallbacks fit, a case in each switch.
 */
package com.calredor.sampleapp.utils;

import com.calredor.access.ReportSeverity;
import com.calredor.access.ReportType;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;

import java.util.EnumMap;
import java.util.Map;

/**
 * Where each report class goes: its Jira ticket, and the severity and type it is posted with to
 * the platform's report API.
 */
public class PostReportUtils {

    /**
     * One ticket per report class, so a ticket handle leads back to its class. The project's own
     * ticket numbers are not in the source; these follow the "APPS-" keys the SDK reports to.
     */
    private static final Map<ReportClass, String> jiraTicketHandles = new EnumMap<>(ReportClass.class);

    static {
        // Each handle is distinct, so the reverse lookup returns exactly the class that was put in
        // for it.
        jiraTicketHandles.put(ReportClass.Default, "APPS-600");
        jiraTicketHandles.put(ReportClass.Login, "APPS-601");
        jiraTicketHandles.put(ReportClass.FactoryProvision, "APPS-602");
        jiraTicketHandles.put(ReportClass.BluetoothCameraOnboard, "APPS-603");
        jiraTicketHandles.put(ReportClass.WiFiCameraOnboard, "APPS-604");
        jiraTicketHandles.put(ReportClass.AclFetch, "APPS-605");
        jiraTicketHandles.put(ReportClass.AclRemove, "APPS-606");
        jiraTicketHandles.put(ReportClass.StreamStart, "APPS-607");
        jiraTicketHandles.put(ReportClass.Logout, "APPS-608");
        jiraTicketHandles.put(ReportClass.Reset, "APPS-609");
        jiraTicketHandles.put(ReportClass.Exit, "APPS-610");
        jiraTicketHandles.put(ReportClass.Crash, "APPS-611");
        jiraTicketHandles.put(ReportClass.Sensor, "APPS-612");
        jiraTicketHandles.put(ReportClass.HasConnectivityTime, "APPS-613");
    }

    private PostReportUtils() {
    }

    public static String getJiraTicketHandle(ReportClass reportClass) {
        String ticketHandle = jiraTicketHandles.get(reportClass);
        // A class missing from the table falls back to the Default handle. So does a null class,
        // since EnumMap.get answers null for it.
        return ticketHandle != null ? ticketHandle : jiraTicketHandles.get(ReportClass.Default);
    }

    /**
     * Default for a handle that belongs to no report class.
     */
    public static ReportClass getReportClassFromJiraTicketHandle(String ticketHandle) {
        // Scans the entries linearly in enum order. A null or unknown handle matches nothing and
        // falls through to Default.
        for (Map.Entry<ReportClass, String> entry : jiraTicketHandles.entrySet()) {
            if (entry.getValue().equals(ticketHandle)) {
                return entry.getKey();
            }
        }
        return ReportClass.Default;
    }

    /**
     * Failures are errors; logs kept for later reading, malformed sensor data and connectivity
     * times are not.
     */
    public static ReportSeverity getReportSeverity(ReportClass reportClass) {
        // A null reportClass throws NullPointerException here, because switching on a null enum
        // does. Crash is an Error even though its type below is Other.
        switch (reportClass) {
            case Login:
            case FactoryProvision:
            case AclFetch:
            case AclRemove:
            case StreamStart:
            case Logout:
            case Reset:
            case Exit:
            case Crash:
                return ReportSeverity.Error;
            case Sensor:
                return ReportSeverity.Warning;
            case BluetoothCameraOnboard:
            case WiFiCameraOnboard:
            case HasConnectivityTime:
            case Default:
            // Also catches classes added later without a case of their own; those post as Info.
            default:
                return ReportSeverity.Info;
        }
    }

    public static ReportType getReportType(ReportClass reportClass) {
        switch (reportClass) {
            case Login:
            case Logout:
            case Reset:
                return ReportType.Account;
            case FactoryProvision:
                return ReportType.Onboard;
            case BluetoothCameraOnboard:
            case WiFiCameraOnboard:
                return ReportType.Pairing;
            case AclFetch:
            case AclRemove:
                return ReportType.ACL;
            case StreamStart:
                return ReportType.Streaming;
            case Exit:
                return ReportType.Release;
            case Sensor:
                return ReportType.Sensor;
            case HasConnectivityTime:
                return ReportType.Connectivity;
            case Crash:
            case Default:
            // Crash and any unlisted class report as Other, while Exit reports as Release.
            default:
                return ReportType.Other;
        }
    }
}
