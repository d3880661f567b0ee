/*
 * Report value built through its Builder and sent by PostReportApi. The builder collects string
 * data pairs, a type, a severity and a summary, and build() hands them to the private constructor,
 * which falls back to Info when no severity was given. The module stays App and the delay stays 0
 * because neither the constructor nor the builder sets them.
 */
package com.calredor.anyconnectsdk.postreport.api;

import com.calredor.access.ReportModule;
import com.calredor.access.ReportSeverity;
import com.calredor.access.ReportType;

import java.util.HashMap;

public class PostReport {
    private HashMap<String, String> data;
    private ReportType reportType;
    private ReportSeverity reportSeverity = ReportSeverity.Info;
    private ReportModule reportModule = ReportModule.App;
    private String summary;
    private int delay = 0;

    private PostReport(Builder builder) {
        // The builder's map is taken by reference, not copied, so addData() on the same builder
        // after build() also changes this report's data.
        data = builder.data;
        reportType = builder.reportType;
        // Example: newBuilder().build() leaves severity at Info, while withReportSeverity(x) with
        // a non-null x replaces it; type and summary stay null if never set.
        if (builder.reportSeverity != null) {
            reportSeverity = builder.reportSeverity;
        }
        summary = builder.summary;
    }

    public static PostReport.Builder newBuilder() {
        return new Builder();
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public ReportSeverity getReportSeverity() {
        return reportSeverity;
    }

    public ReportModule getReportModule() {
        return reportModule;
    }

    public String getSummary() {
        return summary;
    }

    public int getDelay() {
        return delay;
    }

    public static final class Builder {
        private HashMap<String, String> data;
        private ReportType reportType;
        private ReportSeverity reportSeverity;
        private String summary;

        private Builder() {
            data = new HashMap<>();
        }

        public Builder addData(String key, String value) {
            // A repeated key replaces the earlier value, so each key appears once in the report.
            this.data.put(key, value);
            return this;
        }

        public Builder withReportType(ReportType reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder withReportSeverity(ReportSeverity reportSeverity) {
            this.reportSeverity = reportSeverity;
            return this;
        }

        public Builder withSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public PostReport build() {
            PostReport postReport = new PostReport(this);
            return postReport;
        }
    }
}
