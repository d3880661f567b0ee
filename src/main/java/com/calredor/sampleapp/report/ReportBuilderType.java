/*
 * Output formats for ReportBuilder; String means plain text without markup.
 */
package com.calredor.sampleapp.report;

public enum ReportBuilderType {
    String,
    MarkDown,
    Html,
    Jira;
}
