/*
 * Builds a text report in one StringBuilder, using line-break and bold markers picked by the
 * ReportBuilderType given at construction. Every public builder method returns this, so calls
 * chain, e.g. timeStamp().appendBold("x").newLine(). getReport returns the accumulated text, and
 * dump writes it to the debug log.
 */
package com.calredor.sampleapp.report;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReportBuilder {

    private SimpleDateFormat timeStampFormatter;
    private StringBuilder report;
    private ReportBuilderType reportBuilderType;

    public ReportBuilder(ReportBuilderType reportBuilderType) {
        this.reportBuilderType = reportBuilderType;
        report = new StringBuilder();
        timeStampFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    }

    public ReportBuilder append(String content) {
        report.append(content);
        return this;
    }

    public ReportBuilder appendBold(String content) {
        // Content is trimmed before wrapping, so in MarkDown "  hi " becomes "**hi**" and in Jira
        // it becomes " *hi* ".
        report.append(getBoldStart()).append(content.trim()).append(getBoldEnd());
        return this;
    }

    public ReportBuilder newLine() {
        report.append(getNewLine());
        return this;
    }

    public ReportBuilder timeStamp() {
        // Prefixes the entry with the current time to the millisecond, followed by " >> ".
        return append(timeStampFormatter.format(System.currentTimeMillis())).append(" >> ");
    }

    private String getNewLine() {
        if (reportBuilderType == ReportBuilderType.Html) {
            return "</br>";
        } else if (reportBuilderType == ReportBuilderType.Jira) {
            // The two trailing spaces before the newline force a line break when the text is
            // rendered as Markdown.
            return "  \n";
        } else if (reportBuilderType == ReportBuilderType.MarkDown) {
            return "  \n";
        } else {
            // The String type, and any type not matched above, uses a bare newline and no bold
            // markers.
            return "\n";
        }
    }

    private String getBoldEnd() {
        if (reportBuilderType == ReportBuilderType.Html) {
            return "</b>";
        } else if (reportBuilderType == ReportBuilderType.Jira) {
            return "* ";
        } else if (reportBuilderType == ReportBuilderType.MarkDown) {
            return "**";
        } else {
            return "";
        }
    }

    private String getBoldStart() {
        if (reportBuilderType == ReportBuilderType.Html) {
            return "<b>";
        } else if (reportBuilderType == ReportBuilderType.Jira) {
            return " *";
        } else if (reportBuilderType == ReportBuilderType.MarkDown) {
            return "**";
        }
        return "";
    }

    public void dump() {
        Log.d("AppReport", report.toString());
    }

    public String getReport() {
        return report.toString();
    }
}
